/*
 * Function object passing a Float volume value to the fragment's setSystemSoundVolume.
 */
package com.talvelio.ui.main.lesson

internal class SetSystemSoundVolumeRef(private val fragment: LessonFragment) : (Float) -> Unit {
    override fun invoke(p1: Float) = fragment.setSystemSoundVolume(p1)
}

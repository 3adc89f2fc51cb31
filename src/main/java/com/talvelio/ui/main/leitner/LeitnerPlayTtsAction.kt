/*
 * Wraps playback of one text model as a no-argument callback to the fragment's playTTS.
 */
package com.talvelio.ui.main.leitner

import com.talvelio.data.models.TextDialectModel

internal class LeitnerPlayTtsAction(
    private val fragment: LeitnerFragment,
    private val model: TextDialectModel
) : () -> Unit {
    override fun invoke() {
        fragment.playTTS(model)
    }
}

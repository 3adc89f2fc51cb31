package com.talvelio.common

import com.talvelio.common.widget.HLWebView
import java.util.EnumSet

/**
 * On the UI thread after LoadTextTask parsed the lesson text: a text that loaded keeps its
 * sentence milestones (start/end pairs) for the player, which then goes on loading.
 */
internal class ShowLessonTextRunnable(
    private val task: LoadTextTask,
    private val result: Triple<EnumSet<HLWebView.LoadStat>, Array<String>, FloatArray>
) : Runnable {
    override fun run() {
        val player = task.player
        if (result.first.contains(HLWebView.LoadStat.OK)) {
            player.milestone = result.third
            player.milestonesInit = PlayerActivity.LoadStat.INITIALIZED
        }
        player.OnTextLoadingFinish(result.first, result.second)
    }
}

/*
 * Logs every download status it receives, then redraws only the current word's row with the
 * downloading-status payload, allowing a partial rebind.
 */
package com.talvelio.ui.main.leitner

import com.talvelio.data.enums.PartDownloadingStatusEnum
import com.talvelio.tools.utils.log.ZLog

class LogAndNotifyWordStatus(private val fragment: LeitnerFragment) : (PartDownloadingStatusEnum) -> Unit {
    override fun invoke(result: PartDownloadingStatusEnum) {
        ZLog.i("setWordDownloadingStatus--> $result", tag = "ffsdn23qwd")
        fragment.wordsAdapter.notifyItemChanged(fragment.viewModel.currentWordIndex, LeitnerWordsAdapter.PAYLOAD_DOWNLOADING_STATUS)
    }
}

/*
 * Moves a part's downloaded files to the device or the SD storage, one file at a time. After each
 * successful move it re-reads that file's status and recalculates the moving size. The first
 * failure is handed to the view model with a retry action and ends the run.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.content.Context
import com.talvelio.tools.utils.fileUtil.FileUtil

internal class PartInfoViewModelMoveResources(
    private val targetStorage: FileUtil.ResourceStorage,
    private val viewModel: PartInfoViewModel,
    private val context: Context
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The move runs only if at least one file sits on the storage opposite the target.
        if (targetStorage == FileUtil.ResourceStorage.DEVICE && viewModel.lessonFilesMap.values.any { it.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_SD } || targetStorage == FileUtil.ResourceStorage.SD && viewModel.lessonFilesMap.values.any { it.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_DEVICE })
            viewModel.lessonFilesMap.entries.forEach {
                // Files that are missing or waiting for download are skipped.
                if (it.value.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_DEVICE || it.value.existanceStatus == FileUtil.ResourceExistsStatus.EXISTS_SD) {
                    val pid = it.value.pid
                    val storageUrl = checkNotNull(it.value.storageUrl)
                    val result = viewModel.fileUtil.moveContent(
                        pid,
                        storageUrl,
                        targetStorage
                    )

                    if (result.isSuccess) {
                        result.getOrThrow()
                        // The status is re-read from storage rather than assumed from the target.
                        it.value.existanceStatus = viewModel.fileUtil.getContentExistsStatus(
                            pid,
                            storageUrl
                        )
                        viewModel.calculateFileMovingSize()
                    }

                    result.exceptionOrNull()?.let { error ->
                        viewModel.handleError(
                            error,
                            true,
                            subject = "moveResources",
                            action = { viewModel.moveResources(context, targetStorage) }
                        )
                        // forEach is inline, so this returns from invoke and leaves the remaining
                        // files where they are; the retry calls moveResources again with the same
                        // target.
                        return
                    }
                }
            }
    }
}

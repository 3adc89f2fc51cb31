/*
 * Downloads a URL to a file path on the IO dispatcher and reports progress as integer percentages
 * through a one-shot LiveData event. The call runs in viewModelScope, so it is cancelled when the
 * ViewModel is cleared. Observers get rising values below 100 while bytes arrive, then exactly one
 * terminal value: 100 on success, or -1 on a bad response or any exception.
 */
package com.talvelio.ui.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.talvelio.tools.SingleLiveEvent
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.fileUtil.FileUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads one file to a path and reports the progress percentage through downloadFileEvent:
 * -1 when the download fails, 100 when it is finished.
 */
@HiltViewModel
class FileDownloaderViewModel @Inject constructor(val fileUtil: FileUtil) : BaseViewModel() {

    /**
     * Written from the IO coroutine with postValue, so observers receive values on the main
     * thread.
     */
    private val _downloadFileEvent = SingleLiveEvent<Int>()
    val downloadFileEvent: LiveData<Int> get() = _downloadFileEvent

    /**
     * Returns at once. The result arrives only through downloadFileEvent, and each call starts an
     * independent download.
     */
    fun downloadFile(url: String, path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // execute() blocks, which is why the coroutine runs on Dispatchers.IO. A malformed
                // url throws here and ends in the catch, posting -1.
                val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                response.use {
                    val body = it.body
                    // A non-2xx status or a missing body posts -1. Returning from launch still
                    // closes the response, because use runs its finally block.
                    if (!it.isSuccessful || body == null) {
                        _downloadFileEvent.postValue(-1)
                        return@launch
                    }
                    val file = File(path)
                    // Creates any missing parent folders so that outputStream can open the file.
                    file.parentFile?.mkdirs()
                    // This is -1 when the server sends no length. Then no intermediate progress is
                    // posted, only the final 100.
                    val total = body.contentLength()
                    var read = 0L
                    var lastProgress = 0
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8 * 1024)
                            while (true) {
                                val count = input.read(buffer)
                                if (count == -1) break
                                output.write(buffer, 0, count)
                                read += count
                                if (total > 0) {
                                    // For example, with total 50000 and the first 8192 bytes read,
                                    // 819200 / 50000 gives 16.
                                    val progress = (read * 100 / total).toInt()
                                    // Posts only when the percentage changes, and never 100 from
                                    // inside the loop, so 100 always means the streams finished
                                    // and closed.
                                    if (progress != lastProgress && progress < 100) {
                                        lastProgress = progress
                                        _downloadFileEvent.postValue(progress)
                                    }
                                }
                            }
                        }
                    }
                    // Reached only after both streams are closed, so the file is complete when 100
                    // is seen.
                    _downloadFileEvent.postValue(100)
                }
            } catch (e: Exception) {
                // Any failure, including a network or disk IOException during the copy, is
                // reported the same way as a bad response.
                _downloadFileEvent.postValue(-1)
            }
        }
    }
}

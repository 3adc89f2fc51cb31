/*
 * Downloads a file named by the fragment's arguments into the device's external files directory
 * and shows the progress in a dialog. When the download completes, it hands the file to the
 * package installer and closes. newInstance stores the URL and relative path in the arguments.
 * onViewCreated reads them, starts the view model's download and observes its progress events, and
 * installApkFile resolves the same path again to build the install intent. Cancelling by the
 * button or by cancelling the dialog calls onCancelListener.
 */
package com.talvelio.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import com.talvelio.R
import com.talvelio.databinding.FragmentDownloaderFileDialogBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.base.BaseDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseDialogFragment::class)
class FileDownloaderDialogFragment : Hilt_FileDownloaderDialogFragment<FragmentDownloaderFileDialogBinding, FileDownloaderViewModel>(false) {

    /**
     * Set by the caller and called on both cancel routes, because dismiss() alone does not fire
     * the dialog's cancel listener.
     */
    var onCancelListener: (() -> Unit)? = null

    override val viewModel: FileDownloaderViewModel by viewModels()

    companion object {
        fun newInstance(url: String, path: String) =
            FileDownloaderDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putString("path", path)
                }
            }
    }

    override fun init() {
    }

    override val layout: FragmentDownloaderFileDialogBinding
        get() = FragmentDownloaderFileDialogBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val url = arguments?.getString("url") ?: "https://storage.example/build/android/app_en_myket.apk"
        val path = arguments?.getString("path") ?: "apks/app.apk"
        // The download target is the path that fileUtil resolves under external files.
        // installApkFile repeats this resolution with the same argument and fallback, so both
        // refer to the same file.
        viewModel.downloadFile(url, viewModel.fileUtil.getDeviceExternalFilesDir(requireContext(), path).toString())

        binding.cancel.setOnSingleClickListener {
            onCancelListener?.invoke()
            dismiss()
        }

        dialog?.setOnCancelListener {
            onCancelListener?.invoke()
        }

        // -1 signals a failed download, 100 a finished one; anything else is the progress percentage
        viewModel.downloadFileEvent.observe(viewLifecycleOwner) { progress ->
            if (progress == -1) {
                binding.txtDescription.text = getString(R.string.error_download_file)
            } else if (progress == 100) {
                installApkFile()
                dismiss()
                finish()
            } else {
                binding.progressBar.progress = progress
                binding.txtDescription.text = progress.toString() + " %"
            }
        }

    }

    private fun installApkFile() {
        val uri = viewModel.fileUtil.getDeviceExternalFilesDir(requireContext(), arguments?.getString("path") ?: "apks/app.apk")
        val mime = MimeTypeMap.getSingleton()
        val mimeType = mime.getMimeTypeFromExtension("apk")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // From Android N, passing a file URI to another app throws, so a content URI from the
        // FileProvider with authority packageName + ".provider" is used and read access is
        // granted. Older versions take the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".provider",
                    uri
                ), "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(Uri.fromFile(uri), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }

}

package com.talvelio.ui.onBoarding.landingItem

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talvelio.R
import com.talvelio.data.source.remote.responses.HeaderData
import com.talvelio.databinding.FragmentLandingHeaderBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.utils.glide.GlideApp
import com.talvelio.ui.main.plans.PlansViewModel
import dagger.hilt.android.AndroidEntryPoint

private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [LandingHeaderFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
@AndroidEntryPoint(BaseFragment::class)
class LandingHeaderFragment :
    Hilt_LandingHeaderFragment<FragmentLandingHeaderBinding, BaseViewModel>(false) {
    private var headerData: HeaderData? = null
    override val viewModel: PlansViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // headerData stays null if there are no arguments or no ARG_PARAM1 entry. init() then
            // throws at headerData!!, so create this fragment only through newInstance.
            headerData = it.getParcelable(ARG_PARAM1)
        }
    }

    override fun getLayout(): FragmentLandingHeaderBinding {
        return FragmentLandingHeaderBinding.inflate(layoutInflater)
    }

    override fun init() {
        // Needs headerData set in onCreate. Both listener callbacks report to the parent fragment
        // under the same key.
        GlideApp.with(requireContext())
            .load(headerData!!.image)
            .listener(object : RequestListener<Drawable> {
                // A failed load posts the same bundle (true) as a success, so the parent learns
                // only that loading finished, not whether it worked. If there is no parent
                // fragment, nothing is sent.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Handle resource loading completion (error case)
                    parentFragment?.setFragmentResult(
                        REQUEST_KEY_IMAGE_LOADING_COMPLETION,
                        bundleOf("KEY_IMAGE_LOADING_EVENT" to true)
                    )

                    // Returning false lets Glide still hand the failure to the target, as it does
                    // by default.
                    return false // Return false to allow the default behavior
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Handle resource loading completion (success case)
                    parentFragment?.setFragmentResult(
                        REQUEST_KEY_IMAGE_LOADING_COMPLETION,
                        bundleOf("KEY_IMAGE_LOADING_EVENT" to true)
                    )
                    // Returning false lets Glide still set the drawable on binding.image.
                    return false // Return false to allow the default behavior
                }
            })
            .placeholder(R.drawable.rectangle_frame2)
            .into(binding.image)
    }

    companion object {
        /**
         * Key the parent fragment listens on for the image-loading event.
         */
        const val REQUEST_KEY_IMAGE_LOADING_COMPLETION =
            "REQUEST_KEY_IMAGE_LOADING_COMPLETION"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param headerData Header data shown by the fragment.
         * @return A new instance of fragment LandingHeaderFragment.
         */
        @JvmStatic
        fun newInstance(headerData: HeaderData) =
            LandingHeaderFragment().apply {
                // Stored in arguments so that onCreate can read it back under ARG_PARAM1.
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, headerData)
                }
            }
    }
}

/*
 * Shows an about screen whose buttons open outside apps, pages or mail. init sets the toolbar
 * title and version text and routes every tappable view through setOnSingleClickListener to this
 * fragment's onClick, which dispatches on the view id. Each branch builds an ACTION_VIEW or
 * ACTION_SENDTO intent. Where no handler may exist, it catches the failure and retries with a more
 * general target; the support branch also reports the failure and can end in a snackbar.
 */
package com.talvelio.ui.main.home.drawerItems.aboutUs

import com.talvelio.tools.base.BaseFragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.talvelio.R
import com.talvelio.databinding.FragmentAboutUsBinding
import com.talvelio.tools.base.BaseViewModel
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils

import dagger.hilt.android.AndroidEntryPoint

import io.sentry.Sentry

@AndroidEntryPoint(BaseFragment::class)
class AboutUsFragment : Hilt_AboutUsFragment<FragmentAboutUsBinding, BaseViewModel>(false),
    View.OnClickListener {
    /**
     * viewModels() scopes a plain BaseViewModel to this fragment; onClick uses its accountManager,
     * appCrashlyticsManager and showSnackBar.
     */
    override val viewModel: BaseViewModel by viewModels()

    override fun getLayout(): FragmentAboutUsBinding {
        return FragmentAboutUsBinding.inflate(layoutInflater)
    }

    override fun init() {
        binding.toolbar.title.text = getString(R.string.aboutus)
        binding.txtAboutVersion.text = getString(R.string.version, "9.4.0")
        // Every listener points at this fragment, so a view added here needs a matching id branch
        // in onClick, or its taps do nothing.
        binding.web.setOnSingleClickListener(this)
        binding.email.setOnSingleClickListener(this)
        binding.support.setOnSingleClickListener(this)
        binding.telegram.setOnSingleClickListener(this)
        binding.instagram.setOnSingleClickListener(this)
        binding.toolbar.back.setOnSingleClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {

            // back is the button inside the included toolbar; navigateUp pops this screen off the
            // back stack.
            R.id.back -> {
                findNavController().navigateUp()
            }

            R.id.telegram -> {
                setupTelegramIntent()
            }

            R.id.instagram -> {
                setupInstagramIntent()
            }
            R.id.web -> {
                // The catch only covers this first startActivity; the retry uses the https form of
                // the address.
                try {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("http://sample.example"))
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://sample.example"))
                    startActivity(i)
                }
            }
            R.id.email -> {
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:info@sample.example")
                }
                // ACTION_SENDTO with mailto data matches only mail handlers, and the chooser lets
                // the user pick one of them.
                startActivity(Intent.createChooser(intent, "Feedback"))
            }
            R.id.support -> {
                // context is null once the fragment is detached, and then the tap does nothing.
                context?.let { ctx ->
                    val uri: Uri = Utils.ticketUrlBuilder(viewModel.accountManager.getAccount())

                    try {

                        // A Custom Tab opens the ticket page built from the current account;
                        // launchUrl can throw when no browser is available.
                        val customTabsIntent: CustomTabsIntent =
                            CustomTabsIntent.Builder()
                                .build()

                        customTabsIntent.launchUrl(ctx, uri)

                    } catch (e: Exception) {

                        // The failure is reported before any fallback is tried, so it is logged
                        // even if the plain intent then succeeds.
                        viewModel.appCrashlyticsManager.captureMessage(
                            e,
                            getString(R.string.browser_has_not_found)
                        )

                        // Last resort is a plain view intent; if it also has no handler, a
                        // snackbar on the root view tells the user no browser was found.
                        val moreIntent = Intent(Intent.ACTION_VIEW, uri)
                        try {
                            startActivity(moreIntent)
                        } catch (e: ActivityNotFoundException) {
                            viewModel.showSnackBar(binding.root, true, getString(R.string.browser_has_not_found))
                        }
                    }

                }
            }
        }
    }

    private fun setupInstagramIntent() {
        try {
            val uri: Uri = Uri.parse("http://instagram.com/_u/sample_account")
            val likeIng = Intent(Intent.ACTION_VIEW, uri)

            // Pinning the package limits the intent to the Instagram app; when that app is absent,
            // startActivity throws and the catch reports it to Sentry and opens the profile page
            // in any handler.
            likeIng.setPackage("com.instagram.android")

            startActivity(likeIng)
        } catch (e: ActivityNotFoundException) {
            Sentry.captureException(e)

            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/sample_account")
                )
            )
        }
    }


    private fun setupTelegramIntent() {
        val i = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("tg://resolve?domain=sample_account")
        )

        try {
            startActivity(i)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://t.me/sample_account")
                )
            )
        }
    }

}

/*
 * Base activity that applies the saved theme and locale before any view exists, inflates the
 * subclass's view binding, and sends users who are not signed in to sign-in (except on
 * AuthActivity). In onStart it connects the view model's error, logout and toast events to snack
 * bars, toasts and logout. onResume reapplies the locale, starts a session and logs a screen view.
 * It also offers fade-animated navigation helpers and passes legacy activity results down to
 * fragments under a NavHostFragment. Subclasses supply getLayout and viewModel, and may override
 * screenTrackName.
 */
package com.talvelio.tools.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.data.enums.ClassGroup
import com.talvelio.data.enums.ErrorVisualiseTypesEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.repository.AccountSession
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.auth.AuthActivity
import com.talvelio.ui.auth.redirectToSignInIfRequired
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.AppSettingManagerImpl
import com.talvelio.usecase.appSettingManager.ThemeState
import io.sentry.Sentry
import javax.inject.Inject

 abstract class BaseActivity<U : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    /**
     * Called once, in onCreate after super.onCreate, and its result becomes binding and the
     * content view.
     */
    protected abstract fun getLayout(): U

    /**
     * Not set until onCreate runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding : U

    @Inject
    lateinit var accountSession: AccountSession

    abstract val viewModel:VM

    /**
     * When null, screen-view logging in onResume uses the activity's simple class name and
     * ClassGroup.Interface.
     */
    open val screenTrackName: ScreenTrackName? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window and inflated views pick it up.
        setAppTheme()
        Utils.changeContextLocale(this)
        super.onCreate(savedInstanceState)
        binding = getLayout()
        setContentView(binding.root)
        // AuthActivity is skipped so the sign-in screen is not redirected to sign-in again.
        if (this !is AuthActivity) {
            redirectToSignInIfRequired(this, accountSession)
        }
    }
    fun isRtlMode(): Boolean {
        return true
    }
    override fun onStart() {
        super.onStart()
        viewModel.errorEvent.observe(this){
            // Only SNACK_BAR and TOAST are shown here; any other type shows nothing. In both cases
            // a server message wins over the messageId string resource.
            if (it.visualiseErrorType==ErrorVisualiseTypesEnum.SNACK_BAR) {
                try {
                    viewModel.showSnackBar(
                        view = binding.root,
                        cancelable = it.cancelable,
                        message = it.serverMessage ?: getString(it.messageId),
                        retryMessageId = R.string.retry,
                        accountData = viewModel.accountManager.getAccount(),
                        duration = it.duration,
                        isOnline = it.isOnline,
                        onRetry = { it.onRetry.invoke() }
                    )
                } catch (e: Exception) {
                    // The failure is reported, then the snack bar is tried again on the window's
                    // content view, falling back to binding.root if that lookup gives null.
                    Sentry.captureException(e)
                    viewModel.showSnackBar(
                        view = findViewById(android.R.id.content) ?: binding.root,
                        cancelable = it.cancelable,
                        message = it.serverMessage ?: getString(it.messageId),
                        retryMessageId = R.string.retry,
                        accountData = viewModel.accountManager.getAccount(),
                        duration = it.duration,
                        isOnline = it.isOnline,
                        onRetry = { it.onRetry.invoke() }
                    )
                }
            } else if (it.visualiseErrorType==ErrorVisualiseTypesEnum.TOAST){
                this.toast(message = it.serverMessage ?: this.getString(it.messageId), duration = it.duration)
            }
        }
        viewModel.logOutEvent.observe(this){
            // The event's payload is passed to logout together with this activity.
            viewModel.logout(this,it)

        }
        viewModel.toastEvent.observe(this){
            this.toast(this.getString(it))
        }
    }

    private fun setAppTheme() {
        val sharedPreference = applicationContext.getSharedPreferences(AppSettingManagerImpl.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE)
        // Settings are stored as JSON under a fixed key; any exception while parsing falls back to
        // a default AppSetting.
        val appSettingData: AppSetting = try {
            Gson().fromJson(sharedPreference.getString("com.talvelio_app_setting_key", ""), AppSetting::class.java)
        } catch (e: Exception) {
            AppSetting()
        }

        // AUTO follows the system night mode. UI_MODE_NIGHT_NO picks Light and UI_MODE_NIGHT_YES
        // picks Dark. Any other value, such as undefined, matches neither branch, so no style is
        // applied. Each branch sets the style on both the activity and the application context.
        if(appSettingData.generalAppSetting.themeState.state==ThemeState.AUTO.state){
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    Utils.setApplicationTheme(this, R.style.AppTheme_Base_Light)
                    Utils.setApplicationTheme(applicationContext, R.style.AppTheme_Base_Light)
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    Utils.setApplicationTheme(this, R.style.AppTheme_Base_Dark)
                    Utils.setApplicationTheme(applicationContext, R.style.AppTheme_Base_Dark)
                }
            }
        }else{
            // Explicit choices map LIGHT, DARK and STRAW to their styles; an unmatched state
            // applies no style.
            when(appSettingData.generalAppSetting.themeState.state){
                ThemeState.LIGHT.state ->     {
                    Utils.setApplicationTheme(this, R.style.AppTheme_Base_Light)
                    Utils.setApplicationTheme(applicationContext, R.style.AppTheme_Base_Light)
                }
                ThemeState.DARK.state ->     {
                    Utils.setApplicationTheme(this, R.style.AppTheme_Base_Dark)
                    Utils.setApplicationTheme(applicationContext, R.style.AppTheme_Base_Dark)
                }
                ThemeState.STRAW.state -> {
                    Utils.setApplicationTheme(this, R.style.AppTheme_Base_Straw)
                    Utils.setApplicationTheme(applicationContext, R.style.AppTheme_Base_Straw)
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The base context is wrapped with the chosen locale before attaching, so resources
        // resolve in that locale from the start.
        super.attachBaseContext(Utils.changeContextLocale(newBase))
    }

    // find current Theme color
    fun getThemeColor(res: Int): Int {
        val typedValue = TypedValue()
        // resolveRefs is true, so references are followed until a final value is reached.
        theme.resolveAttribute(res, typedValue, true)
        // A string result is treated as a color file path. For example, "res/color/primary.xml" is
        // cut after the last '/' and before the first '.', giving "primary", which is then looked
        // up as a color resource. Otherwise the raw data is returned as the color int.
        return if (typedValue.type == TypedValue.TYPE_STRING) {
            val value = typedValue.string.toString().split('/').last().split(".").first()
            ContextCompat.getColor(this, resources.getIdentifier(value, "color", this.packageName))
        } else {
            typedValue.data
        }
    }
    fun finishActivity(){
        finish()
        // Called after finish so the closing transition fades.
        overridePendingTransition(android.R.anim.fade_in ,android.R.anim.fade_out )
    }
    fun startActivityAndFinish(cls:Class<*>){
        startActivity(Intent(this, cls))
        // The new activity is started before this one finishes, and both transitions use the fade
        // pair.
        finish()
        overridePendingTransition(android.R.anim.fade_in ,android.R.anim.fade_out)
    }
    fun startActivityAndFinish(intent: Intent){
        startActivity(intent)
        finish()
        overridePendingTransition(android.R.anim.fade_in ,android.R.anim.fade_out)
    }
    fun startActivity(cls:Class<*>){
        startActivity(Intent(this, cls))
        overridePendingTransition(android.R.anim.fade_in ,android.R.anim.fade_out)
    }
    /**
     * The start and the transition apply to the given activity, not to this one.
     */
    fun startActivity(activity: Activity , intent: Intent){
        activity.startActivity(intent)
        activity.overridePendingTransition(android.R.anim.fade_in ,android.R.anim.fade_out)
    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Only the first fragment in the manager is checked. If that fragment is not a
            // NavHostFragment, nothing is forwarded. An empty list makes first() throw, which the
            // outer catch handles.
            val fragment = supportFragmentManager.fragments.first() as? NavHostFragment
            fragment?.let {
                 // Each fragment in the nav host gets the result if it is a BaseFragment or a
                 // BaseBottomSheetDialogFragment. Its own child fragments are then handled one
                 // level deeper.
                 for (f in it.childFragmentManager.fragments) {
                     //CallBack For Fragment
                    try {
                        (f as? BaseFragment<*, *>)?.onFragmentResult(requestCode, resultCode, data)
                        (f as? BaseBottomSheetDialogFragment<*, *>)?.onFragmentResult(requestCode, resultCode, data)
                        // Exceptions from the nested level are ignored without logging, so one
                        // failing child fragment does not stop the remaining ones.
                        try {
                            //CallBack For Sub Fragment
                            for (nF in f.childFragmentManager.fragments) {
                                (nF as? BaseFragment<*, *>)?.onFragmentResult(requestCode, resultCode, data)
                                (nF as? BaseBottomSheetDialogFragment<*, *>)?.onFragmentResult(requestCode, resultCode, data)
                            }
                        }catch (e:Exception){}
                     }catch (e:Exception){
                         e.printStackTrace()
                     }
                 }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    override fun onResume() {
        // The locale is reapplied on every resume, before super.onResume, so a language change
        // takes effect when the user returns.
        Utils.changeContextLocale(this)
        super.onResume()
        // A session start is recorded on every resume, followed by the screen-view event.
        viewModel.createSessionStart()
        viewModel.appAnalyticsManager.screenViewEvent(
            screenName = screenTrackName?.screenName ?: this::class.simpleName.toString(),
            screenClass = screenTrackName?.classGroup?.className ?: ClassGroup.Interface.className
        )
    }
}

/*
 * Hosts the AI screen in Compose for one destination handed over through an intent extra. The
 * companion's open puts the destination under the same key that onCreate reads. onCreate first
 * calls redirectToSignInIfRequired, then finishes at once if the extra is missing, and otherwise
 * passes the destination to the view model before any UI is built. The content collects the view
 * model's state only while the lifecycle is active, sets the bar icon contrast from the theme
 * background, and draws the screen inside the safe drawing area. attachBaseContext routes the base
 * context through Utils.changeContextLocale.
 */
package com.talvelio.ui.main.ai

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.core.view.WindowCompat
import androidx.lifecycle.flowWithLifecycle
import com.talvelio.data.repository.AccountSession
import com.talvelio.tools.utils.Utils
import com.talvelio.ui.auth.redirectToSignInIfRequired
import com.talvelio.ui.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(androidx.activity.ComponentActivity::class)
class AiActivity : Hilt_AiActivity() {
    private val model: AiViewModel by viewModels()

    @Inject
    lateinit var accountSession: AccountSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        redirectToSignInIfRequired(activity = this, accountSession = accountSession)
        // Returning right after finish() skips model.open and setContent, so the screen is never
        // built without a destination. Execution does go on past the sign-in check above, since
        // that call does not return.
        val destination = intent.getParcelableExtra<AiDestination>(DESTINATION) ?: run {
            finish()
            return
        }
        model.open(destination)
        // Drawing edge to edge puts content under the system bars. The safeDrawing inset padding
        // on the Box below keeps the screen clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AppTheme {
                // remember keeps the same lifecycle-wrapped flow across recompositions. Collection
                // pauses while the activity is below STARTED. Seeding with model.state.value lets
                // the first frame show the current state.
                val pageState by remember {
                    model.state.flowWithLifecycle(lifecycle)
                }.collectAsState(model.state.value)

                val background = AppTheme.colors.whiteFlexible
                // SideEffect runs after every successful composition, so the bar icons follow
                // theme changes. For example, a white background has luminance 1.0, which is above
                // 0.5, so the bars get dark icons.
                SideEffect {
                    WindowCompat.getInsetsController(
                        window,
                        window.decorView
                    ).run {
                        isAppearanceLightStatusBars = background.luminance() > .5f
                        isAppearanceLightNavigationBars = background.luminance() > .5f
                    }
                }

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(background)
                        .windowInsetsPadding(WindowInsets.safeDrawing),
                    contentAlignment = Alignment.TopStart
                ) {
                    AiScreen(
                        target = destination,
                        state = pageState,
                        model = model,
                        onClose = this@AiActivity::finish
                    )
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(Utils.changeContextLocale(newBase))
    }

    companion object {
        /**
         * This single key is shared by open and onCreate. Changing it in one place only would make
         * onCreate find no destination and finish.
         */
        private const val DESTINATION = "ai_destination"

        fun open(context: Context, destination: AiDestination) {
            context.startActivity(
                Intent(context, AiActivity::class.java)
                    .putExtra(DESTINATION, destination)
            )
        }
    }
}

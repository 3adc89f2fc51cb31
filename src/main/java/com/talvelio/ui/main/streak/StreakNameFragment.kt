/*
 * Shows a Compose screen inside a Fragment that collects a display name, saves it through the view
 * model and then navigates on. The fragment collects the view model's state and passes it to the
 * content composable together with the view model's save and retry methods. The content decides
 * from the state's status whether to show a spinner, a load error or the name form. The typed name
 * stays local to the composable until it is submitted. When the status becomes FINISHED, the
 * fragment's effect calls advance, which navigates to the offer screen.
 */
package com.talvelio.ui.main.streak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint

import com.talvelio.R
import com.talvelio.data.repository.PROFILE_DISPLAY_NAME_LENGTH
import com.talvelio.ui.component.RoundedButton
import com.talvelio.ui.theme.AppTheme

/**
 * Screen that asks the learner for a display name, with a Save button (or Retry after a failed load).
 */
@Composable
private fun StreakNameContent(
    state: StreakNameViewModel.State,
    onSubmit: (String) -> Unit,
    onRetry: () -> Unit,
) {
    // The draft name lives only in the composable and starts empty. rememberSaveable keeps it
    // across configuration changes. The view model sees it only when onSubmit runs.
    var name by rememberSaveable { mutableStateOf("") }
    val focusManager = LocalFocusManager.current

    // The form stays visible while SAVING and after SAVE_FAILED, so the typed text stays on screen
    // for another attempt. FINISHED matches none of these flags, so that state shows neither the
    // form nor the button bar.
    val saving = state.status == StreakNameViewModel.Status.SAVING
    val loadFailed = state.status == StreakNameViewModel.Status.LOAD_FAILED
    val showForm = state.status == StreakNameViewModel.Status.ENTER_NAME ||
        state.status == StreakNameViewModel.Status.SAVING ||
        state.status == StreakNameViewModel.Status.SAVE_FAILED

    // Validation uses the trimmed length, so "  Al  " counts as 2 characters. The input cap checks
    // the untrimmed length, so surrounding spaces still count toward the maximum.
    val trimmedLength = name.trim().length
    // Flag an out-of-range value as an error only once the learner has started typing; a blank field
    // just leaves Save disabled.
    val showLengthError = trimmedLength != 0 && trimmedLength !in PROFILE_DISPLAY_NAME_LENGTH
    // While a save is in flight, canSubmit is false. This stops the IME Done action from sending a
    // second save.
    val canSubmit = !saving && trimmedLength in PROFILE_DISPLAY_NAME_LENGTH
    // The name is sent as typed, untrimmed; the trim only gates validity. Clearing focus first
    // dismisses the keyboard before the save starts.
    val submit = { if (canSubmit) { focusManager.clearFocus(); onSubmit(name) } }

    // imePadding follows safeDrawingPadding, so the bottom button bar is pushed above the
    // on-screen keyboard instead of being covered.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.bgColor)
            .safeDrawingPadding()
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Header bar with the screen title.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.whiteFlexible)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            text = stringResource(id = R.string.profile),
            color = AppTheme.colors.grey1,
            style = AppTheme.typography.faSubtitle1CharacterStyle.copy(fontSize = 16.sp),
        )
        // Separates the header from the weighted content area below.
        Divider(
            color = AppTheme.colors.border,
        )
        // The main area fills all remaining height and shows the spinner, the load error or the name form.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // The branches are checked in order: CHECKING, then a load failure, then the form
            // states. Any other status leaves this box empty.
            when {
                // Spinner while the existing name is being checked.
                state.status == StreakNameViewModel.Status.CHECKING -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(alignment = Alignment.Center),
                        color = AppTheme.colors.primaryMain,
                    )
                }

                // There is no form in this state. The retry action is offered only by the bottom
                // button, whose label switches to Retry.
                loadFailed -> {
                    Text(
                        modifier = Modifier
                            .align(alignment = Alignment.TopCenter)
                            .padding(all = 24.dp),
                        text = stringResource(id = R.string.streak_name_load_failed),
                        style = AppTheme.typography.faBodyCharacterStyle,
                    )
                }

                showForm -> {
                    Column(
                        modifier = Modifier
                            .align(alignment = Alignment.TopCenter)
                            .widthIn(max = 480.dp)
                            .fillMaxWidth()
                            .verticalScroll(state = rememberScrollState())
                            .padding(start = 24.dp, top = 28.dp, end = 24.dp, bottom = 20.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The view model can supply its own title. When state.title is null, the
                        // default onboarding prompt is shown.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .semantics(mergeDescendants = false) { heading() },
                            text = state.title ?: stringResource(id = R.string.onboarding_name),
                            color = AppTheme.colors.grey1,
                            style = AppTheme.typography.faSubtitle1CharacterStyle.copy(
                                fontSize = 22.sp,
                                textDirection = TextDirection.ContentOrRtl,
                                lineHeight = 34.sp,
                            ),
                        )
                        // An edit whose new text is longer than the range's last value is rejected
                        // as a whole. A paste that would overflow therefore leaves the field
                        // unchanged instead of being cut down. The field is disabled during
                        // SAVING.
                        OutlinedTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 20.dp),
                            value = name,
                            // Cap input at the display name's maximum length.
                            onValueChange = { if (it.length <= PROFILE_DISPLAY_NAME_LENGTH.last) name = it },
                            enabled = !saving,
                            singleLine = true,
                            label = {
                                Text(
                                    text = stringResource(id = R.string.profile_display_name),
                                    style = AppTheme.typography.faBodyCharacterStyle.copy(
                                        color = Color.Unspecified,
                                    ),
                                )
                            },
                            textStyle = AppTheme.typography.faBodyCharacterStyle.copy(
                                textDirection = TextDirection.ContentOrRtl,
                            ),
                            isError = showLengthError,
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Words,
                                imeAction = ImeAction.Done,
                            ),
                            keyboardActions = KeyboardActions(onDone = { submit() }),
                            colors = TextFieldDefaults.outlinedTextFieldColors(
                                textColor = AppTheme.colors.grey1,
                                backgroundColor = AppTheme.colors.whiteFlexible,
                                cursorColor = AppTheme.colors.primaryMain,
                                focusedBorderColor = AppTheme.colors.primaryMain,
                                unfocusedBorderColor = AppTheme.colors.grey2,
                                focusedLabelColor = AppTheme.colors.primaryMain,
                                unfocusedLabelColor = lerp(
                                    start = AppTheme.colors.grey1,
                                    stop = AppTheme.colors.grey2,
                                    fraction = 0.5f,
                                ),
                            ),
                            shape = RoundedCornerShape(12.dp),
                        )
                        // The length error takes priority, so a save-failure message is hidden
                        // while the name is out of range. Input is capped at the range's last
                        // value, and the trimmed length can never exceed the untrimmed one. That
                        // means this error can appear only for a non-empty name shorter than the
                        // range's first value.
                        val hint = when {
                            showLengthError -> R.string.streak_name_min_length
                            state.status == StreakNameViewModel.Status.SAVE_FAILED -> R.string.streak_name_save_failed
                            else -> null
                        }
                        // With no hint, nothing is shown below the field, so the form's layout is
                        // shorter.
                        if (hint != null) {
                            Text(
                                modifier = Modifier.padding(top = 8.dp),
                                text = stringResource(id = hint),
                                style = AppTheme.typography.faBodyCharacterStyle,
                            )
                        }
                    }
                }
            }
        }
        // The CTA bar: Retry after a failed load, otherwise Save, enabled once the name is valid. The button
        // is width-capped like the form.
        if (showForm || loadFailed) {
            // The divider and bar are drawn only together with the form or the load error, never
            // during CHECKING or FINISHED.
            Divider(color = AppTheme.colors.border)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.whiteFlexible)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                // After a load failure the button is always enabled and calls onRetry. Otherwise
                // it calls submit, which checks canSubmit again. isLoading follows SAVING, so the
                // button shows progress while the field is disabled.
                RoundedButton(
                    modifier = Modifier.widthIn(max = 480.dp),
                    enabled = loadFailed || canSubmit,
                    text = stringResource(id = if (loadFailed) R.string.retry else R.string.save),
                    isLoading = saving,
                    onClicked = if (loadFailed) onRetry else submit,
                )
            }
        }
    }
}

/**
 * Asks for the deferred display name after the streak screen, then moves on to the offer screen
 * once the name is saved or none is needed.
 */
@AndroidEntryPoint(Fragment::class)
class StreakNameFragment : Hilt_StreakNameFragment() {

    /**
     * The view model is scoped to this fragment, so its state survives recreation of the
     * fragment's view.
     */
    private val viewModel by viewModels<StreakNameViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposing the composition with the view tree's lifecycle ties it to the fragment's view.
        // It is not tied to the fragment instance, which can outlive its view on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AppTheme {
                // Each new state from the view model recomposes the screen.
                val state by viewModel.state.collectAsState()
                // Keyed on the status, the effect restarts only when the status changes. It can
                // run again with FINISHED when the composition is rebuilt, for example after the
                // view is recreated. That is why advance guards against navigating twice.
                LaunchedEffect(state.status) {
                    if (state.status == StreakNameViewModel.Status.FINISHED) advance()
                }
                StreakNameContent(
                    state = state,
                    onSubmit = viewModel::saveName,
                    onRetry = viewModel::retry,
                )
            }
        }
    }

    private fun advance() {
        // findNavController requires this fragment to be hosted in a navigation graph.
        val navController = findNavController()
        // Navigates only while this screen is the current destination, so a repeated FINISHED
        // state does not navigate twice.
        if (navController.currentDestination?.id != R.id.streakNameFragment) return
        // The generated directions action moves from this destination to the offer screen.
        navController.navigate(StreakNameFragmentDirections.actionStreakToOffer())
    }
}

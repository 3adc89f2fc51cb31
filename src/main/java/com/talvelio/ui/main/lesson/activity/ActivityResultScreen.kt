/*
 * Shows the screen that closes a lesson activity. It picks a Lottie animation and a title from the
 * exam, story and AI flags and from whether the result passed. An exam gets the animation, then
 * the title and an accuracy line. Other activities get the title, the animation and two stat cards
 * that count up. A Continue button sits below the scrollable content, and both it and the system
 * back gesture call the same onContinue, so every exit goes through the caller.
 */
package com.talvelio.ui.main.lesson.activity

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.data.repository.LessonActivityResult
import com.talvelio.ui.theme.AppTheme

@Composable
fun ActivityResultScreen(
    result: LessonActivityResult,
    isExam: Boolean,
    isStory: Boolean,
    onContinue: () -> Unit,
    isAi: Boolean = false,
) {
    // Back is routed to onContinue rather than the default pop, so pressing back behaves exactly
    // like tapping Continue.
    BackHandler(onBack = onContinue)

    // Exam cases are checked first, so an activity flagged both exam and story still gets an exam
    // animation; AI activities share the story animation.
    val rawRes = when {
        isExam && result.passed -> R.raw.exam_success
        isExam -> R.raw.exam_retry
        isStory || isAi -> R.raw.story_result
        else -> R.raw.question_result
    }
    // The same order applies, except isAi is checked before isStory: with isAi and isStory both
    // true and isExam false, the title is the AI one while the animation is still story_result.
    val title = stringResource(
        when {
            isExam && result.passed -> R.string.activity_exam_passed
            isExam -> R.string.activity_exam_failed
            isAi -> R.string.ai_completed
            isStory -> R.string.story_result_title
            else -> R.string.question_result_title
        },
    )
    // The delegated composition stays null until the raw resource has loaded, so the animation
    // area is empty for that moment.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))

    Column(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.bgColor)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this column all the height left after the spacer and button, which
        // keeps the button at the bottom; verticalScroll lets long content scroll on short
        // screens.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = if (isExam) Arrangement.Center else Arrangement.SpaceEvenly,
        ) {
            // Non-exam screens put the title above the animation, while exams put it below (see
            // the exam branch further down).
            if (!isExam) ResultTitle(title)

            // A passed exam plays frames 19 to 117 once. A non-exam plays progress 0 to 0.8 once.
            // A failed exam has no clip, so it plays the whole animation and loops for
            // Int.MAX_VALUE iterations.
            LottieAnimation(
                composition,
                Modifier.size(192.dp),
                clipSpec = if (isExam && result.passed) {
                    LottieClipSpec.Frame(19, 117)
                } else if (!isExam) {
                    LottieClipSpec.Progress(0f, 0.8f)
                } else {
                    null
                },
                iterations = if (isExam && !result.passed) Int.MAX_VALUE else 1,
            )

            if (isExam) {
                Spacer(Modifier.height(24.dp))
                ResultTitle(title)
                // result.accuracy is passed as the format argument of the accuracy string
                // resource.
                Text(
                    stringResource(R.string.activity_accuracy, result.accuracy),
                    Modifier.padding(top = 8.dp),
                    color = AppTheme.colors.grey2,
                    style = AppTheme.typography.faBodyCharacterStyle,
                )
            } else {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both cards take weight(1f), so they split the row width equally after the
                    // 16dp gap; AI activities relabel accuracy as quality but show the same
                    // accuracy value.
                    ResultStat(
                        label = stringResource(if (isAi) R.string.ai_result_quality else R.string.result_accuracy_title),
                        value = result.accuracy,
                        unit = stringResource(R.string.result_percent),
                        colors = listOf(Color(0xFF1BE236), Color(0xFF1D7000)),
                        iconRes = R.drawable.ic_result_accuracy,
                        modifier = Modifier.weight(1f),
                    )
                    // The XP card reuses the same percent-free layout, with result.xp as the
                    // counted value and its own purple gradient.
                    ResultStat(
                        label = stringResource(R.string.result_xp_title),
                        value = result.xp,
                        unit = stringResource(R.string.result_xp_unit),
                        colors = listOf(Color(0xFFE74BFF), Color(0xFF7000B9)),
                        iconRes = R.drawable.ic_result_xp,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }

        // The spacer and button sit outside the scrolling column, so Continue stays visible
        // however tall the results are.
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = onContinue,
            Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppTheme.colors.primaryMain,
                contentColor = AppTheme.colors.white_fix,
            ),
        ) { Text(stringResource(R.string.activity_continue)) }
    }
}

/**
 * Centered 24sp title; TextDirection.Content takes the direction from the text itself, so a
 * right-to-left title lays out correctly under either layout direction.
 */
@Composable
private fun ResultTitle(title: String) {
    Text(
        title,
        Modifier.fillMaxWidth(),
        color = AppTheme.colors.grey1,
        fontSize = 24.sp,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.faHeaderCharacterStyle.copy(textDirection = TextDirection.Content),
    )
}

/**
 * Shows one stat card whose number counts up from zero. The gradient background plus 1dp padding,
 * with the inner row painted on a 9dp rounded fill, leaves a 1dp gradient border. The label sits
 * on the gradient strip above that row. The started flag keeps the first frame at 0, and the
 * LaunchedEffect then switches the target to the real value.
 */
@Composable
private fun ResultStat(
    label: String,
    value: Int,
    unit: String,
    colors: List<Color>,
    iconRes: Int,
    modifier: Modifier = Modifier,
) {
    // Counts the shown value up from zero once the stat enters composition.
    val started = remember { mutableStateOf(false) }
    // The effect runs after the first composition, so the first frame targets 0 and the next
    // targets value. started stays true afterwards, so a later change of value animates from the
    // number already shown, not from zero.
    LaunchedEffect(value) { started.value = true }
    // For example, with value 85 the text reads 0 and then climbs to 85 over 700 ms; label only
    // names the animation for tooling.
    val animatedValue by animateIntAsState(
        targetValue = if (started.value) value else 0,
        animationSpec = tween(700),
        label = label,
    )
    Column(
        modifier
            .background(
                Brush.horizontalGradient(colors),
                RoundedCornerShape(10.dp),
            )
            .padding(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            label,
            Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
            color = AppTheme.colors.white_fix,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.faSubtitle2CharacterStyle,
        )
        Row(
            Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.whiteFlexible, RoundedCornerShape(9.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(
                    animatedValue.toString(),
                    style = AppTheme.typography.faHeaderCharacterStyle,
                    fontSize = 22.sp,
                )
                Text(unit, style = AppTheme.typography.faSubtitle3CharacterStyle)
            }
            // The icon is decorative, so a null contentDescription keeps accessibility services
            // from announcing it.
            Image(painterResource(iconRes), contentDescription = null, Modifier.size(36.dp))
        }
    }
}

/*
 * Shows a paywall offer banner whose countdown stays current while the screen is started, and
 * tracks which tiers still have a live offer. rememberActivePaywallOffers turns tier offers into a
 * set of tier ids that is recomputed at each expiry. PaywallOfferBar polls the remaining time,
 * hides itself once the time reaches zero, and builds its title from either the offer's template
 * or a discount string. For discount offers it adds PaywallFlipClock, which splits the time into
 * units. Each unit is a ClockTile that plays a fold animation from three clipped ClockTileHalf
 * layers whenever its number changes.
 */
package com.talvelio.ui.main.plans

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.talvelio.R
import com.talvelio.data.models.PaywallOffer
import com.talvelio.data.models.PaywallTier
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.ui.theme.AppTheme
import kotlinx.coroutines.delay

// Publishes the time left on the offer, waking on interval boundaries until it ends.
private suspend fun ProduceStateScope<Long>.countRemaining(
    offer: PaywallOffer,
    intervalMs: Long,
) {
    while (true) {
        val remaining = (offer.endsAtMillis - System.currentTimeMillis()).coerceAtLeast(0L)
        value = remaining
        if (remaining == 0L) {
            return
        }
        delay((remaining - 1L) % intervalMs + 1L)
    }
}

// Publishes the offers still running and wakes at the next expiry, at least once a minute.
private suspend fun ProduceStateScope<Set<String>>.tickActiveOffers(
    expiries: Map<String, Long>,
) {
    while (true) {
        val now = System.currentTimeMillis()
        val active =
            expiries
                .filterValues { expiresAt ->
                    expiresAt > now
                }.keys
        value = active

        val nextExpiry = expiries.filterValues { expiresAt -> expiresAt > now }.values.minOrNull() ?: return
        delay((nextExpiry - now).coerceAtMost(60_000L))
    }
}

@Composable
fun rememberActivePaywallOffers(tiers: List<PaywallTier>): Set<String> {
    // Maps tier id to end time and drops tiers without an offer; if two tiers share an id, toMap
    // keeps the last one.
    val offers = remember(tiers) { tiers.mapNotNull { it.offer?.let { offer -> it.id to offer.endsAtMillis } }.toMap() }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // key(offers) restarts the producer when the map changes. The initial value is computed
    // synchronously, so the first frame already leaves out expired offers.
    val activeOffers by key(offers) {
        produceState(offers.filterValues { it > System.currentTimeMillis() }.keys, lifecycle) {
            // repeatOnLifecycle pauses the loop below STARTED and reruns it on return, so the set
            // is recomputed from the current clock after the app comes back.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Refresh the active set whenever the next offer expires
                while (true) {
                    val now = System.currentTimeMillis()
                    value = offers.filterValues { it > now }.keys
                    // With A ending in 5 s and B in 65 s, the set is {A,B}, then after 5 s it is
                    // {B}, then after another 60 s it is empty and the loop breaks.
                    val nextExpiry = offers.values.filter { it > now }.minOrNull() ?: break
                    delay(nextExpiry - now)
                }
            }
        }
    }
    return activeOffers
}

/**
 * Returns without composing anything once the offer has run out, so callers need no expiry check
 * of their own.
 */
@Composable
fun PaywallOfferBar(offer: PaywallOffer, tierTitle: String, modifier: Modifier = Modifier) {
    val discountPercent = offer.discountPercent
    val isTemporary = discountPercent == null
    // A temporary offer only shows minute-level text, so it refreshes once a minute; a discount
    // offer shows seconds on the flip clock, so it refreshes each second.
    val refreshInterval = if (isTemporary) 60_000L else 1_000L
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the end time so a new deadline resets the state; the interval and lifecycle are
    // also produceState keys.
    val remainingMillis by key(offer.endsAtMillis) {
        produceState(
            (offer.endsAtMillis - System.currentTimeMillis()).coerceAtLeast(0L),
            lifecycle,
            refreshInterval,
        ) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    value = (offer.endsAtMillis - System.currentTimeMillis()).coerceAtLeast(0L)
                    // Stops polling at zero; the bar then disappears through the early return
                    // below.
                    if (value == 0L) break
                    delay(refreshInterval)
                }
            }
        }
    }

    if (remainingMillis == 0L) return

    // Replaces the placeholder with a rounded-up label. If the result is blank or still holds a
    // "{" from an unresolved placeholder, the bar is not shown.
    val title = if (discountPercent == null) {
        offer.title.replace("{remaining_time}", offerRemainingLabel(remainingMillis))
            .takeIf { it.isNotBlank() && !it.contains("{") }
            ?: return
    } else {
        stringResource(R.string.paywall_offer_title, paywallDiscountLabel(discountPercent), tierTitle)
    }
    val backgroundColor = offer.backgroundColor.paywallColor(Color(0xFFFAD20F))
    val textColor = offer.textColor.paywallColor(Color.Black)

    Row(
        modifier = modifier.fillMaxWidth().heightIn(min = 52.dp)
            .background(backgroundColor, RoundedCornerShape(10.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.paywall_offer),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.faBodyCharacterStyle.copy(
                color = textColor,
                fontSize = if (isTemporary) 12.sp else 14.sp,
                fontWeight = if (isTemporary) FontWeight.Normal else FontWeight.Bold,
                textDirection = TextDirection.ContentOrRtl,
                lineHeight = if (isTemporary) 18.sp else 22.sp,
            ),
        )
        if (!isTemporary) {
            PaywallFlipClock(remainingMillis, backgroundColor, textColor)
        }
    }
}
@Composable
fun paywallDiscountLabel(discountPercent: Int): String{
    return stringResource(R.string.paywall_discount_percent, persianDigits(discountPercent.toString()))
}

@Composable
private fun offerRemainingLabel(millis: Long): String {
    // Rounds up to whole minutes, so 61,000 ms becomes 2 minutes. The caller only passes positive
    // values, so this is at least 1.
    val totalMinutes = (millis + 59_999L) / 60_000L
    val days = totalMinutes / (24 * 60)
    val hours = (totalMinutes / 60) % 24
    val dayText = stringResource(R.string.paywall_time_unit, persianDigits(days.toString()),stringResource(R.string.day))
    val hourText = stringResource(R.string.paywall_time_unit, persianDigits(hours.toString()),stringResource(R.string.hour))
    // 25 h gives 1500 minutes, which is 1 day and 1 hour, joined by the "and" string. A whole
    // number of days drops the hours, and minutes appear only under one hour.
    return when {
        days > 0 && hours > 0 -> stringResource(R.string.paywall_time_and, dayText, hourText)
        days > 0 -> dayText
        hours > 0 -> hourText
        else -> stringResource(R.string.paywall_time_unit, persianDigits(totalMinutes.toString()),stringResource(R.string.minute))
    }
}

@Composable
private fun PaywallFlipClock(
    millis: Long,
    backgroundColor: Color,
    textColor: Color,
) {
    // Rounds up, so a single remaining millisecond still shows as 1 second.
    val totalSeconds = (millis + 999L) / 1_000L
    val totalHours = totalSeconds / 3_600
    // At 24 h or more only days and hours are shown. For example, 90,061 s is 25 h, giving day 1
    // and hour 1. Below that, 3,725 s gives hour 1, minute 2, second 5, and the hour tile is
    // dropped once under an hour.
    val units = if (totalHours >= 24) {
        listOf(
            R.string.day to totalHours / 24,
            R.string.hour to totalHours % 24,
        )
    } else {
        buildList {
            if (totalHours > 0) add(R.string.hour to totalHours)
            add(R.string.minute to (totalSeconds / 60) % 60)
            add(R.string.second to totalSeconds % 60)
        }
    }
    // The spoken description skips zero units but always keeps at least the last one
    val accessibilityText = stringResource(
        R.string.paywall_time_left,
        units.filter { it.second > 0L }.ifEmpty { listOf(units.last()) }
            .map { (label, value) -> stringResource(R.string.paywall_time_unit, persianDigits(value.toString()), stringResource(label)) }
            .joinToString(", "),
    )
    // A mostly black tile tinted by the banner colour beneath it.
    val tileBackground = Color.Black.copy(alpha = 0.87f).compositeOver(backgroundColor)
    val numberStyle = AppTheme.typography.faBodyCharacterStyle.copy(
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        textDirection = TextDirection.Rtl,
        lineHeight = 22.sp,
    )
    // Forces left-to-right so the units read largest to smallest in that order, even in an RTL
    // locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = Modifier.clearAndSetSemantics { contentDescription = accessibilityText },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            units.forEachIndexed { index, (labelResId, value) ->
                if (index > 0) {
                    Text(
                        text = ":",
                        modifier = Modifier.padding(horizontal = 1.dp),
                        style = numberStyle.copy(color = textColor.copy(alpha = 0.72f)),
                    )
                }
                // Ties each tile's remembered state to its unit. When the hour unit drops out, the
                // minute tile then keeps its own previous value instead of inheriting the hour's
                // and flipping for no reason.
                key(labelResId) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(1.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        ClockTile(value, numberStyle, tileBackground)
                        Text(
                            text = stringResource(labelResId),
                            style = numberStyle.copy(
                                color = textColor,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 12.sp,
                            ),
                            maxLines = 1,
                            softWrap = false,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ClockTile(value: Long, style: TextStyle, background: Color) {
    // Starts at 1 (finished), so the first composition shows the value without animating.
    val flip = remember { Animatable(1f) }
    var current by remember { mutableLongStateOf(value) }
    var previous by remember { mutableLongStateOf(value) }
    // Saves the old value before replacing it. If the value changes mid-flip, the effect restarts,
    // and the digit shown at that moment becomes the new previous value.
    LaunchedEffect(value) {
        if (current != value) {
            previous = current
            flip.snapTo(0f)
            current = value
            flip.animateTo(1f, tween(durationMillis = 280))
        }
    }
    // Width is derived from sp so the tile grows with the user's font scale.
    val tileWidth = with(LocalDensity.current) { 30.sp.toDp() }
    val tileShape = RoundedCornerShape(4.dp)
    Box(modifier = Modifier.clip(tileShape).background(background), contentAlignment = Alignment.Center) {
        Text(
            text = clockDigits(current),
            modifier = Modifier.widthIn(min = tileWidth).padding(horizontal = 3.dp),
            style = style,
            maxLines = 1,
            softWrap = false,
        )
        if (flip.isRunning) {
            // The old bottom half stays until the new bottom half unfolds over it; the new top is
            // already visible in the full text underneath.
            ClockTileHalf(previous, style, background, isTopHalf = false, modifier = Modifier.matchParentSize())
            // First half of the animation folds the old top half down
            val produceFlipTop: GraphicsLayerScope.() -> Unit = {
                val value = flip.value * 2f
                alpha = if (value < 1f) 1f else 0f
                rotationX = -90f * value.coerceAtMost(1f)
                cameraDistance = 96.dp.toPx()
            }
            // At flip.value 0.25 the top is rotated -45°, and after 0.5 it is hidden. Drawn above
            // the old bottom half.
            ClockTileHalf(previous, style, background, isTopHalf = true, modifier = Modifier.matchParentSize().graphicsLayer(produceFlipTop))
            // Second half unfolds the new bottom half into place
            val produceFlipBottom: GraphicsLayerScope.() -> Unit = {
                val value = flip.value * 2f - 1f
                alpha = if (value > 0f) 1f else 0f
                rotationX = 90f * (1f - value.coerceAtLeast(0f))
                cameraDistance = 96.dp.toPx()
            }
            // At flip.value 0.75 the new bottom is at 45°, and before 0.5 it is hidden. Drawn last
            // so it covers the old bottom half.
            ClockTileHalf(current, style, background, isTopHalf = false, modifier = Modifier.matchParentSize().graphicsLayer(produceFlipBottom))
        }
    }
}

@Composable
private fun ClockTileHalf(value: Long, style: TextStyle, background: Color, isTopHalf: Boolean, modifier: Modifier, ) {
    // Draws only the top or bottom half of the tile
    val produceDrawHalfFlip: ContentDrawScope.() -> Unit = drawHalf@{
        val halfHeight = size.height / 2f
        val top = if (isTopHalf) 0f else halfHeight
        val bottom = if (isTopHalf) halfHeight else size.height
        clipRect(0f, top, size.width, bottom, ClipOp.Intersect) {
            // Filling the half with the tile colour first makes it opaque, so the full digits
            // drawn underneath do not show through.
            drawRect(background)
            this@drawHalf.drawContent()
        }
    }
    Box(modifier = modifier.drawWithContent(produceDrawHalfFlip), contentAlignment = Alignment.Center, ) {
        Text(text = clockDigits(value), style = style, maxLines = 1, softWrap = false)
    }
}

private fun persianDigits(text: String): String = DateUtilImpl.englishToPersian(text)

/**
 * Pads to two digits before conversion, so 5 becomes "05"; values of 100 or more, such as 120
 * days, keep all their digits.
 */
private fun clockDigits(value: Long): String = persianDigits(value.toString().padStart(2, '0'))

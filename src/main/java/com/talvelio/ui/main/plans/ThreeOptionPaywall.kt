/*
 * Renders a right-to-left paywall with a header for the selected tier, a tier picker, a list of
 * duration terms and a footer pinned below the scrolling area. ThreeOptionPaywall resolves the
 * selected tier and term from saved ids, turns the tier's color strings into colors through
 * paywallColor, and passes plain values down to PaywallHeader, PaywallTierPicker,
 * PaywallDurationCard and PaywallFooter, which hold no selection state and report taps back
 * through callbacks. The footer's label and enabled state come from checkoutState first, then from
 * the tier's access and ownership, then from the chosen term. Offers are shown only for tier ids
 * in the set from rememberActivePaywallOffers, and a tier whose offer is missing from that set
 * triggers onOfferExpired.
 */
package com.talvelio.ui.main.plans

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.talvelio.R
import com.talvelio.data.models.Paywall
import com.talvelio.data.models.PaywallTerm
import com.talvelio.data.models.PaywallTier
import com.talvelio.tools.utils.dateUtil.DateUtilImpl
import com.talvelio.ui.theme.AppTheme
import java.text.NumberFormat
import java.util.Locale

/**
 * Reports user actions through the callbacks: onTierPicked gets the previous and the newly picked
 * tier only on a real change, onTermChanged fires only when a different term is tapped, and
 * dismissal calls onPaywallDismissed with the current tier and term before onDismiss.
 */
@Composable
fun ThreeOptionPaywall(
    paywall: Paywall,
    onCheckout: (PaywallTier, PaywallTerm) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    onOfferExpired: () -> Unit = {},
    onLightBackgroundChanged: (Boolean) -> Unit = {},
    onTierPicked: (PaywallTier, PaywallTier) -> Unit = { _, _ -> },
    onTermChanged: () -> Unit = {},
    onPaywallDismissed: (PaywallTier, PaywallTerm?) -> Unit = { _, _ -> },
    checkoutState: CheckoutState = CheckoutState.Idle,
    onCheckPayment: () -> Unit = {},
    onAbandonAttempt: (String) -> Unit = {},
) {
    // Falls back to the first tier when defaultTierId matches none; with an empty tiers list the
    // composable returns before drawing anything, so at least one tier is needed for any output.
    val defaultTier = paywall.tiers.firstOrNull { it.id == paywall.defaultTierId }
        ?: paywall.tiers.firstOrNull() ?: return
    val currentOnOfferExpired by rememberUpdatedState(onOfferExpired)
    // The saved id is initialised only on first composition, so a later change of defaultTierId
    // does not move the selection.
    var selectedTierId by rememberSaveable { mutableStateOf(defaultTier.id) }
    // A saved id that no longer matches any tier resolves to the default tier without writing back
    // to the state.
    val tier = paywall.tiers.firstOrNull { it.id == selectedTierId } ?: defaultTier
    var selectedTermId by rememberSaveable { mutableStateOf(defaultTier.defaultTermId) }
    // Sorts by months ascending with null months last; for example months 12, null and 1 become 1,
    // 12, null. The sort reruns only when the terms list changes.
    val terms = remember(tier.terms) { tier.terms.sortedBy { it.months ?: Int.MAX_VALUE } }
    // Falls back from the saved id to the tier's default term and then to the first term; term is
    // null only when the tier has no terms, which also leaves checkout without an action.
    val term = terms.firstOrNull { it.id == selectedTermId } ?: terms.firstOrNull { it.id == tier.defaultTermId } ?: terms.firstOrNull()
    val colors = AppTheme.colors
    // A missing last gradient entry or one that does not parse gives the theme's primaryDark.
    val gradientEnd = tier.backgroundGradient.lastOrNull().paywallColor(colors.primaryDark)
    // Falls back to gradientEnd, so a gradient with zero or one entry yields a single flat color.
    val gradientStart = tier.backgroundGradient.firstOrNull().paywallColor(gradientEnd)
    // lerp with 0.18 moves 18% of the way from gradientEnd toward gradientStart, so the wallpaper
    // stays close to the end color.
    val headerWallpaperColor = lerp(gradientEnd, gradientStart, 0.18f)
    // SideEffect runs after every successful composition, so the caller is told the light or dark
    // result repeatedly, not just when it changes; the threshold is luminance above 0.5.
    SideEffect { onLightBackgroundChanged(headerWallpaperColor.luminance() > .5f) }
    val textColor = tier.textColor.paywallColor(colors.white_fix)
    val panelColor = colors.bgColor
    val rawCardColor = tier.cardBackgroundColor.paywallColor(gradientEnd)
    // cardColor is used as the text and outline color on the panel, not as a fill. The tier's card
    // color is kept only when the panel is light and that color is very dark; for example, on a
    // white panel (luminance 1.0) a #000000 card color (0.0) is kept, while on a dark panel
    // blackFlexible is always used.
    val cardColor = if (panelColor.luminance() > .5f && rawCardColor.luminance() < .14f) rawCardColor else colors.blackFlexible
    val accentColor = tier.priceColor.paywallColor(colors.accent1Main)
    // The button text color is read from the paywall, not from the tier, so it stays the same
    // across tier switches.
    val buttonColor = paywall.buttonTextColor.paywallColor(colors.black_fix)
    // hasExpiredOffer is true when some tier carries an offer whose id is absent from the active
    // set.
    val activeOfferIds = rememberActivePaywallOffers(paywall.tiers)
    val hasExpiredOffer = paywall.tiers.any { it.offer != null && it.id !in activeOfferIds }
    // The effect restarts when the tiers or the active set change, and rememberUpdatedState lets
    // it call the latest onOfferExpired without being restarted by a new lambda.
    LaunchedEffect(paywall.tiers, activeOfferIds) { if (hasExpiredOffer) currentOnOfferExpired() }

    // Forces right-to-left layout for the whole paywall whatever the device locale, so Start, End
    // and Row order are mirrored in every child below.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(headerWallpaperColor)
                .statusBarsPadding(),
        ) {
            // weight(1f) gives this column all height left after the footer, so only this part
            // scrolls while the footer stays at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(panelColor)
                    .verticalScroll(rememberScrollState()),
            ) {
                // The header gradient starts at the same color as the outer background, so the
                // status bar area and the top of the header match.
                PaywallHeader(tier, textColor, Modifier.background(Brush.verticalGradient(listOf(headerWallpaperColor, gradientEnd))))
                // gradientEnd is painted first and the panel color with rounded top corners over
                // it, so the corners show the header's end color; swapping the two backgrounds
                // would hide the rounding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(gradientEnd)
                        .background(panelColor, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                        .padding(start = 14.dp, top = 20.dp, end = 14.dp, bottom = 14.dp),
                ) {
                    PaywallTierPicker(
                        tiers = paywall.tiers,
                        selectedId = tier.id,
                        activeOffers = activeOfferIds,
                        textColor = cardColor,
                        onSelect = { tierId ->
                            paywall.tiers.firstOrNull { it.id == tierId }?.let { picked ->
                                if (picked.id != tier.id) onTierPicked(tier, picked)
                            }
                            selectedTierId = tierId
                        },
                    )
                    // The offer bar appears only for the selected tier and only while its offer id
                    // is still active.
                    tier.offer?.takeIf { tier.id in activeOfferIds }?.let { offer ->
                        PaywallOfferBar(offer, tier.title, Modifier.padding(top = 18.dp))
                    }
                    Text(
                        stringResource(R.string.paywall_duration),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp, bottom = 10.dp)
                            .semantics { heading() },
                        style = AppTheme.typography.faSubtitle1OppositeCharacterStyle.copy(
                            color = cardColor,
                            fontSize = 18.sp,
                            lineHeight = 26.sp,
                            textDirection = TextDirection.ContentOrRtl,
                        ),
                    )
                    // selectableGroup lets accessibility services treat the duration cards as one
                    // radio group.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectableGroup(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Selection is compared against the resolved term, so when the saved id is
                        // missing the fallback term is the one drawn as selected.
                        terms.forEach { candidate ->
                            PaywallDurationCard(
                                term = candidate,
                                selected = term?.id == candidate.id,
                                textColor = cardColor,
                                accentColor = accentColor,
                                onClick = {
                                    if (term?.id != candidate.id) onTermChanged()
                                    selectedTermId = candidate.id
                                },
                            )
                        }
                    }
                }
            }
            // Only a Pending state exposes the attempt data used for the status message, the check
            // button and the abandon action.
            val pendingState = checkoutState as? CheckoutState.Pending
            val statusMessage = when {
                pendingState != null -> stringResource(pendingState.planPaymentMessage())
                // An Active state shows a confirmation message that depends on whether an amount
                // is present.
                checkoutState is CheckoutState.Active -> stringResource(if (checkoutState.amount != null) R.string.streak_freeze_payment_confirmed else R.string.payment_active)
                else -> null
            }
            // Footer stays fixed below the scrollable content.
            PaywallFooter(
                buttonText = when {
                    // The branch order sets priority: a pending payment always shows the check
                    // label, whatever the tier or term.
                    pendingState != null -> stringResource(R.string.payment_check)
                    // A null label makes PaywallFooter omit the button entirely while the state is
                    // Active.
                    checkoutState is CheckoutState.Active -> null
                    checkoutState == CheckoutState.Working -> stringResource(R.string.checkout_loading)
                    // Access and ownership are checked before the term, so a tier without the
                    // requested access or one already owned never shows a buy label.
                    !tier.includesRequestedAccess -> stringResource(R.string.paywall_choose_access_plan)
                    tier.permanentlyOwned -> stringResource(R.string.catalog_permanent_access)
                    // Only a non-default term gets a formatted label with the tier and term
                    // titles, using the discount wording when the term has an original total; the
                    // default term falls through to the tier's button text, or the paywall's when
                    // that is blank or null.
                    term != null && term.id != tier.defaultTermId -> stringResource(
                        if (term.originalTotal != null) R.string.paywall_buy_term_discount else R.string.paywall_buy_term,
                        tier.title,
                        term.title,
                    )
                    else -> tier.buttonText?.ifBlank { null } ?: paywall.buttonText
                },
                buttonTextColor = buttonColor,
                dismissText = paywall.dismissText,
                panelColor = panelColor,
                textColor = cardColor,
                accentColor = accentColor,
                statusMessage = statusMessage,
                onAbandon = pendingState?.takeIf { it.canAbandon }?.let { pending ->
                    { onAbandonAttempt(pending.attemptId) }
                },
                onCheckout = if (pendingState != null) onCheckPayment else term?.takeIf {
                    // A pending payment always makes the button call onCheckPayment; otherwise a
                    // checkout action exists only when a term is resolved, the state allows
                    // choosing a plan, and the tier has the requested access and is not owned, and
                    // a null action disables the button.
                    checkoutState.canChoosePaywallPlan() && tier.includesRequestedAccess && !tier.permanentlyOwned
                }?.let { selected -> { onCheckout(tier, selected) } },
                onDismiss = { onPaywallDismissed(tier, term); onDismiss() },
            )
        }
    }
}

/**
 * Lays out the tier title, optional description and included-features label in a weighted column,
 * then a thin divider and the artwork; under the forced right-to-left direction the text sits on
 * the right.
 */
@Composable
private fun PaywallHeader(tier: PaywallTier, textColor: Color, modifier: Modifier = Modifier) {
    val text = AppTheme.typography.faBodyCharacterStyle
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 140.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                tier.title,
                modifier = Modifier.semantics { heading() },
                style = AppTheme.typography.faPageHeaderOppositeCharacterStyle.copy(
                    color = textColor, fontSize = 24.sp, lineHeight = 32.sp,
                    textDirection = TextDirection.ContentOrRtl,
                ),
            )
            // Blank strings are treated as absent, so no empty Text adds spacing to the column.
            tier.description?.ifBlank { null }?.let {
                Text(
                    it, style = text.copy(
                        color = textColor.copy(alpha = .82f), fontSize = 13.sp, lineHeight = 20.sp,
                        textDirection = TextDirection.ContentOrRtl,
                    ),
                )
            }
            // Slightly fainter than the description (alpha .78 versus .82) and one step smaller.
            tier.includesLabel?.ifBlank { null }?.let {
                Text(
                    it, style = text.copy(
                        color = textColor.copy(alpha = .78f), fontSize = 12.sp, lineHeight = 18.sp,
                        textDirection = TextDirection.ContentOrRtl,
                    ),
                )
            }
        }
        // A 1dp by 50dp divider at 38% of the text color.
        Box(Modifier.width(1.dp).height(50.dp).background(textColor.copy(alpha = .38f)))
        PaywallArtwork(tier.animationUrl, tier.thumbnailUrl)
    }
}

/**
 * Loads a Lottie animation from animationUrl when it is not blank, else from the bundled raw
 * resource; while the composition value is null, the thumbnail is shown through Coil instead.
 */
@Composable
private fun PaywallArtwork(animationUrl: String?, thumbnailUrl: String?) {
    val url = animationUrl?.takeIf { it.isNotBlank() }
    val result = rememberLottieComposition(
        if (url != null) LottieCompositionSpec.Url(url)
        else LottieCompositionSpec.RawRes(R.raw.paywall_artwork),
    )
    // Int.MAX_VALUE iterations keeps the animation looping while it is on screen.
    result.value?.let {
        LottieAnimation(
            it,
            modifier = Modifier.size(104.dp),
            iterations = Int.MAX_VALUE,
            contentScale = ContentScale.Fit,
        )
    } ?: AsyncImage(thumbnailUrl, null, modifier = Modifier.size(104.dp), contentScale = ContentScale.Fit)
}

/**
 * Draws a segmented control with one equal-width cell per tier; IntrinsicSize.Min on the row
 * together with fillMaxHeight on each cell makes every cell as tall as the tallest title.
 */
@Composable
private fun PaywallTierPicker(
    tiers: List<PaywallTier>,
    selectedId: String,
    activeOffers: Set<String>,
    textColor: Color,
    onSelect: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(textColor.copy(alpha = .08f), planShape)
            .padding(3.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        tiers.forEach { candidate ->
            val active = candidate.id == selectedId
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .heightIn(min = 48.dp)
                    .selectable(active, role = Role.RadioButton) { onSelect(candidate.id) },
                contentAlignment = Alignment.Center,
            ) {
                // The selected pill is declared before the title so it draws behind it, and
                // matchParentSize keeps it from changing the cell's measured size.
                if (active) Box(
                    Modifier
                        .matchParentSize()
                        .background(AppTheme.colors.whiteFlexible, planShape)
                        .border(1.dp, textColor.copy(alpha = .12f), planShape),
                )
                Text(
                    candidate.title, modifier = Modifier.padding(horizontal = 6.dp, vertical = 12.dp),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.faSubtitle1OppositeCharacterStyle.copy(
                        color = textColor, fontSize = 14.sp, lineHeight = 21.sp,
                        textDirection = TextDirection.ContentOrRtl,
                    ),
                )
                // The badge needs both a discount percent and an offer id that is still active.
                candidate.offer?.discountPercent?.takeIf { candidate.id in activeOffers }?.let {
                    val discount = paywallDiscountLabel(it)
                    // The visible label is replaced for screen readers by this localized sentence
                    // via clearAndSetSemantics.
                    val discountAccessibility =
                        stringResource(R.string.paywall_discount_badge, discount)
                    // TopEnd under the forced right-to-left direction is the top-left corner, and
                    // the negative offset lifts the badge past the cell's top edge.
                    Text(
                        discount,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(y = (-9).dp)
                            .padding(end = 8.dp)
                            .background(AppTheme.colors.accent2Dark, RoundedCornerShape(20.dp))
                            .padding(horizontal = 6.dp, vertical = 1.dp)
                            .clearAndSetSemantics { contentDescription = discountAccessibility },
                        style = AppTheme.typography.faBodyCharacterStyle.copy(
                            color = Color.White, fontSize = 12.sp,
                            lineHeight = 16.sp, fontWeight = FontWeight.Bold,
                            textDirection = TextDirection.Rtl,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * The whole row is the selectable radio target; the RadioButton has no click handler of its own
 * and only reflects the selected flag. Details sit in one weighted half and prices in the other.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PaywallDurationCard(
    term: PaywallTerm,
    selected: Boolean,
    textColor: Color,
    accentColor: Color,
    onClick: () -> Unit,
) {
    val detailStyle = AppTheme.typography.faBodyCharacterStyle.copy(
        color = textColor.copy(alpha = .72f),
        fontSize = 12.sp,
        lineHeight = 18.sp,
        textDirection = TextDirection.ContentOrRtl,
    )
    // clip comes before background and selectable so both the tint and the press ripple stay
    // inside the rounded shape; the selected card gets a 2dp accent border, others a 1dp faint
    // one.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .clip(planShape)
            .background(if (selected) accentColor.copy(alpha = .13f) else Color.Transparent)
            .border(if (selected) 2.dp else 1.dp, if (selected) accentColor else textColor.copy(alpha = .34f), planShape)
            .selectable(selected, role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected,
            onClick = null,
            modifier = Modifier.size(18.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = textColor,
                unselectedColor = textColor.copy(alpha = .54f),
            ),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    term.title,
                    style = AppTheme.typography.faSubtitle1OppositeCharacterStyle.copy(
                        color = textColor,
                        fontSize = 16.sp,
                        lineHeight = 23.sp,
                        textDirection = TextDirection.ContentOrRtl,
                    ),
                )
                // Badge colors come from the term with fallbacks to the accent color and black,
                // and width is capped at 76dp so long text wraps.
                term.badge?.takeIf { it.text.isNotBlank() }?.let { badge ->
                    Text(
                        badge.text,
                        modifier = Modifier
                            .widthIn(max = 76.dp)
                            .background(badge.backgroundColor.paywallColor(accentColor), planShape)
                            .padding(horizontal = 5.dp, vertical = 2.dp),
                        textAlign = TextAlign.Center,
                        style = detailStyle.copy(
                            color = badge.textColor.paywallColor(Color.Black),
                            fontSize = 10.sp,
                            lineHeight = 14.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                }
            }
            // The unit label is shown only for terms without a month count.
            if (term.months == null) term.unitLabel?.ifBlank { null }?.let {
                Text(it, style = detailStyle)
            }
            term.description?.ifBlank { null }?.let {
                // The description goes through DateUtilImpl.englishToPersian, the same call used
                // for the totals.
                Text(DateUtilImpl.englishToPersian(it), style = detailStyle)
            }
        }
        // Prices are pushed to the end edge and can wrap onto a second line when the card is
        // narrow.
        FlowRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
        ) {
            // Price text is forced to right-to-left direction instead of following its content.
            val priceStyle = detailStyle.copy(textAlign = TextAlign.Left, textDirection = TextDirection.Rtl)
            // alignBy(LastBaseline) lines up the current total, the last line of this column, with
            // the baseline of the currency symbol.
            Column(
                modifier = Modifier.alignBy(LastBaseline),
                horizontalAlignment = Alignment.End,
            ) {
                // The struck-through original total appears only when the term has one.
                term.originalTotal?.let {
                    Text(
                        formatPaywallTotal(it),
                        textDecoration = TextDecoration.LineThrough,
                        style = priceStyle.copy(
                            fontSize = 14.sp,
                            lineHeight = 20.sp,
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                }
                Text(
                    formatPaywallTotal(term.total),
                    style = priceStyle.copy(
                        color = textColor,
                        fontSize = 20.sp,
                        lineHeight = 26.sp,
                        fontWeight = FontWeight.ExtraBold,
                    ),
                )
            }
            // The trimmed currency string is the alternate text of the inline placeholder, while
            // the visible glyph is the drawable below.
            val toman = stringResource(R.string.toman).trim()
            Text(
                buildAnnotatedString { appendInlineContent("toman", toman) },
                modifier = Modifier.alignBy(LastBaseline),
                inlineContent = mapOf("toman" to InlineTextContent(Placeholder(16.sp, 16.sp, PlaceholderVerticalAlign.TextCenter)) {
                    // The drawable is tinted with the card text color so it follows the theme.
                    Image(painterResource(R.drawable.paywall_toman), null, Modifier.fillMaxSize(), colorFilter = ColorFilter.tint(textColor))
                }),
                style = priceStyle.copy(fontSize = 20.sp, lineHeight = 26.sp),
            )
        }
    }
}

/**
 * Stacks an optional status message, the optional checkout button, an optional abandon button and
 * an always present dismiss link. A null buttonText hides the button, and a null onCheckout keeps
 * it visible but disabled.
 */
@Composable
private fun PaywallFooter(
    buttonText: String?,
    buttonTextColor: Color,
    dismissText: String,
    panelColor: Color,
    textColor: Color,
    accentColor: Color,
    statusMessage: String?,
    onAbandon: (() -> Unit)?,
    onCheckout: (() -> Unit)?,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(panelColor)
            .navigationBarsPadding()
            .padding(horizontal = 14.dp)
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The polite live region makes screen readers announce status changes without moving
        // focus.
        statusMessage?.let {
            Text(
                it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                style = AppTheme.typography.faBodyCharacterStyle.copy(
                    color = textColor,
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                    textDirection = TextDirection.ContentOrRtl,
                ),
                textAlign = TextAlign.Center,
            )
        }
        buttonText?.let { label ->
            Button(
                onClick = { onCheckout?.invoke() },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 52.dp),
                enabled = onCheckout != null,
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                shape = planShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = accentColor, contentColor = buttonTextColor),
            ) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // A disabled button draws its label in the card text color instead of the
                    // button text color.
                    Text(
                        label,
                        modifier = Modifier.padding(horizontal = 24.dp),
                        style = AppTheme.typography.button.copy(
                            color = if (onCheckout != null) buttonTextColor else textColor,
                            fontSize = 15.sp,
                            lineHeight = 22.sp,
                            textDirection = TextDirection.ContentOrRtl,
                        ),
                        textAlign = TextAlign.Center,
                    )
                    // The arrow appears only when the button has an action.
                    if (onCheckout != null) Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(20.dp),
                    )
                }
            }
        }
        // Shown only when the pending attempt can be abandoned; it passes that attempt's id to
        // onAbandonAttempt.
        onAbandon?.let { abandon ->
            TextButton(
                onClick = abandon,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
            ) { Text(stringResource(R.string.cancel_payment_attempt), color = textColor, style = AppTheme.typography.faBodyCharacterStyle) }
        }
        // Has a minimum 48dp touch height and a button role, so it stays reachable and announced
        // even though it is styled as plain text.
        Text(
            dismissText,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .clickable(role = Role.Button, onClick = onDismiss)
                .padding(vertical = 12.dp),
            style = AppTheme.typography.faBodyCharacterStyle.copy(
                color = textColor.copy(alpha = .72f),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                textDirection = TextDirection.ContentOrRtl,
            ),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Null gives the fallback, and any string that parseColor rejects, such as "oops", throws inside
 * runCatching and also gives the fallback, so a bad color value never crashes the screen.
 */
fun String?.paywallColor(fallback: Color): Color =
    if (this == null) fallback else
        runCatching { Color(AndroidColor.parseColor(this)) }.getOrDefault(fallback)

/**
 * Groups digits with US separators first, for example 1250000 becomes "1,250,000", and then passes
 * the result through englishToPersian.
 */
private fun formatPaywallTotal(total: Long): String =
    DateUtilImpl.englishToPersian(NumberFormat.getIntegerInstance(Locale.US).format(total))

/**
 * One 10dp rounded shape shared by the picker, its pill, duration cards, badges and the checkout
 * button, so their corners match.
 */
private val planShape = RoundedCornerShape(10.dp)

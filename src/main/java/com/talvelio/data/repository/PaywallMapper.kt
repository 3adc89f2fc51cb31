/*
 * Turns a remote purchase catalog into a three-tier paywall, or into null when the configuration
 * doesn't match what the screen expects. totalPaywall checks the flow, the layout, the tier and
 * term ids and the action bar. It then maps each picker option to a tier and each variation to a
 * term, checking every price and provider variation against the catalog item the option points to.
 * Any failed check returns null from the whole function, not just from the current tier or term,
 * because the lambdas passed to map are inline. The private helpers handle access coverage, badges
 * and the time-limited offer.
 */
package com.talvelio.data.repository

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import com.talvelio.data.models.Paywall
import com.talvelio.data.models.PaywallBadge
import com.talvelio.data.models.PaywallOffer
import com.talvelio.data.models.PaywallTerm
import com.talvelio.data.models.PaywallTier
import com.talvelio.data.source.remote.api.PaywallBadgeResponse
import com.talvelio.data.source.remote.api.PaywallOfferResponse
import com.talvelio.data.source.remote.api.PaywallTermResponse
import com.talvelio.data.source.remote.api.PaywallTierResponse
import com.talvelio.data.source.remote.api.PurchaseCatalog
import com.talvelio.data.source.remote.api.PurchaseCatalogItem
import com.talvelio.data.responses.Variation
import kotlin.math.roundToInt

private const val TOTAL_VARIANT = "3_option_total"
private const val YEARLY_MONTHS = 12
private const val UNLIMITED = "unlimited"
private const val YEARLY = "yearly"
private const val SAVING_PERCENT = "{saving_percent}"

/**
 * Keys are the picker option ids and values are the slugs their access items must carry, so
 * "ai_gold" must point to an item with slug "ai-gold".
 */
private val tierSlugs = mapOf(
    "gold" to "gold",
    "ai_gold" to "ai-gold",
    "diamond" to "diamond"
)

/**
 * Term ids and their lengths in months; null marks the unlimited term, which is priced as one
 * total with no monthly length.
 */
private val termMonths = mapOf(
    "monthly" to 1,
    "six_months" to 6,
    "yearly" to 12,
    "unlimited" to null
)

fun PurchaseCatalog.totalPaywall(
    gson: Gson,
    courseItemId: Long?,
    permanentlyOwnedItemIds: Set<Long>
): Paywall? {
    if (purchaseFlow?.key != "purchase_flow_v1" || purchaseFlow.variant != TOTAL_VARIANT) {
        return null
    }

    val paywall = paywall ?: return null
    if (paywall.layout != "3_options") {
        return null
    }

    val picker = paywall.picker ?: return null
    val options = picker.options ?: return null
    // Comparing sets alone would accept duplicates, so the size check is also needed: [gold,
    // ai_gold, diamond, diamond] gives the right set but size 4, and is rejected.
    if (options.map(PaywallTierResponse::id).toSet() != tierSlugs.keys || options.size != tierSlugs.size) {
        return null
    }

    val variations = paywall.variations ?: return null
    if (variations.map(PaywallTermResponse::id).toSet() != termMonths.keys || variations.size != termMonths.size) {
        return null
    }

    val defaultVariationId = paywall.defaultVariationId ?: return null
    if (!termMonths.containsKey(defaultVariationId)) {
        return null
    }

    val pickedOption = options.firstOrNull(PaywallTierResponse::checked)
        ?: return null
    val pickedOptionId = pickedOption.id ?: return null

    val actionBar = paywall.actionBar ?: return null
    val buttonText = actionBar.buttonText?.takeIf(String::isNotBlank) ?: return null
    val dismissText = actionBar.dismissText?.takeIf(String::isNotBlank) ?: return null

    val catalogItems = items.orEmpty().associateBy(PurchaseCatalogItem::id)
    // A null courseItemId means no specific access was requested, while a non-null id that is
    // absent from the catalog or has no data cancels the whole paywall.
    val requestedItem = if (courseItemId == null) {
        null
    } else {
        catalogItems[courseItemId]?.takeIf { it.data != null } ?: return null
    }
    // An owner of the diamond item gets no paywall at all, even when other tiers would still be
    // selectable.
    if (
        options.any { option ->
            option.id == "diamond" && option.catalogItemId in permanentlyOwnedItemIds
        }
    ) {
        return null
    }
    val tiers = options.map { option ->
        val tierId = option.id ?: return null
        val catalogItemId = option.catalogItemId
            ?.takeIf { it > 0L }
            ?: return null
        val catalogItem = catalogItems[catalogItemId] ?: return null
        val accessData = catalogItem.data ?: return null
        if (accessData.type != "access" || accessData.slug != tierSlugs[tierId]) {
            return null
        }

        val header = option.header ?: paywall.header
        val title = option.title?.takeIf(String::isNotBlank)
            ?: header?.title?.takeIf(String::isNotBlank)
            ?: return null
        val theming = option.theming ?: paywall.theming
        val defaultTermId = option.defaultVariationId ?: defaultVariationId
        if (!termMonths.containsKey(defaultTermId)) {
            return null
        }
        val variationIds = option.variationIds ?: return null
        val values = option.values ?: return null
        // Yearly and unlimited must name the same provider variation, because the unlimited term
        // is matched against a twelve-month duration at the check below.
        if (variationIds[YEARLY] != variationIds[UNLIMITED]) {
            return null
        }

        val terms = variations.map { term ->
            val termId = term.id ?: return null
            // getValue cannot fail here, because the check on variations above already made every
            // term id a key of termMonths.
            val expectedMonths = termMonths.getValue(termId)
            // The stated months must agree with the table, so the unlimited term must have null
            // months.
            if (expectedMonths != term.months) {
                return null
            }

            val providerVariationId = variationIds[termId]
                ?.takeIf { it > 0L }
                ?: return null
            // The access item must offer this variation with a matching duration
            accessData.values?.variations.orEmpty().firstOrNull { item ->
                item.id == providerVariationId &&
                    item.duration == ((expectedMonths ?: YEARLY_MONTHS).toLong())
            } ?: return null
            val totalPriceCents = values[termId]
                ?.takeIf { it >= 0L }
                ?: return null
            // The original price is kept only when it exceeds the charged total; otherwise there
            // is no strikethrough.
            val originalTotalPriceCents = option.originalValues
                ?.get(termId)
                ?.takeIf { it > totalPriceCents }
            val label = term.title?.takeIf(String::isNotBlank) ?: return null
            // compareTo names another term id, and that term's total serves as the monthly
            // reference price for the saving percent.
            val fullPriceTotal = term.compareTo
                ?.let(values::get)
                ?.takeIf { it > 0L }
            val description = term.description?.let {
                if (!it.contains(SAVING_PERCENT)) {
                    it
                } else if (fullPriceTotal == null) {
                    null
                } else {
                    // Worked example: a yearly total of 6000 against a reference of 1000 gives 1 -
                    // 6000/12/1000 = 0.5, so 50 replaces the placeholder. For unlimited, months is
                    // 1, so the whole total is compared with the reference.
                    val months = expectedMonths ?: 1
                    val calculatedPercent =
                        ((1.0 - totalPriceCents.toDouble() / months / fullPriceTotal) * 100)
                            .roundToInt()
                    // A saving of zero or less drops the description instead of showing a
                    // non-positive percent.
                    calculatedPercent
                        .takeIf { percent -> percent > 0 }
                        ?.let { percent ->
                            it.replace(SAVING_PERCENT, percent.toString())
                        }
                }
            }
            // Only the unlimited term shows a unit label.
            val suffix = term.unitLabel.takeIf { expectedMonths == null }
            // A tag set on the option for this term wins over the term's shared tag, and a tag
            // with blank text yields no badge.
            val badge = (
                option.variationTags?.get(termId)
                    ?: term.tag
                )
                ?.toBadge()
            PaywallTerm(
                id = termId,
                title = label,
                months = expectedMonths,
                total = totalPriceCents,
                originalTotal = originalTotalPriceCents,
                unitLabel = suffix,
                badge = badge,
                checkoutVariation = Variation(
                    id = providerVariationId.toString(),
                    title = label,
                    frontTitle = label,
                    strikethroughTitle = null,
                    subtitle = "",
                    default = termId == defaultTermId,
                    priceDroppedThousands = totalPriceCents / 1000.0,
                    subscriptionDuration = expectedMonths?.toLong() ?: 0,
                ).apply {
                    thumbnail = accessData.images?.thumbnail
                    subscriptionId = catalogItemId.toString()
                    subscriptionTitle = title
                    isLifetime = expectedMonths == null
                    purchaseFlowVariant = "3_option_total"
                },
                description = description
            )
        }
        PaywallTier(
            id = tierId,
            title = title,
            description = option.description,
            includesLabel = option.includesLabel,
            animationUrl = header?.animationUrl,
            backgroundGradient = theming?.backgroundGradient.orEmpty(),
            textColor = theming?.textColor,
            cardBackgroundColor = theming?.cardBackgroundColor,
            priceColor = theming?.priceColor,
            defaultTermId = defaultTermId,
            buttonText = option.buttonText,
            terms = terms,
            offer = option.offerBar?.toOffer(gson, terms),
            thumbnailUrl = accessData.images?.thumbnail,
            permanentlyOwned = option.catalogItemId in permanentlyOwnedItemIds,
            includesRequestedAccess = requestedItem == null ||
                catalogItem.covers(requestedItem)
        )
    }

    // Tiers that don't cover the requested course or are already owned stay in the list but can't
    // be the default. The option marked checked is preferred, then the first eligible tier, and
    // null is returned when none is eligible.
    val selectable = tiers.filter { it.includesRequestedAccess && !it.permanentlyOwned }
    val selected = selectable.firstOrNull { it.id == pickedOptionId }
        ?: selectable.firstOrNull()
        ?: return null

    return Paywall(
        tiers = tiers,
        defaultTierId = selected.id,
        dismissText = dismissText,
        buttonText = buttonText,
        buttonTextColor = actionBar.buttonTextColor
    )
}

/**
 * Coverage holds when this item's granted ids include the requested item. It also holds when this
 * is the diamond item, lists its own id among its grants, and the requested access slug passes
 * hasDiamondCoverage.
 */
private fun PurchaseCatalogItem.covers(requestedItem: PurchaseCatalogItem): Boolean {
    val grantedItemIds = grantedItemIds()
    return requestedItem.id in grantedItemIds ||
        (
            data?.slug == "diamond" &&
                id in grantedItemIds &&
                requestedItem.data?.type == "access" &&
                requestedItem.data.slug.orEmpty().hasDiamondCoverage()
            )
}

private fun PaywallBadgeResponse.toBadge(): PaywallBadge? {
    val badgeText = text?.takeIf(String::isNotBlank) ?: return null
    return PaywallBadge(
        text = badgeText,
        backgroundColor = backgroundColor,
        textColor = textColor
    )
}

private fun PaywallOfferResponse.toOffer(
    gson: Gson,
    terms: List<PaywallTerm>
): PaywallOffer? {
    // The offer is dropped when its text is blank or its expiry date is missing or fails to parse
    // into a timestamp.
    val offerText = text?.takeIf(String::isNotBlank) ?: return null
    val expiryAt = expiryDate
        ?.let { gson.timestamp(JsonPrimitive(it))?.time }
        ?: return null
    // Discount percent is shown only when every term shares the same one
    val relatedPercent = terms.map { option ->
        option.originalTotal?.let { original ->
            (((original - option.total) * 100.0) / original)
                .roundToInt()
                .takeIf { it in 1..100 }
        }
    }.distinct().singleOrNull()
    return PaywallOffer(
        title = offerText,
        endsAtMillis = expiryAt,
        backgroundColor = backgroundColor,
        textColor = textColor,
        discountPercent = relatedPercent
    )
}

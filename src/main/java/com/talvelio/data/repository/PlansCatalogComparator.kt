package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.PurchaseCatalogItem

// The course's own item sorts first, the rest follow the classic plan slug order.
private class PlansCatalogComparator(
    private val courseItemId: Long?
) : Comparator<PurchaseCatalogItem> {
    override fun compare(a: PurchaseCatalogItem, b: PurchaseCatalogItem): Int {
        // indexOf gives -1 for a missing or unlisted slug, so such items tie with the course item.
        val aValue = if (courseItemId != null && a.id == courseItemId) -1 else CheckoutRepository.CLASSIC_PLAN_SLUGS.indexOf(a.data?.slug)
        val bValue = if (courseItemId != null && b.id == courseItemId) -1 else CheckoutRepository.CLASSIC_PLAN_SLUGS.indexOf(b.data?.slug)
        return compareValues(aValue, bValue)
    }
}

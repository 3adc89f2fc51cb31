/*
 * Models a plans catalog as loading, failed, an available PlansCatalog, or a Play state holding a
 * nullable offer and four flags that all default to false.
 */
package com.talvelio.ui.main.plans

import com.talvelio.data.repository.PlansCatalog
import com.talvelio.data.repository.PlayOffer

sealed interface CatalogState {
    object Loading : CatalogState

    object Failed : CatalogState

    data class Available(val catalog: PlansCatalog) : CatalogState

    data class Play(
        val offer: PlayOffer?,
        val owned: Boolean = false,
        val working: Boolean = false,
        val pending: Boolean = false,
        val confirmed: Boolean = false,
    ) : CatalogState
}

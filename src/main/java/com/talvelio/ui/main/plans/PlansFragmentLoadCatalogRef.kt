/*
 * Turns a StreakOfferViewModel into a suspend producer of PlansCatalog; each call suspends in
 * takePrefetchedCatalog on the bound receiver and returns its result.
 */
package com.talvelio.ui.main.plans

import com.talvelio.data.repository.PlansCatalog

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound suspend reference to StreakOfferViewModel.takePrefetchedCatalog.
internal class PlansFragmentLoadCatalogRef(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, StreakOfferViewModel::class.java, "takePrefetchedCatalog",
    "takePrefetchedCatalog(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0,
), suspend () -> PlansCatalog {
    /**
     * Must run inside a coroutine; exceptions and cancellation from takePrefetchedCatalog are not
     * caught here.
     */
    override suspend fun invoke(): PlansCatalog =
        (receiver as StreakOfferViewModel).takePrefetchedCatalog()
}

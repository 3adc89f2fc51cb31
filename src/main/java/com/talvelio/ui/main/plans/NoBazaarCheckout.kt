/*
 * Supplies no Bazaar checkout: the factory always returns null.
 */
package com.talvelio.ui.main.plans

import androidx.fragment.app.Fragment

fun createBazaarCheckout(fragment: Fragment): BazaarCheckout? = null

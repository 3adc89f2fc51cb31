/*
 * Holds one private bundle-argument key constant, visible only in this file.
 */
package com.talvelio.ui.onBoarding.landingItem

private const val ARG_PARAM1 = "param1"

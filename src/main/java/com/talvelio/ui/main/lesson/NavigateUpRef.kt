/*
 * Each invocation calls navigateUp on the held NavController, discarding its Boolean.
 */
package com.talvelio.ui.main.lesson

import androidx.navigation.NavController

internal class NavigateUpRef(private val nav: NavController) : () -> Unit {
    override fun invoke() { nav.navigateUp() }
}

/*
 * Declares a ViewModel with no state or behavior of its own.
 */
package com.talvelio.ui.main

import androidx.lifecycle.ViewModel

class DummyViewModel : ViewModel()

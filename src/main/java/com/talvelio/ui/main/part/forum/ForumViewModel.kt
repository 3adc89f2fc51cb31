/*
 * Backs the forum screen with a Hilt-injected ViewModel that adds nothing to BaseViewModel.
 */
package com.talvelio.ui.main.part.forum

import dagger.hilt.android.lifecycle.HiltViewModel
import com.talvelio.tools.base.BaseViewModel
import javax.inject.Inject

@HiltViewModel
class ForumViewModel @Inject constructor() : BaseViewModel()

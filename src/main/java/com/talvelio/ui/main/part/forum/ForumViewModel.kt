package com.talvelio.ui.main.part.forum

import com.talvelio.tools.base.BaseViewModel
import javax.inject.Inject

class ForumViewModel @Inject constructor() : BaseViewModel()

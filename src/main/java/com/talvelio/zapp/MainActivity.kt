package com.talvelio.zapp

import com.talvelio.common.util.ZActivity

/**
 * The older version's home screen, as far as LauncherActivity, OnboardingActivity and
 * InboxActivity start it.
 */
class MainActivity : ZActivity()

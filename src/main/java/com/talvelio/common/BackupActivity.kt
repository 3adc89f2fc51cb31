package com.talvelio.common

import com.talvelio.common.util.ZActivity

/**
 * The older version's backup screen, as far as LauncherActivity starts it for a result (with the
 * "onlyRestore" extra).
 */
class BackupActivity : ZActivity()

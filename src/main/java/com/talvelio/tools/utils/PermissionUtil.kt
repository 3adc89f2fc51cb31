/*
 * Registers a permission-request launcher on a fragment and forwards the granted flag to the given
 * callback.
 */
package com.talvelio.tools.utils

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * registerForActivityResult must be called before the fragment reaches STARTED, so this should run
 * during fragment creation.
 */
fun Fragment.requestPermissionLauncher(onHandlePermissionResult: (isGranted: Boolean) -> Unit): ActivityResultLauncher<String> {
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            onHandlePermissionResult(isGranted)
        }
    return requestPermissionLauncher
}

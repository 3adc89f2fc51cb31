/*
 * Returns UnavailablePlayBilling for whatever context is passed in.
 */
package com.talvelio.data.repository

import android.content.Context

internal fun createPlayBilling(context: Context): PlayBilling = UnavailablePlayBilling

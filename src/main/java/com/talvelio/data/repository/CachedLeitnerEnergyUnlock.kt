/*
 * Declares a two-valued state, ACTIVE or UNCONFIRMED, with no other behaviour.
 */
package com.talvelio.data.repository

enum class CachedLeitnerEnergyUnlock { ACTIVE, UNCONFIRMED }

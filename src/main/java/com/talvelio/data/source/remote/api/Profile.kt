/*
 * Pairs a numeric profile id with its ProfileData payload.
 */
package com.talvelio.data.source.remote.api

data class Profile(
    val id: Long,
    val data: ProfileData,
)

/*
 * Pairs the saved profile with a field-keyed server error, null when no message qualified.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.ServerErrorModel
import com.talvelio.data.source.remote.responses.ProfileResponse

data class ProfileUpdateResult(
    val profile: ProfileResponse,
    val error: ServerErrorModel?
)

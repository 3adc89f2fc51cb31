/*
 * Return type of the student/setting call, wrapping a nullable StudentSettings under the settings
 * key.
 */
package com.talvelio.data.source.remote.api

data class StudentSettingsResponse(
    val settings: StudentSettings?
)

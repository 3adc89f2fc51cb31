/*
 * Holds one log record: message fields fixed at construction, plus mutable user and device fields
 * that default to empty text or -1.
 */
package com.talvelio.data.models

data class GrayLogModel(
    val version: String,
    val host: String,
    val short_message: String,
    val full_message: String,
    val timestamp: Double,
    var uid: String? = "",
    var email: String? ="",
    var username: String? ="",
    var phone: String? = "",
    var fcmToken: String? = "",
    var did: Long? = -1,
    var versionNumber: Int = -1,
    var versionName: String = "",
    var androidVersion: String = "",
    var flavor: String = "",
    var model: String = "",
    var ip: String = ""
)

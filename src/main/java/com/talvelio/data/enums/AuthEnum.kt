/*
 * Ties each sign-in, sign-up or OTP verification mode to its type string.
 */
package com.talvelio.data.enums

enum class AuthEnum(val type: String) {
    SIGN_IN_PASSWORD("signin_password"),
    SIGN_IN_GOOGLE("signin_google"),
    SIGN_UP_GOOGLE("signup_google"),
    SIGN_IN_OTP("signin_otp"),
    SIGN_UP_OTP("signup_otp"),
    VERIFY_OTP("verify_otp")
}

/*
 * Bare constants classifying error kinds, from API and network to access failures.
 */
package com.talvelio.data.enums

enum class ErrorTypesEnum {
    ApiError,
    SessionExpiredError,
    TimeoutError,
    Network,
    Access,
    BadRequest,
    FileException,
    Failure,
    AccessDenied,
    Unauthorized,
    UnProcessable
}

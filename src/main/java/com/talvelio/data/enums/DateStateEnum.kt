/*
 * Five bare constants: NONE, a single streaked day, or a chain's start, middle or end.
 */
package com.talvelio.data.enums

enum class DateStateEnum {
    NONE,
    SINGLE_DAY_STREAKED,
    START_CHAIN_STREAKED,
    BETWEEN_CHAIN_STREAKED,
    END_CHAIN_STREAKED
}

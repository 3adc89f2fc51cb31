/*
 * Names the three market options that the app distinguishes between.
 */
package com.talvelio.data.enums

enum class MarketEnum {
    CAFE, MYKET, GOOGLE
}

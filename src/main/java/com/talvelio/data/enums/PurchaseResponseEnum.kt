/*
 * Three purchase response kinds, each carrying a lowercase snake_case string type.
 */
package com.talvelio.data.enums

enum class PurchaseResponseEnum(val type: String) {
    PRICE_AND_PRICE_PER_MONTH("price_and_price_per_month"),
    PRICE("price"),
    PRICE_PER_MONTH("price_per_month")
}

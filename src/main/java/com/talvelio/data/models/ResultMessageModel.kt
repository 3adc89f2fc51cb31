/*
 * Reports whether an operation succeeded, together with its message and a MarketEnum value.
 */
package com.talvelio.data.models

import com.talvelio.data.enums.MarketEnum

data class ResultMessageModel(
    val isSuccess: Boolean,
    val message: String,
    val market: MarketEnum
)

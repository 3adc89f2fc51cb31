/*
 * Three rating kinds, each paired with the snake_case string kept in type.
 */
package com.talvelio.data.enums

enum class RatingEnum(val type:String){
    POST_USER_RATING("post_user_rating"),
    USER_RATING("user_rating"),
    TOTAL_RATING("total_rating")
}

/*
 * Names the states of a comment list's load-more control.
 */
package com.talvelio.data.enums

enum class LoadCommentStatusEnum {
    EMPTY, HIDE_MORE, SHOW_MORE
}

/*
 * Defines exactly two AI action values, Ask and Practice.
 */
package com.talvelio.ui.main.lesson.views

enum class MediacastAiAction {
    Ask,
    Practice,
}

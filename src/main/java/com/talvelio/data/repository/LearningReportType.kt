/*
 * Pairs each report kind with the lowercase string stored in wireValue.
 */
package com.talvelio.data.repository

enum class LearningReportType(val wireValue: String) {
    QUESTION("question"),
    TIP("tip"),
    AI_THREAD("ai_thread"),
}

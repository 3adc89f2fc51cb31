/*
 * Holds one day's totals, built by mergeStudyDay from that day's experience rows using their
 * smallest goal.
 */
package com.talvelio.data.repository

internal data class StudyDay(val xp: Int, val goal: Int, val studyMinutes: Float, val frozen: Boolean)

/*
 * Mutable per-word counts that callers adjust in place, one step at a time.
 */
package com.talvelio.data.models

data class WordStatusModel(
                                   var totalCount: Int,
                                   var knownOrGraduateCount: Int,
                                   var learningCount: Int
) {
  /**
   * Declared outside the constructor, so the data class's equals, hashCode and copy ignore it.
   */
  var difficulty: Int = -1

  fun incrementKnownOrGraduate() {
    knownOrGraduateCount++
  }

  fun incrementLearning() {
    learningCount++
  }

  fun decrementTotal() {
    totalCount--
  }
}

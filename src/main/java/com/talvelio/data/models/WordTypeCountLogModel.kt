/*
 * Mutable tally of words per type, every count starting at zero.
 */
package com.talvelio.data.models

data class WordTypeCountLogModel(
  var new:              Int = 0,
  var comment:          Int = 0,
  var ignore:           Int = 0,
  var learning:         Int = 0,
  var knowOrGraduate:   Int = 0,
)
{
  /**
   * Total across all five counts.
   */
  fun sum():Int{
    return new+comment+ignore+learning+knowOrGraduate
  }
}

/*
 * Requires every general search row to expose a string id.
 */
package com.talvelio.data.interfaces

interface GeneralSearchRow  {
    val id:String
}

/*
 * Maps each group to its className string, for example TopView to "Top_view".
 */
package com.talvelio.data.enums

enum class ClassGroup(val className: String) {
    TopView("Top_view"),
    ContentCover("Content_cover"),
    ContentList("Content_list"),
    Category("Category"),
    Tag("Tag"),
    People("People"),
    Interface("Interface")
}

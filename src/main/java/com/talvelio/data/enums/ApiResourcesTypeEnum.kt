/*
 * Holds two resource kinds, each with the path string it maps to.
 */
package com.talvelio.data.enums

enum class ApiResourcesTypeEnum(val path: String) {
    CONTENT("contents"),
    SAMPLE("examples")
}

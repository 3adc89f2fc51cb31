/*
 * Looks up a word's definition in a dictionary SQLite database that has a `words` table with
 * `word` and `definition` columns. `lookup` turns the query into variant terms and tries exact
 * matches first, then LIKE patterns, and wraps the result in the `info.base_html` template. `find`
 * reads a definition stored as text or as a gzip blob. The object holds no mutable state; its
 * regexes are immutable shared fields.
 */
package com.talvelio.data.repository

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

/** Reads definitions from dictionary SQLite databases. */
internal object DictionaryFile {
    /** True when the database has a `words` table. */
    fun hasModernSchema(database: SQLiteDatabase): Boolean {
        val cursor = database.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'words'",
            null
        )
        cursor.use { return it.moveToFirst() }
    }

    fun lookup(database: SQLiteDatabase, word: String): String? {
        // For "go/come (back)", slash expansion gives "go (back)" and "come (back)"; each keeps
        // itself and adds versions with and without the bracketed word, giving "go (back)", "go",
        // "go back", "come (back)", "come", "come back" after trimming.
        val terms = expand(word, slashOptions) { match -> match.value.split('/') }
            .flatMap { term ->
                listOf(term) + expand(term, optionalWords) { match ->
                    listOf("", match.groupValues[1])
                }
            }.map { it.trim().replace(whitespace, " ") }.filter(String::isNotBlank).distinct()
        // Every exact match is tried in term order before any pattern search runs.
        val entry = terms.firstNotNullOfOrNull { find(database, "word = ?", it) }
            ?: findByPattern(database, terms) ?: return null
        val base = database.rawQuery("SELECT base_html FROM info LIMIT 1", null)
            .use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        // The entry is substituted only when the template contains the placeholder; otherwise the
        // bare definition is returned.
        return if (base != null && base.contains("BODY_CONTENT")) base.replace("BODY_CONTENT", entry) else entry
    }

    /**
     * SQL pattern characters in the terms are escaped first; only then are
     * `*` and `+` turned into LIKE wildcards.
     */
    private fun findByPattern(database: SQLiteDatabase, terms: List<String>): String? {
        val escaped = terms.map { term ->
            term.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
                .replace(Regex("\\s?\\*\\s?"), "%")
                .replace("+", "_%")
        }
        // For "go back", the queries are "go back", then "%go back%", then later "%go_%back%",
        // where each gap must be at least one character.
        val patterns = escaped.flatMap { pattern ->
            listOf(pattern, "%$pattern%")
        } + escaped.map { "%${it.replace(whitespace, "_%")}%" }
        for (pattern in patterns.distinct()) {
            find(database, "word LIKE ? ESCAPE '\\'", pattern)?.let { return it }
        }
        return null
    }

    private fun find(database: SQLiteDatabase, selection: String, term: String): String? {
        val cursor = database.query(
            "words", arrayOf("definition"), selection, arrayOf(term), null, null, null, "1"
        )
        cursor.use {
            if (!it.moveToFirst()) return null
            // Blobs are read as gzip text; NULL or numeric values yield null.
            return when (it.getType(0)) {
                Cursor.FIELD_TYPE_STRING -> it.getString(0)
                Cursor.FIELD_TYPE_BLOB -> {
                    val compressed = it.getBlob(0)
                    GZIPInputStream(ByteArrayInputStream(compressed)).bufferedReader().use { reader ->
                        reader.readText()
                    }
                }
                else -> null
            }
        }
    }

    private fun expand(text: String, pattern: Regex, options: (MatchResult) -> List<String>): List<String> {
        val results = mutableListOf("")
        var cursor = 0
        // Each match multiplies the result count by its number of options; text with no match
        // returns just itself.
        pattern.findAll(text).forEach { match ->
            val literal = text.substring(cursor, match.range.first)
            val matchOptions = options(match)
            val expanded = mutableListOf<String>()
            results.forEach { prefix ->
                matchOptions.forEach { option -> expanded += prefix + literal + option }
            }
            results.clear()
            results += expanded
            cursor = match.range.last + 1
        }
        val suffix = text.substring(cursor)
        return results.map { it + suffix }
    }
    private val slashOptions = Regex("[\\w']+(?:/[\\w']+)+")
    private val optionalWords = Regex("\\(([^)]*)\\)")
    private val whitespace = Regex("\\s+")
}

package com.manage

import android.text.Html
import com.talvelio.common.util.ZActivity

/**
 * Builds the page the word panel's dictionary web view shows for a word.
 */
object SearchGenerator {

    /**
     * A whole HTML page around content (the word's definition markup, or an error text when
     * isError). base is the page's base URL; the elements with the ids in hiddenIds are hidden;
     * icons names the icon-font ligatures the page uses, which pulls in the icon font;
     * selectedParts turns page parts on ("fonts": the app's fonts, "search": the search link);
     * listImage adds pictures under the content; linkRequest, when not blank, is the search
     * link's target; column names the dictionary column the content came from. act gives the
     * text direction of the app's language.
     */
    @JvmStatic
    fun GetBaseHtmlOut(
        content: String,
        base: String,
        isError: Boolean,
        hiddenIds: Array<String> = emptyArray(),
        act: ZActivity? = null,
        icons: Array<String> = emptyArray(),
        selectedParts: Map<String, Boolean> = emptyMap(),
        listImage: List<String> = emptyList(),
        linkRequest: String = "",
        column: String = ""
    ): String {
        val rtl = act?.resources?.configuration?.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL
        val html = StringBuilder()
        html.append("<!DOCTYPE html><html dir=\"").append(if (rtl) "rtl" else "ltr").append("\"><head>")
        html.append("<meta charset=\"utf-8\"/>")
        html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>")
        html.append("<base href=\"").append(Html.escapeHtml(base)).append("\"/>")
        if (selectedParts["fonts"] == true)
            html.append("<link rel=\"stylesheet\" href=\"fonts.css\"/>")
        if (icons.isNotEmpty())
            html.append("<link rel=\"stylesheet\" href=\"icons.css\"/>")
        html.append("<style>")
        hiddenIds.forEach { html.append('#').append(it).append("{display:none;}") }
        html.append(".error{text-align:center;}")
        html.append("</style></head><body")
        if (column.isNotBlank()) html.append(" data-column=\"").append(Html.escapeHtml(column)).append('"')
        html.append('>')
        if (isError)
            html.append("<p class=\"error\">").append(Html.escapeHtml(content)).append("</p>")
        else
            html.append(content)
        listImage.forEach { html.append("<img src=\"").append(Html.escapeHtml(it)).append("\"/>") }
        if (selectedParts["search"] == true && linkRequest.isNotBlank())
            html.append("<p><a href=\"").append(Html.escapeHtml(linkRequest)).append("\">&#128269;</a></p>")
        html.append("</body></html>")
        return html.toString()
    }
}

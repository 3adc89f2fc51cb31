/*
 * Builds navigation deep-link requests for the popup dialog screen and the search-word screen.
 * Each method starts a Uri.Builder from a fixed base string and adds its arguments as query
 * parameters. It then wraps the built Uri in a NavDeepLinkRequest for the navigation graph to
 * match.
 */
package com.talvelio.usecase

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.SearchWordScopeEnum

object InternalDeeplinkGenerator {

	private const val BASE_DEEP_LINK_POPUP = "talvelio://popup/"
	private const val BASE_DEEP_LINK_SEARCH_WORD =
		"talvelio://searchWord/"

	fun getPopupDialogDeepLink(
		title: String?,
		subtitle: String?,
		imageUrl: String?,
		submitLabel: String?,
		submitLink: String?,
		dismissLabel: String?,
	): NavDeepLinkRequest {
		val builder = Uri.Builder().encodedPath(BASE_DEEP_LINK_POPUP)

		// A null argument is left out of the query instead of being sent as an empty value.
		title?.let { builder.appendQueryParameter("title", it) }
		// Turns each literal backslash-n pair into a real line break, so a subtitle of "a\nb"
		// shows two lines, a and b. appendQueryParameter then percent-encodes that break.
		subtitle?.let { builder.appendQueryParameter("subtitle", it.replace("\\n", "\n")) }
		imageUrl?.let { builder.appendQueryParameter("imageUrl", it) }
		submitLabel?.let { builder.appendQueryParameter("submitLabel", it) }
		submitLink?.let { builder.appendQueryParameter("submitLink", it) }
		dismissLabel?.let { builder.appendQueryParameter("dismissLabel", it) }
		val parsedUri = builder.build()
		return NavDeepLinkRequest.Builder.fromUri(parsedUri).build()
	}

	fun getSearchWordDeepLink(
		scopeEnum: SearchWordScopeEnum,
		enterFromEnum: EnterFromEnum,
		wordText: String,
		openExpand: Boolean = true,
		openWord: Boolean = true,
	): NavDeepLinkRequest {
		val builder = Uri.Builder().encodedPath(BASE_DEEP_LINK_SEARCH_WORD)
		// Enums are sent by constant name and booleans as "true" or "false", so the receiving side
		// must parse them the same way.
		builder.appendQueryParameter("scope", scopeEnum.name)
		builder.appendQueryParameter("enterFrom", enterFromEnum.name)
		builder.appendQueryParameter("wordText", wordText)
		builder.appendQueryParameter("openExpand", openExpand.toString())
		builder.appendQueryParameter("openWord", openWord.toString())
		val parsedUri = builder.build()
		return NavDeepLinkRequest.Builder.fromUri(parsedUri).build()
	}
}

/*
 * Holds a reusable composable lambda that draws the close icon, tinted with the theme's fixed
 * white colour.
 */
package com.talvelio.ui.main.lesson.panels

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.talvelio.R
import com.talvelio.ui.theme.AppTheme

/**
 * Size is applied before padding, so the icon takes up a 48dp box and is drawn at 24dp inside it.
 * The null content description leaves it without a label for accessibility services.
 */
internal val CloseIcon: @Composable () -> Unit = {
	Icon(
		painterResource(R.drawable.ic_close2),
		null,
		Modifier
			.size(48.dp)
			.padding(12.dp),
		AppTheme.colors.white_fix
	)
}

/*
 * Shows a dialog with two player font choices and reports the tapped one back to the screen that
 * opened it. onCreateView puts the current PlayerFont from the navigation arguments into the
 * binding, routes both choices and cancel to onClick, and sets a font loaded from the app assets
 * on both choice views. onClick maps type0 and type1 to PlayerFont.TYPE0 and TYPE1, and
 * setFragmentData posts that value as a fragment result before dismissing. Cancel only dismisses.
 * onStart widens the window and gives it a transparent inset background.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.talvelio.R
import com.talvelio.databinding.FragmentSettingPlayerFontBinding
import com.talvelio.tools.di.appSettingManager.PlayerFont
import com.talvelio.tools.setOnSingleClickListener

class PlayerFontDialogFragment : DialogFragment(), View.OnClickListener {
	
	/**
	 * Valid only from onCreateView onward.
	 */
	private lateinit var binding: FragmentSettingPlayerFontBinding
	
	override fun onStart() {
		super.onStart()
		val dialog = dialog
		if (dialog != null) {
			dialog.window!!.setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
			)
			// A 50-pixel transparent inset on all sides keeps the dialog off the screen edges.
			dialog.window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
		}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		binding = DataBindingUtil.inflate(
			inflater, R.layout.fragment_setting_player_font, container, false
		)
		
		// fromBundle throws when playerFont is missing or null, so the dialog needs this argument
		// to open.
		binding.playerFont = PlayerFontDialogFragmentArgs.fromBundle(requireArguments()).playerFont
		binding.type0.setOnSingleClickListener(this)
		binding.type1.setOnSingleClickListener(this)
		binding.cancel.setOnSingleClickListener(this)
		// The same asset file is loaded separately for each view, and createFromAsset fails if the
		// path is absent.
		binding.type0.typeface = Typeface.createFromAsset(
			requireContext().assets, "font/iran_sans_mobile_bold.ttf"
		)
		binding.type1.typeface = Typeface.createFromAsset(
			requireContext().assets, "font/iran_sans_mobile_bold.ttf"
		)
		
		return binding.root
	}
	
	override fun onClick(view: View) {
		when (view.id) {
			R.id.cancel -> {
				dismiss()
			}
			R.id.type0 -> setFragmentData(PlayerFont.TYPE0)
			R.id.type1 -> setFragmentData(PlayerFont.TYPE1)
		}
	}
	
	private fun setFragmentData(playerFont: PlayerFont) {
		//Send result to listener fragment
		val bundle = Bundle()
		// The listener must read this exact data key under the request key below.
		bundle.putParcelable("REQUEST_DATA_PLAYER_FONT", playerFont)
		setFragmentResult("REQUEST_KEY_PLAYER_FONT", bundle)
		dismiss()
	}
}

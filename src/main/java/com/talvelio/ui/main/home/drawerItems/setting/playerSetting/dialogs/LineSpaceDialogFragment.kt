/*
 * Shows a dialog with four line-spacing choices and reports the tapped one back to the screen that
 * opened it. onCreateView reads the current PlayerLineSpace from the navigation arguments into the
 * binding and routes the four choice views and cancel to onClick. onClick maps each view id to one
 * PlayerLineSpace constant and passes it to setFragmentData, which posts it as a fragment result
 * and then dismisses. Cancel dismisses without posting any result. onStart widens the window and
 * gives it a transparent inset background.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.graphics.Color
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
import com.talvelio.databinding.FragmentSettingLineSpaceDialogBinding
import com.talvelio.tools.di.appSettingManager.PlayerLineSpace
import com.talvelio.tools.setOnSingleClickListener

class LineSpaceDialogFragment : DialogFragment(), View.OnClickListener {
	
	/**
	 * Assigned in onCreateView, so any use before that throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var binding: FragmentSettingLineSpaceDialogBinding
	
	override fun onStart() {
		super.onStart()
		val dialog = dialog
		if (dialog != null) {
			dialog.window!!.setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
			)
			// A transparent fill with a 50-pixel inset on every side lets the layout's own
			// background show with a margin from the screen edges.
			dialog.window!!.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 50))
		}
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		binding = DataBindingUtil.inflate(
			inflater, R.layout.fragment_setting_line_space_dialog, container, false
		)
		
		// fromBundle throws when the argument is missing or null, so this dialog must be opened
		// with a playerLineSpace argument.
		binding.playerLineSpace =
			LineSpaceDialogFragmentArgs.fromBundle(requireArguments()).playerLineSpace
		binding.type0.setOnSingleClickListener(this)
		binding.type1.setOnSingleClickListener(this)
		binding.type2.setOnSingleClickListener(this)
		binding.type3.setOnSingleClickListener(this)
		binding.cancel.setOnSingleClickListener(this)
		
		return binding.root
	}
	
	override fun onClick(view: View) {
		// Ids not listed here fall through and do nothing.
		when (view.id) {
			R.id.cancel -> {
				dismiss()
			}
			R.id.type0 -> setFragmentData(PlayerLineSpace.LITTLE)
			R.id.type1 -> setFragmentData(PlayerLineSpace.MEDIUM)
			R.id.type2 -> setFragmentData(PlayerLineSpace.BIG)
			R.id.type3 -> setFragmentData(PlayerLineSpace.VERY_BIG)
		}
	}
	
	private fun setFragmentData(playerLineSpace: PlayerLineSpace) {
		//Send result to listener fragment
		val bundle = Bundle()
		// A listener registered for the request key below reads the value with this exact key, so
		// both strings must match on its side.
		bundle.putParcelable("REQUEST_DATA_PLAYER_LINE_SPACE", playerLineSpace)
		setFragmentResult("REQUEST_KEY_PLAYER_LINE_SPACE", bundle)
		dismiss()
	}
}

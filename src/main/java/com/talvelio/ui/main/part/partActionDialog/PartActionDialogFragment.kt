/*
 * Shows one part's storage use and the actions on it: a pie chart of device and SD usage, and
 * buttons to download, remove, move, play, edit and open Leitner. init disables the action
 * buttons, shows a shimmer and asks the view model to load, and the LiveData observers registered
 * in onViewCreated later fill the text, redraw the chart and set button state. Some clicks act at
 * once, while download, move and remove first open a confirmation dialog. That dialog's answer
 * comes back under the single request key "REQUEST_KEY_CONFIRM_DIALOG", with a bundle key naming
 * the action. The two mode flags carry the download notice chosen on click over to the result
 * handler.
 */
package com.talvelio.ui.main.part.partActionDialog

import android.graphics.Color
import android.graphics.PorterDuff
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.MPPointF
import com.talvelio.R
import com.talvelio.databinding.FragmentPartActionDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.extensionFunctions.disable
import com.talvelio.tools.extensionFunctions.enable
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.PartData
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.max

/**
 * Implementing View.OnClickListener lets every action button share one onClick, which dispatches
 * by view id.
 */
@AndroidEntryPoint(BaseDialogFragment::class)
class PartActionDialogFragment :
    Hilt_PartActionDialogFragment<FragmentPartActionDialogBinding, PartActionDialogViewModel>(false),
    View.OnClickListener {

    /**
     * Scoped to this fragment, so the view model lives as long as the dialog and is reached from
     * both the click handlers and the observers.
     */
    override val viewModel: PartActionDialogViewModel by viewModels()

    /**
     * The three keys are passed to the confirmation dialog as its result key and are then checked
     * with containsKey to tell which action was answered.
     */
    companion object{
        const val DOWNLOAD_REQUEST_KEY = "DOWNLOAD_REQUEST_KEY"
        const val MOVE_REQUEST_KEY = "MOVE_REQUEST_KEY"
        const val REMOVE_REQUEST_KEY = "REMOVE_REQUEST_KEY"
    }

    /**
     * Because this is a getter, every read inflates a fresh binding.
     */
    override val layout: FragmentPartActionDialogBinding
        get() = FragmentPartActionDialogBinding.inflate(layoutInflater)

    /**
     * Each lazy reads the navigation arguments on first use; requireArguments throws if the
     * fragment was started without arguments.
     */
    private val partId by lazy { PartActionDialogFragmentArgs.fromBundle(requireArguments()).partId }
    private val title by lazy { PartActionDialogFragmentArgs.fromBundle(requireArguments()).title }
    private val slugs by lazy { PartActionDialogFragmentArgs.fromBundle(requireArguments()).slugs }
    private val appName by lazy { PartActionDialogFragmentArgs.fromBundle(requireArguments()).appName }
    private val rtlMode by lazy { PartActionDialogFragmentArgs.fromBundle(requireArguments()).rtlMode }

    /**
     * Set in the download branch of onClick and read in the confirm result listener. Only
     * justLargeSizeMode is set by the size-only notice, so only that notice makes a negative
     * answer do nothing.
     */
    private var justLargeSizeMode = false
    private var justUpgradeMode = false

    override fun init() {
        ZLog.i("appName=$appName, slugs -> ${slugs.toList()}", tag = "ffsdn154")
        // The download, remove and move buttons stay disabled and the chart hidden until the
        // view model reports part data and button state.
        setButtonsEnabling(false)
        showLoading()
        binding.title.text = title
        // Loading is asynchronous; its results arrive through the LiveData observed in
        // onViewCreated, and hideLoading runs on the first partDialogModel emission.
        viewModel.initialiseOrUpdate(requireContext(), partId)
        binding.edit.setOnSingleClickListener(this)
        binding.download.setOnSingleClickListener(this)
        binding.play.setOnSingleClickListener(this)
        binding.remove.setOnSingleClickListener(this)
        binding.actionLeitnerPart.setOnSingleClickListener(this)
        binding.moveFile.setOnSingleClickListener(this)

        binding.chart.setUsePercentValues(true)
        binding.chart.description.isEnabled = false
        // Dimensions are read in pixels and converted because the chart API takes these sizes in
        // dp.
        binding.chart.setExtraOffsets(Utils.pxToDp(resources.getDimension(R.dimen._30sdp)), 0f, 0f, 0f)
        binding.chart.centerText = getString(R.string.storage_usage)
        binding.chart.setCenterTextSize(Utils.pxToDp(resources.getDimension(R.dimen._8sdp)))
        binding.chart.setCenterTextTypeface(
            ResourcesCompat.getFont(
                requireContext(),
                R.font.iransans_fa_number_medium
            )
        )
        binding.chart.setCenterTextColor(
            Utils.getThemeColor(
                requireContext(),
                R.attr.ColorOnBackground
            )
        )
        binding.chart.isDrawHoleEnabled = true
        binding.chart.setHoleColor(Color.TRANSPARENT)
        // In the chart library holeRadius is a percentage of the pie radius, so 60 leaves a ring
        // of 40 percent.
        binding.chart.holeRadius = 60f
        binding.chart.transparentCircleRadius = resources.getDimension(R.dimen._5sdp)
        binding.chart.setDrawCenterText(true)
        binding.chart.setRotationAngle(0f)
        binding.chart.isRotationEnabled = true
        binding.chart.isHighlightPerTapEnabled = true
        binding.chart.setEntryLabelTextSize(Utils.pxToDp(resources.getDimension(R.dimen._8sdp)))
        binding.chart.setDrawMarkers(false)
        binding.chart.setDrawEntryLabels(false)
        binding.chart.description.isEnabled = false
        binding.chart.setCenterTextSize(Utils.pxToDp(resources.getDimension(R.dimen._8sdp)))
        val legend: Legend = binding.chart.legend
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER)
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.yOffset = -20f
        legend.isWordWrapEnabled = false

        // Only two legend entries are built, for device and SD, with the same theme colours as
        // slices 1 and 2 in setDataChart; the grey empty slice has no legend entry.
        val legends = arrayOfNulls<LegendEntry>(2)
        legends[0] = LegendEntry(
            resources.getString(R.string.storage_device),
            Legend.LegendForm.CIRCLE,
            Utils.pxToDp(resources.getDimension(R.dimen._13sdp)),
            0f,
            null,
            Utils.getThemeColor(requireContext(), R.attr.primary_main)
        )
        legends[1] = LegendEntry(
            resources.getString(R.string.storage_sd),
            Legend.LegendForm.CIRCLE,
            Utils.pxToDp(resources.getDimension(R.dimen._13sdp)),
            0f,
            null,
            Utils.getThemeColor(requireContext(), R.attr.accent_2_main)
        )

        legend.setCustom(legends)
        legend.typeface =
            ResourcesCompat.getFont(requireContext(), R.font.iransans_fa_number_medium)
        legend.textColor = Utils.getThemeColor(requireContext(), R.attr.grey_1)
        legend.textSize = Utils.pxToDp(resources.getDimension(R.dimen._8sdp))
        // With both sizes zero, setDataChart makes the empty slice equal the whole total, so the
        // chart shows one full border-coloured ring until totalPartSize arrives.
        val defaultTotalSize = Utils.pxToDp(resources.getDimension(R.dimen._100sdp))
        setDataChart(0f, 0f, defaultTotalSize)

        // Play and download start greyed; the label under play is disabled here as well.
        setImageViewTint(binding.play, false)
        binding.txtActionFuture.disable()
        setImageViewTint(binding.download, false)
        binding.txtActionDownload.disable()
    }

    /**
     * Builds three slices in a fixed order (empty, device, SD) whose colours are added in the same
     * order below. Because init turns on percent values, the units cancel out. For example, total
     * 1000, device 300 and SD 200 gives an empty slice of 500, shown as 50/30/20 percent. If
     * device plus SD exceeds the total, e.g. 80 + 40 of 100, the empty slice is clamped to 1.
     */
    private fun setDataChart(
        deviceSizeKb: Float,
        sdSizeKb: Float,
        totalSizeKb: Float
    ) {
        val entries = ArrayList<PieEntry>()
        // the unused part of the total (at least 1) fills the rest of the chart
        val emptyValue = max(totalSizeKb - deviceSizeKb - sdSizeKb, 1f)
        entries.add(PieEntry(emptyValue))
        entries.add(PieEntry(deviceSizeKb))
        entries.add(PieEntry(sdSizeKb))

        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawValues(false) // hide number
        dataSet.setDrawIcons(false)
        dataSet.label = ""
        dataSet.sliceSpace = 0.5f
        dataSet.iconsOffset = MPPointF(0f, Utils.pxToDp(resources.getDimension(R.dimen._40sdp)))
        val colors = ArrayList<Int>()
        colors.add(Utils.getThemeColor(requireContext(), R.attr.border))
        colors.add(Utils.getThemeColor(requireContext(), R.attr.primary_main))
        colors.add(Utils.getThemeColor(requireContext(), R.attr.accent_2_main))
        dataSet.colors = colors
        // A zero selection shift stops a tapped slice from moving outward, since tap highlighting
        // stays enabled.
        dataSet.selectionShift = 0f
        val data = PieData(dataSet)
        data.setValueTextSize(Utils.pxToDp(resources.getDimension(R.dimen._10sdp)))
        data.setValueTextColor(Color.BLACK)
        binding.chart.data = data
        // Clears any highlight left over from the previous data set.
        binding.chart.highlightValues(null)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.action_leitner_part -> {
                safeNavigate(
                    PartActionDialogFragmentDirections.actionPartActionDialogFragmentToLeitnerFragment(partId.toString())
                )
            }
            R.id.download -> {

                var message = ""

                // A notice is shown only when the remaining download is large or some lessons are
                // not accessible; otherwise the download starts straight away in the else branch.
                if (viewModel.isRemainDataLarge() || viewModel.noAccessLesson) {
                    var rightButtonTitle = R.string.cancel
                    var leftButtonTitle = R.string.I_do_upgrade
                    // Both flags are cleared on every click so a notice chosen earlier cannot
                    // change how this answer is handled.
                    justLargeSizeMode = false
                    justUpgradeMode = false
                    // Large and not accessible: the notice names the remaining size, formatted by
                    // readableFileSize, when something accessible is still left to download;
                    // otherwise only upgrading is offered.
                    if (viewModel.isRemainDataLarge() && viewModel.noAccessLesson) {
                        if (viewModel.hasDownloadableContent()) {
                            // some lessons are not downloaded yet, excluding downloaded or not accessible lessons
                            message = getString(
                                R.string.just_lesson_you_access_will_download_and_large_data,
                                viewModel.fileUtil.readableFileSize(viewModel.remainSize())
                            )
                            rightButtonTitle = R.string.I_do_download
                        } else {
                            // nothing accessible is left to download, so only upgrading helps
                            justUpgradeMode = true
                            message =
                                getString(R.string.you_should_upgrade_to_download)
                        }
                    } else if (viewModel.isRemainDataLarge()) {
                        message = getString(
                            R.string.downloaded_files_are_large_data,
                            viewModel.fileUtil.readableFileSize(viewModel.remainSize())
                        )

                        justLargeSizeMode = true
                        rightButtonTitle = R.string.yes
                        leftButtonTitle = R.string.no
                    } else if (!viewModel.noAccessLesson) {
                        message = ""
                        rightButtonTitle = R.string.I_do_download
                    } else {
                        if (viewModel.hasDownloadableContent()) {
                            // some lessons are not downloaded yet, excluding downloaded or not accessible lessons
                            message =
                                getString(R.string.just_lesson_you_access_will_download)
                            rightButtonTitle = R.string.I_do_download
                        } else {
                            // nothing accessible is left to download, so only upgrading helps
                            justUpgradeMode = true
                            message =
                                getString(R.string.you_should_upgrade_to_download)
                        }
                    }
                    // In the result listener a true answer starts the download, which matches the
                    // download or yes titles given to the right button above. A false answer leads
                    // to the plans screen unless the size-only notice was shown.
                    showConfirmDialog(
                        DOWNLOAD_REQUEST_KEY,
                        getString(R.string.notice),
                        message,
                        getString(rightButtonTitle),
                        getString(leftButtonTitle)
                    )

                } else {
                    viewModel.startDownload(requireContext())
                }
            }


            R.id.edit -> {
                // Editing needs a user name; without one the user is sent to the no-username
                // dialog with an explanatory message.
                if (viewModel.hasUserName()) {
                    // Opens in a Custom Tab the edit URL that the view model builds from the slugs
                    // and app name passed in the arguments.
                    CustomTabsIntent.Builder().build().launchUrl(
                        requireContext(),
                        viewModel.editUrlBuilder(slugs, appName)
                    )
                } else {
                    val message = resources.getString(R.string.ask_for_username_edit)
                    safeNavigate(
                        PartActionDialogFragmentDirections.actionPartActionDialogFragmentToNoUsernameDialogFragment(
                            message
                        )
                    )
                }
            }
            R.id.moveFile -> {
                // The right button means device and the left means SD; the SD button is disabled
                // when no SD storage is found.
                showConfirmDialog(
                    MOVE_REQUEST_KEY,
                    getString(R.string.move_resource),
                    getString(R.string.which_storage_move),
                    getString(R.string.storage_device),
                    getString(R.string.storage_sd),
                    enableLeftButton = viewModel.fileUtil.hasSDStorage()
                )
            }
            R.id.play -> {
                viewModel.playAllLessons()
            }
            R.id.remove -> {
                // Only a true answer, from the right "yes, remove" button, removes anything;
                // cancel is ignored by the result listener.
                showConfirmDialog(
                    REMOVE_REQUEST_KEY,
                    getString(R.string.remove_file_ask),
                    getString(R.string.are_you_sure_to_remove),
                    getString(R.string.yes_remove),
                    getString(R.string.cancel),
                )
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One listener serves all three confirmations. Only the first bundle key found, checked in
        // the order download, move, remove, is handled.
        setFragmentResultListener("REQUEST_KEY_CONFIRM_DIALOG") { _, bundle ->

            if (bundle.containsKey(DOWNLOAD_REQUEST_KEY)) {
                if (bundle.get(DOWNLOAD_REQUEST_KEY) as Boolean) {
                    viewModel.startDownload(requireContext())
                } else {
                    // Every notice other than the size-only one has an upgrade button on the left,
                    // so a false answer there navigates to the plans screen.
                    if (justLargeSizeMode && !justUpgradeMode) {
                        // the negative answer to the large size notice does nothing
                    } else {
                        safeNavigate(
                            PartActionDialogFragmentDirections.actionPartActionDialogFragmentToPlansFragment()
                        )
                    }
                }
            } else if (bundle.containsKey(MOVE_REQUEST_KEY)) {
                // device has sd card
                if (viewModel.fileUtil.hasSDStorage()) {
                    // True, from the right button, moves resources to the device; false moves them
                    // to SD.
                    val resourceStorage =
                        if (bundle.get(MOVE_REQUEST_KEY) as Boolean) FileUtil.ResourceStorage.DEVICE else FileUtil.ResourceStorage.SD
                    viewModel.moveResources(requireContext(), resourceStorage)
                } else context?.let {
                    it.toast(
                        requireContext().getString(R.string.there_is_no_sd_card)
                    )
                }
            } else if (bundle.containsKey(REMOVE_REQUEST_KEY)) {
                if (bundle.get(REMOVE_REQUEST_KEY) as Boolean) {
                    viewModel.removeAllResources(requireContext())
                }
            }
        }

        // The first emission replaces the shimmer with the chart; duration and counts are
        // formatted with rtlMode so digits match the layout direction.
        viewModel.partDialogModel.observe(viewLifecycleOwner) { it ->
            binding.duration.text = PartData.encodeTime(it.duration, rtlMode)
            binding.fileCount.text = getString(
                R.string.lessonFileCount,
                StringFormatPersian.format(it.lessonCount, rtlMode),
                StringFormatPersian.format(it.fileCount, rtlMode)
            )
            hideLoading()
        }
        // Each size update refreshes the three size labels and redraws the chart with the device,
        // SD and total sizes in KB.
        viewModel.totalPartSize.observe(viewLifecycleOwner) {
            binding.requiredSpace.text = viewModel.fileUtil.readableFileSize(it.totalKb)
            binding.devUsedStorage.text = viewModel.fileUtil.readableFileSize(it.deviceSizeKb)
            binding.sdUsedStorage.text = viewModel.fileUtil.readableFileSize(it.sdSizeKb)
            setDataChart(it.deviceSizeKb.toFloat(), it.sdSizeKb.toFloat(), it.totalKb.toFloat())
        }
        // Enables or disables the download, remove and move buttons together.
        viewModel.setButtonVisibilityEvent.observe(viewLifecycleOwner) {
            setButtonsEnabling(it)
        }
        // Each download update is passed to the view model, which also schedules a delayed,
        // repeating status refresh.
        viewModel.downloadManager.getCurrentDownloadLiveData().observe(viewLifecycleOwner) { dw ->
            viewModel.updateStatusPerDownload(requireContext(), dw)
            viewModel.recursiveUpdateStatusWithDelay()
        }
        // The emitted boolean is the reset flag for checkButtonVisibility.
        viewModel.checkButtonVisibilityEvent.observe(viewLifecycleOwner) {
            ZLog.i("checkButtonVisibility => $it", tag = "ffsdn6322")
            checkButtonVisibility(it)
        }
    }

    /**
     * Opens the confirmation dialog with the fixed request key that onViewCreated listens on.
     * keyResult becomes the bundle key of the answer, so the listener can tell the actions apart.
     */
    private fun showConfirmDialog(
        keyResult: String,
        title: String,
        description: String,
        rightTitle: String,
        leftTitle: String,
        showIcon: Boolean = false,
        showTitle: Boolean = true,
        cancelable: Boolean = true,
        enableRightButton: Boolean = true,
        enableLeftButton: Boolean = true
    ) {
        safeNavigate(
            PartActionDialogFragmentDirections.actionPartActionDialogFragmentToConfirmationDialogFragment(
                title,
                description,
                rightTitle,
                leftTitle,
                getString(R.string.ok),
                keyResult,
                showIcon,
                showTitle,
                cancelable,
                enableRightButton,
                enableLeftButton,
                false,
                R.attr.system_color_blue,
                R.attr.grey_2,
                requestKey = "REQUEST_KEY_CONFIRM_DIALOG"
            )
        )
    }

    /**
     * Changes only download, remove and move, both the icon and its label; play and edit are never
     * changed here.
     */
    private fun setButtonsEnabling(enable: Boolean) {
        if (enable) {
            // download
            setImageViewTint(binding.download, true)
            binding.txtActionDownload.enable()
            // remove
            setImageViewTint(binding.remove, true)
            binding.txtActionRemove.enable()
            //  move resources
            setImageViewTint(binding.moveFile, true)
            binding.txtMoveResources.enable()
        } else {
            setImageViewTint(binding.download, false)
            binding.txtActionDownload.disable()
            setImageViewTint(binding.remove, false)
            binding.txtActionRemove.disable()
            setImageViewTint(binding.moveFile, false)
            binding.txtMoveResources.disable()
        }
    }

    /**
     * With reset, all three buttons are first enabled and then narrowed. Download stays enabled
     * only while nothing is downloading and not every part is downloaded. Remove stays enabled
     * only while some file exists and nothing is downloading, and move is disabled along with
     * remove. For example, during a download both download and remove/move end up disabled.
     * Without reset, move keeps its previous state unless the remove check fails.
     */
    private fun checkButtonVisibility(reset: Boolean = true) {
        if (reset) {
            setButtonsEnabling(true) // enable all buttons first, then narrow down below
        }

        if (!viewModel.isDownloadingMode() && !viewModel.isAllPartsDownloaded()) {
            setImageViewTint(binding.download, true)
            binding.txtActionDownload.enable()
        } else {
            setImageViewTint(binding.download, false)
            binding.txtActionDownload.disable()
        }

        if (viewModel.existAnyFile() && !viewModel.isDownloadingMode()) {
            // remove
            setImageViewTint(binding.remove, true)
            binding.txtActionRemove.enable()
        } else {
            setImageViewTint(binding.remove, false)
            setImageViewTint(binding.moveFile, false)
            binding.txtActionRemove.disable()
            binding.txtMoveResources.disable()
        }
    }

    /**
     * The shimmer and the chart swap visibility; hideLoading reverses both.
     */
    private fun showLoading() {
        binding.shimmerFrameLayout1.let {
            it.startShimmer()
            it.isVisible = true
        }
        // The shimmer and the chart swap visibility; hideLoading reverses both.
        binding.chart.isGone = true
    }

    private fun hideLoading() {
        binding.shimmerFrameLayout1.let {
            it.stopShimmer()
            it.isGone = true
        }
        binding.chart.isVisible = true
    }

    /**
     * Sets isEnabled along with the colours, and a disabled view does not run its click listener,
     * so greyed buttons cannot reach onClick. SRC_IN recolours the icon while keeping its shape;
     * white on primary marks an available action and grey on the disable colour an unavailable
     * one.
     */
    private fun setImageViewTint(it: AppCompatImageView, hasValidSource: Boolean) {
        if (hasValidSource) {
            it.isEnabled = true
            it.setColorFilter(getThemeColor(R.attr.white_fix), PorterDuff.Mode.SRC_IN)
            it.backgroundTintList =
                ColorStateList.valueOf(getThemeColor(R.attr.primary_main))
        } else {
            it.isEnabled = false
            it.setColorFilter(getThemeColor(R.attr.grey_3), PorterDuff.Mode.SRC_IN)
            it.backgroundTintList =
                ColorStateList.valueOf(getThemeColor(R.attr.disable_color))
        }
    }
}

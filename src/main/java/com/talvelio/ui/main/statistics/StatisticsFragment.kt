/*
 * Runs the statistics screen: a tab bar above a pager of chart pages built from data held by
 * StatisticsViewModel. init shows a centred spinner and configures the pager. When the view
 * model's loadingEvent fires, the tabs are created, the pager adapter is built from the view
 * model's data, and the spinner is hidden. Because swiping is disabled, only tab selection moves
 * the pager. The screen is forced to landscape on resume and set back to portrait when the view is
 * destroyed.
 */
package com.talvelio.ui.main.statistics

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.talvelio.R
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.databinding.FragmentStatisticsBinding
import com.talvelio.tools.base.BaseFragment
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.log.ZLog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class StatisticsFragment :
    Hilt_StatisticsFragment<FragmentStatisticsBinding, StatisticsViewModel>(false) {

    /**
     * The view model is scoped to this fragment through viewModels().
     */
    override val viewModel: StatisticsViewModel by viewModels()
    override fun getLayout(): FragmentStatisticsBinding =
        FragmentStatisticsBinding.inflate(layoutInflater)

    /**
     * Stays null until the first loadingEvent builds the pager adapter.
     */
    private var adapter: StatisticsPagerAdapter? = null

    override val screenTrackName: ScreenTrackName by lazy {
        ScreenTrackName.Statistics
    }

    /**
     * Index of the tab and page shown first; init resets it to 0.
     */
    private var firsPage = 0

    // Charts are shown in landscape while this screen is visible
    override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Uses activity? rather than requireActivity(), so nothing throws if the fragment is already
     * detached here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    override fun init() {
        firsPage = 0
        showLoading()
        // Six is more than the five tabs added here, so pages near the current one stay attached
        // between tab switches.
        binding.pagerStatistics.offscreenPageLimit = 6
        // Swiping is disabled, so the pager changes only through the tab listener.
        binding.pagerStatistics.isUserInputEnabled = false

        binding.imgStatisticsSetting.setOnSingleClickListener {
            safeNavigate(StatisticsFragmentDirections.actionStatisticsFragmentToStatisticsSettingDialogFragment())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed; isRtlMode()
        // feeds both the adapter and the calendar data.
        viewModel.loadingEvent.observe(viewLifecycleOwner) {
            initialTabLayout()
            adapter = StatisticsPagerAdapter.Builder.build(
                binding.pagerStatistics,
                isRtlMode(),
                statistics = viewModel.statisticExperience,
                calendarChartData = viewModel.buildCalendarChartData(isRtlMode()),
                plotChartDatas = viewModel.buildPlotChartDataList(),
                firsPage = firsPage
            )
            hideLoading()
        }

    }

    private fun initialTabLayout() {
        listOf(
            getString(R.string.calendar),
            getString(R.string.wcW),
            getString(R.string.wcY),
            getString(R.string.xp_index),
            getString(R.string.lstn)
        ).forEach { tabTitle ->
            binding.tabStatistics.addTab(
                binding.tabStatistics.newTab().setText(tabTitle)
            )
        }
        ZLog.i("firsPage = " + firsPage, tag = "ffsdnasdas")
        // getTabAt returns null for an out-of-range index, so nothing is selected then.
        binding.tabStatistics.getTabAt(firsPage)?.select()
        binding.pagerStatistics.currentItem = firsPage

        // Added after the first tab is selected, so that selection does not go through this
        // listener.
        binding.tabStatistics.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                ZLog.i("onTabSelected", tag = "ffsdnasdas")
                tab?.let {
                    // Tab position is used as the page index, so tab order must match the
                    // adapter's page order.
                    binding.pagerStatistics.currentItem = tab.position
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

        })
    }

    /**
     * Assigned only in showLoading, so hideLoading throws UninitializedPropertyAccessException if
     * showLoading has not run first.
     */
    private lateinit var loading: ProgressBar
    private fun showLoading() {
        loading = ProgressBar(requireContext())
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The params are RelativeLayout params, so centring takes effect only if the binding root
        // is a RelativeLayout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        binding.root.addView(loading, params)
    }

    private fun hideLoading() {
        // The spinner stays in the layout and is only hidden.
        loading.visibility = View.GONE
    }
}

/*
 * Shows a dialog that lists dictionaries in a drag-and-drop recycler, sorted by priority, and
 * sends each adapter click to DictionariesListViewModel. Each dictionariesEvent emission replaces
 * the adapter's list and tells the activity-scoped WordBottomSheetViewModel to refresh its
 * dictionary tab. Download changes from currentDownloadLiveData go back to the view model, and
 * dismissDialogEvent redraws the one row whose id matches. While the fragment is resumed, a
 * repository addition listener inserts new dictionaries and scrolls to them. Switching a
 * dictionary back to online also posts a fragment result that carries its id.
 */
package com.talvelio.ui.main.dictionaries

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvelio.R
import com.talvelio.data.repository.DictionaryRepository
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.databinding.FragmentDictionariesListDialogBinding
import com.talvelio.tools.base.BaseDialogFragment
import com.talvelio.tools.extensionFunctions.toast
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.tools.widget.draggableRecyclerView.DragDropRecyclerView
import com.talvelio.ui.main.wordBottomSheet.WordBottomSheetViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseDialogFragment::class)
class DictionariesListDialogFragment :
    Hilt_DictionariesListDialogFragment<FragmentDictionariesListDialogBinding, DictionariesListViewModel>(false) {

    /**
     * Scoped to the activity, so the word bottom sheet shares this instance and sees the tab
     * refresh after every list update.
     */
    private val wordBottomSheetViewModel: WordBottomSheetViewModel by activityViewModels()

    override val viewModel: DictionariesListViewModel by viewModels()

    companion object {
        // Bundle key under which the id of the dictionary switched back to online is sent in the
        // fragment result.
        const val SWITCH_TO_ONLINE = "SWITCH_TO_ONLINE"
    }

    /**
     * Created with the fragment rather than the view, so its dataSet survives view recreation;
     * every click type is routed to onAdapterClick.
     */
    private val dictionaryListAdapter = DictionaryListAdapter(::onAdapterClick)

    private val onItemAddedListener =
        object : DictionaryRepository.OnItemAdditionListener {
            override fun onItemAdded(item: DictionaryEntity, position: Int) {
                // Uses DictionaryEntity equality, so a repeated addition of the same item does not
                // add a second row.
                if (!dictionaryListAdapter.dataSet.contains(item)) {
                    dictionaryListAdapter.insertItem(position, item)
                    binding.dragDropRecyclerView.smoothScrollToPosition(position)
                }
            }
        }

    private fun onAdapterClick(type: DictionaryClick, data: Any?) {
        when (type) {
            DictionaryClick.SWITCH_TO_ONLINE, DictionaryClick.SWITCH_TO_OFFLINE -> {
                // Cancels a running download or removes the offline copy, then asks the parent to switch to online
                ZLog.i("SWITCH_TO_ONLINE", tag = "pppppppppppp")
                // Unchecked cast: this branch throws if the adapter passes anything other than a
                // DictionaryEntity.
                val entity = data as DictionaryEntity
                if (entity.isDownloading) {
                    viewModel.stopDownloadDictionary(entity)
                    requireContext().toast(getString(R.string.download_canceled))
                } else {
                    viewModel.removeDictionary(entity)
                    // The toast depends on state: offlineSelected gives the removed-file message,
                    // otherwise a blank offlineUrl means no offline file exists, otherwise it was
                    // not downloaded yet.
                    if (entity.offlineSelected) {
                        requireContext().toast(getString(R.string.removed_dic_offline_file))
                    } else if (entity.offlineUrl.isBlank()) {
                        requireContext().toast(getString(R.string.offline_file_not_exist))
                    } else {
                        requireContext().toast(getString(R.string.it_not_downloaded_yet))
                    }
                }
                // The flags are cleared on the adapter's own entry so the row shows online state
                // at once. If no entry equals data, no fragment result is sent.
                dictionaryListAdapter.dataSet.firstOrNull { it == data }?.let {
                    it.isDownloading = false
                    it.offlineSelected = false
                    setFragmentResult(
                        "REQUEST_KEY_CHILD_CONFIRM_DIALOG",
                        bundleOf(SWITCH_TO_ONLINE to it.id)
                    )
                }
                // A full refresh is needed because the flags were changed in place, not through an
                // insert or remove call.
                dictionaryListAdapter.notifyDataSetChanged()
            }

            DictionaryClick.TOGGLE_SELECTION -> {
                // Anything other than an entity only redraws the rows.
                if (data is DictionaryEntity)
                    viewModel.toggleDictionarySelection(data)
                else
                    dictionaryListAdapter.notifyDataSetChanged()

            }

            DictionaryClick.DOWNLOAD -> {
                if (data is DictionaryEntity) {
                    // A download starts only when the entity has an offline URL. The list is
                    // redrawn in both cases.
                    if (data.offlineUrl.isNotBlank()) {
                        viewModel.addOfflineDictionary(data)
                    } else {
                        requireContext().toast(getString(R.string.it_has_not_offline))
                    }
                }
                dictionaryListAdapter.notifyDataSetChanged()
            }

            DictionaryClick.DRAG_DROP -> {
                // data is the list in its new order, and each entity's priority becomes its index.
                // For example, after dragging B above A, B gets 0 and A gets 1. The reload then
                // lets dictionariesEvent sort the list again.
                if (data is MutableList<*>) {
                    data.forEachIndexed { index, s ->
                        viewModel.updatePriority((s as DictionaryEntity).id, index)
                    }
                    viewModel.getAllDictionaries()
                    ZLog.i("DRAG_DROP", tag = "jjjjjjjjjjjjjjjjjj")
                }
                dictionaryListAdapter.notifyDataSetChanged()
            }
        }
    }

    override val layout: FragmentDictionariesListDialogBinding
        get() = FragmentDictionariesListDialogBinding.inflate(layoutInflater)

    /**
     * Left empty; all view setup happens in onViewCreated.
     */
    override fun init() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered in onResume and removed in onPause, so repository
        // additions reach this fragment's binding only while it is resumed.
        viewModel.getAllDictionaries()
        viewModel.dictionariesEvent.observe(viewLifecycleOwner) {
            // sortedBy returns a new list with the lowest priority first. Equal priorities keep
            // the order they arrived in.
            dictionaryListAdapter.dataSet = it.sortedBy { dictionary -> dictionary.priority }
            dictionaryListAdapter.notifyDataSetChanged()
            wordBottomSheetViewModel.updateDictionaryTab()
        }

        viewModel.dismissDialogEvent.observe(viewLifecycleOwner) {entity ->
            ZLog.i("dismissDialogEvent", tag = "pppppppppppp")

            // An id not in the current list is ignored instead of redrawing a wrong position.
            val position = dictionaryListAdapter.dataSet.indexOfFirst { it.id == entity.id }
            if (position >= 0) {
                dictionaryListAdapter.notifyItemChanged(position)
            }
        }

        viewModel.downloadPlanRequiredEvent.observe(viewLifecycleOwner) {
            requireContext().toast(getString(R.string.download_plan_required))
        }

        viewModel.currentDownloadLiveData.observe(viewLifecycleOwner) {
            // Null emissions are skipped, so onDownloadChanged only ever receives a value.
            if (it != null) {
                viewModel.onDownloadChanged(it)
            }
        }



        binding.dragDropRecyclerView.apply {
            setAdapter(dictionaryListAdapter)
            setSwipeListener(viewModel.onItemSwipeListener)
            setDragListener(viewModel.onItemDragListener)
            setScrollListener(viewModel.onListScrollListener)
            setLayoutManager(LinearLayoutManager(requireContext()))
            setOrientation(DragDropRecyclerView.ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING)

            // The config is built from constant arguments, so the same swipe styling branch is
            // taken on every view creation.
            val currentListFragmentConfig: DictionariesListViewModel.ListFragmentConfig =
                getCurrentListFragmentConfig()
            setItemLayoutId(R.layout.item_dictionary_view)
            setDividerDrawableId(R.drawable.divider_vertical_list)
            // Every behind-swipe setting is reset to null first, so only what the config branch
            // below sets takes effect.
            setBehindSwipedItemBackgroundColor(null)
            setBehindSwipedItemBackgroundSecondaryColor(null)
            setBehindSwipedItemIconDrawableId(null)
            setBehindSwipedItemIconSecondaryDrawableId(null)
            setBehindSwipedItemLayoutId(null)
            setBehindSwipedItemSecondaryLayoutId(null)
            if (currentListFragmentConfig.isDrawingBehindSwipedItems) {
                // The standard layout uses a remove icon on a red theme background for both swipe
                // directions. Otherwise the remove and archive layouts are drawn instead.
                if (currentListFragmentConfig.isUsingStandardItemLayout) {
                    setBehindSwipedItemIconDrawableId(R.drawable.ic_dic_remove)
                    setBehindSwipedItemBackgroundColor(
                        Utils.getThemeColor(requireContext(), R.attr.system_color_red)
                    )
                    setBehindSwipedItemBackgroundSecondaryColor(
                        Utils.getThemeColor(requireContext(), R.attr.system_color_red)
                    )
                    setBehindSwipedItemIconMargin(resources.getDimension(R.dimen._16dp))
                } else {
                    setBehindSwipedItemLayoutId(R.layout.item_dictionary_remove)
                    setBehindSwipedItemSecondaryLayoutId(R.layout.item_dictionary_archive)
                }
            }
        }

        binding.back.setOnSingleClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * Returns a new config with the same fixed values on every call.
     */
    private fun getCurrentListFragmentConfig(): DictionariesListViewModel.ListFragmentConfig {
        return DictionariesListViewModel.ListFragmentConfig(
            true,
            true,
            true,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the listener touches binding only while the view
        // exists and the fragment is resumed.
        viewModel.addItemAdditionListener(onItemAddedListener)
    }

    override fun onPause() {
        super.onPause()
        viewModel.removeItemAdditionListener(onItemAddedListener)
    }
}

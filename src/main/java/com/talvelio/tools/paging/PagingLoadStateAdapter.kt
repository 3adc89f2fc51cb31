/*
 * Renders a load-state row for a paged list, with a progress bar while Loading and a retry button
 * plus error text on Error. Each holder's retry button calls retry() on the wrapped
 * PagingDataAdapter.
 */
package com.talvelio.tools.paging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.databinding.ItemNetworkStateBinding
import com.talvelio.tools.utils.log.ZLog

class PagingLoadStateAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val adapter: PagingDataAdapter<T, VH>
) : LoadStateAdapter<PagingLoadStateAdapter.NetworkStateItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): NetworkStateItemViewHolder {
        val binding = ItemNetworkStateBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_network_state, parent, false)
        )
        // The lambda captures the wrapped adapter, so tapping a row's retry button asks the paging
        // adapter to repeat the failed load.
        return NetworkStateItemViewHolder(binding, retryCallback = { adapter.retry() })
    }

    override fun onBindViewHolder(holder: NetworkStateItemViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    class NetworkStateItemViewHolder(
        private val binding: ItemNetworkStateBinding,
        private val retryCallback: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.retryButton.setOnClickListener { retryCallback() }
        }

        fun bind(loadState: LoadState) {
            ZLog.i("loadState==>$loadState", tag = "ffsdn465see")

            binding.progressBar.isVisible = loadState is LoadState.Loading
            binding.retryButton.isVisible = loadState is LoadState.Error
            // Shown only for an Error whose throwable message is non-blank; for Loading, for
            // NotLoading or for a blank message it is hidden.
            binding.txtErrorPageList.isVisible =
                !(loadState as? LoadState.Error)?.error?.message.isNullOrBlank()
            if (loadState is LoadState.Error) {
                loadState.error.message
            }
            // The text is always this fixed string, and the error's own message only decides the
            // visibility set above.
            binding.txtErrorPageList.text =
                binding.txtErrorPageList.context.getString(R.string.connect_network_to_load_more_pages)
        }

    }
}

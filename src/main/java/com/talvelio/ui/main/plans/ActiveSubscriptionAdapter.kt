/*
 * Lists a fixed set of subscription products. Each row shows a title, a description and colour
 * that depend on isProduct, a renew button with an optional custom label, an optional
 * remaining-time line and a cover image. Tapping renew hands that row's model to
 * clickOnItemListener.
 */
package com.talvelio.ui.main.plans

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.data.models.SubscriptionProductModel
import com.talvelio.databinding.ItemActiveSubscriptionBinding
import com.talvelio.tools.setOnSingleClickListener
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.ImageLoaderManager

class ActiveSubscriptionAdapter(
    private var list: List<SubscriptionProductModel>,
    var imageLoader: ImageLoaderManager,
    private var clickOnItemListener: ((SubscriptionProductModel) -> Unit),
) : RecyclerView.Adapter<ActiveSubscriptionAdapter.ActiveSubscriptionViewHolder>() {
    inner class ActiveSubscriptionViewHolder(
        val itemBinding: ItemActiveSubscriptionBinding,
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        val context: Context = itemBinding.root.context

        init {
            itemBinding.renewButton.setOnSingleClickListener {
                // A holder that is not bound to a current row reports a negative position, so the
                // tap is ignored instead of indexing the list.
                if (bindingAdapterPosition >= 0) {
                    clickOnItemListener.invoke(list[bindingAdapterPosition])
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ActiveSubscriptionViewHolder =
        ActiveSubscriptionViewHolder(
            ItemActiveSubscriptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    override fun onBindViewHolder(
        holder: ActiveSubscriptionViewHolder,
        position: Int,
    ) {
        val context = holder.itemBinding.root.context
        holder.itemBinding.apply {
            val item = list[position]
            title.text = item.title
            val buttonLabel = item.buttonLabel

            // Product rows show the subtitle in the success colour and show renew only when
            // purchasable. Every other row shows the expire-date label plus expireAtText in
            // grey_2, and its button is always visible.
            if (item.isProduct) {
                desc.text = item.subtitle
                desc.setTextColor(Utils.getThemeColor(context, R.attr.success))
                renewButton.visibility = if (item.purchasable) View.VISIBLE else View.GONE
            } else {
                desc.text = context.getString(R.string.expire_date) + " " + item.expireAtText
                desc.setTextColor(Utils.getThemeColor(context, R.attr.grey_2))
                renewButton.visibility = View.VISIBLE
            }
            ZLog.i("$buttonLabel , ${item.purchasable}", tag = "bbbbbbbbbbbbbbbbbbbbbbbb")
            // A null or blank label falls back to the buy_again string.
            renewButton.text = if (buttonLabel.isNullOrBlank()) context.getString(R.string.buy_again) else item.buttonLabel

            // GONE removes the remaining-time view from the layout entirely when there is no text.
            if (item.remainingTimeText.isNullOrBlank()) {
                expire.visibility = View.GONE
            } else {
                expire.visibility = View.VISIBLE
                expire.setText(item.remainingTimeText)
            }
            // The cover loads from the full thumbnail path, with R.drawable.icon_vector2 as the
            // extra resource argument.
            imageLoader.loadImageByFullPath(cover, item.thumbnail, R.drawable.icon_vector2)
        }
    }

    override fun getItemCount(): Int = list.size
}

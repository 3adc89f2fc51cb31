package com.talvelio.ui.main.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvelio.R
import com.talvelio.tools.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AccountViewModel @Inject constructor() : BaseViewModel() {

    val list: MutableList<AccountItemData> = mutableListOf()
    private val _items = MutableLiveData<List<AccountItemData>>()
    val items: LiveData<List<AccountItemData>>   // to avoid giveaway of _items
        get() = _items

    fun getAccountItems(): List<AccountItemData> {
        if (list.isEmpty()) {
            list.add(
                AccountItemData(
                    id = AccountItemData.ItemAccountTypes.MESSAGES,
                    title_id = R.string.messages,
                    iconDrawable = R.drawable.ic_messages,
                    unreadMessageCount = 0
                ))
            list.add(
                AccountItemData(
                    id = AccountItemData.ItemAccountTypes.FAVOURITES,
                    title_id = R.string.favourites,
                    iconDrawable = R.drawable.ic_favorite,
                    unreadMessageCount = null
                ))
            list.add(
                AccountItemData(
                    id = AccountItemData.ItemAccountTypes.MY_DOWNLOADS,
                    title_id = R.string.my_downloads,
                    iconDrawable = R.drawable.ic_my_downloads,
                    unreadMessageCount = null
                ))
            list.add(
                AccountItemData(
                    id = AccountItemData.ItemAccountTypes.FAQ,
                    title_id = R.string.faq,
                    iconDrawable = R.drawable.ic_faq,
                    unreadMessageCount = null
                ))
            list.add(
                AccountItemData(
                    id = AccountItemData.ItemAccountTypes.CONTACT_US,
                    title_id = R.string.contact_us,
                    iconDrawable = R.drawable.ic_chat,
                    unreadMessageCount = null
                ))
            list.add(
                AccountItemData(
                    id = AccountItemData.ItemAccountTypes.INSTAGRAM,
                    title_id = R.string.instagram,
                    iconDrawable = R.drawable.ic_instagram,
                    unreadMessageCount = null
                ))
            list.add(
                AccountItemData(
                    id = AccountItemData.ItemAccountTypes.TELEGRAM,
                    title_id = R.string.telegram_channel,
                    iconDrawable = R.drawable.ic_telegram,
                    unreadMessageCount = null
                ))
        }
        return list
    }
}

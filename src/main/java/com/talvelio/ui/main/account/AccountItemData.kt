package com.talvelio.ui.main.account

data class AccountItemData(
    val id: ItemAccountTypes,
    val title_id: Int,
    val iconDrawable: Int,
    var unreadMessageCount: Int?
) {
    enum class ItemAccountTypes {
        MESSAGES,
        FAVOURITES,
        MY_DOWNLOADS,
        FAQ,
        CONTACT_US,
        INSTAGRAM,
        TELEGRAM
    }
}

/*
 * Click kinds from a user collection: open, remove, see all or update.
 */
package com.talvelio.data.enums

enum class UserCollectionClickTypeEnum {
    OPEN_COLLECTION,
    REMOVE_COLLECTION,
    OPEN_SEE_ALL,
    UPDATE_USER_COLLECTION
}

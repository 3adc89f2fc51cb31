/*
 * Returns the given account identity unchanged, as an identity function.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData

private class PrefetchAccountIdentity {
    operator fun invoke(identity: AccountData) = identity
}

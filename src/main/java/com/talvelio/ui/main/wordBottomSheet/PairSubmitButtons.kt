/*
 * Hands back the given word model unchanged, doing no other work.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.models.LeitnerWordModel

internal suspend fun pairSubmitButtons(model: LeitnerWordModel): LeitnerWordModel {
    return model
}

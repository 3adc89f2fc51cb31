/*
 * Wraps PartInfoFragment.onClickComment as a two-argument function value bound to one fragment, so
 * a comment row can hand the clicked model and view back to it.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.view.View
import com.talvelio.data.models.PartInfoCommentModel
import kotlin.jvm.internal.FunctionReferenceImpl

class PartCommentClickFunction(fragment: PartInfoFragment) :
    FunctionReferenceImpl(
        2,
        fragment,
        PartInfoFragment::class.java,
        "onClickComment",
        "onClickComment(Lcom/talvelio/data/models/PartInfoCommentModel;Landroid/view/View;)V",
        0),
    Function2<PartInfoCommentModel, View, Any?> {
    /**
     * The cast always holds because the constructor only accepts a PartInfoFragment as receiver.
     */
    override fun invoke(p1: PartInfoCommentModel, p2: View): Any? =
        (this.receiver as PartInfoFragment).onClickComment(p1, p2)
}

/*
 * Wraps PartInfoFragment.clickOnPartParent as a one-argument function bound to one fragment,
 * letting a parent entry pass its PartParentModel back to that fragment when clicked.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import com.talvelio.data.models.PartParentModel
import kotlin.jvm.internal.FunctionReferenceImpl

class PartParentClickFunction(fragment: PartInfoFragment) :
    FunctionReferenceImpl(
        1,
        fragment,
        PartInfoFragment::class.java,
        "clickOnPartParent",
        "clickOnPartParent(Lcom/talvelio/data/models/PartParentModel;)V",
        0),
    Function1<PartParentModel, Any?> {
    override fun invoke(p1: PartParentModel): Any? =
        (this.receiver as PartInfoFragment).clickOnPartParent(p1)

}

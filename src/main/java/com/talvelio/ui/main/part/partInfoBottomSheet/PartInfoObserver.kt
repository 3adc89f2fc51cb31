/*
 * Adapts a plain one-argument Kotlin function into a LiveData Observer that forwards each emitted
 * value to it.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class PartInfoObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Two adapters are equal when they wrap equal functions, so a fresh wrapper around the same
     * function compares equal to an existing one; hashCode uses the same delegate.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }

        return getFunctionDelegate() == other.getFunctionDelegate()

    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}

/*
 * A singleton no-argument function whose invocation does nothing.
 */
package com.talvelio.common

object ChainMessagesOverNoOp : () -> Unit
{
    override fun invoke()
    {
    }
}

package com.talvelio.common

/**
 * Stateless callback that does nothing, for wherever a () -> Unit is required.
 */
object HandleNoOp2 : () -> Unit
{
    override fun invoke()
    {
    }
}

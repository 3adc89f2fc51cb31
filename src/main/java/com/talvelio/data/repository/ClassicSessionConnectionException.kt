package com.talvelio.data.repository

import java.io.IOException

/**
 * An IOException subclass that carries only a message and no cause.
 */
class ClassicSessionConnectionException(
    message: String
) : IOException(message)

package com.talvelio.start

import org.junit.After
import org.junit.Before
import stubs.server.StubServer

/** Each test of a subclass is a new start of the app's process, with its own stand-in server on this machine. */
abstract class NewStartTest {
    protected val server = StubServer()

    @Before
    fun newStart() {
        Screens.newStart(server)
    }

    @After
    fun stopServer() {
        server.stop()
        Screens.endProcess()
    }
}

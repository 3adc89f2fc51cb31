/*
 * Drives the inbox screen against its own StubServer, started in start and stopped in stop,
 * instead of inheriting NewStartTest. Conversations are seeded into the server's home state before
 * openInbox signs in and taps the inbox item of the bottom navigation. Tests check listed titles
 * and messages, the VIEW intent a conversation opens and its query parameters, that opening one
 * clears its unread count, that lists longer than one page load fully, and that a new support
 * message opens a chat link only while a network is available.
 */
package com.talvelio.home

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvelio.R
import com.talvelio.home.HomeScreens.current
import com.talvelio.home.HomeScreens.waitFor
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.home.inbox.InboxFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.server.HomeApi
import stubs.server.StubServer

/** Job 21: the inbox lists the account's conversations (GET studentFeed, paged) and opens one or a new support chat in a Custom Tab. */
@RunWith(RobolectricTestRunner::class)
class InboxTest {
    private val server = StubServer()
    private val uid = "09120000401"

    @Before
    fun start() {
        // newStart runs before each test body uses Screens with this server.
        Screens.newStart(server)
    }

    @After
    fun stop() = server.stop().also { Screens.endProcess() }

    /** MainActivity with the inbox opened from the bottom navigation. */
    private fun openInbox(): MainActivity {
        val main = Screens.signedIn(server, uid) as MainActivity
        Screens.tap(waitFor { main.findViewById<View>(R.id.nested_graph_inbox) })
        waitFor { current(main) as? InboxFragment }
        return main
    }

    private fun rows(main: MainActivity): RecyclerView =
        waitFor { main.findViewById<RecyclerView>(R.id.rv)?.takeIf { it.isShown && it.childCount > 0 } }

    @Test
    fun openingAConversationShowsItsPageAndReadsIt() {
        // addConversation returns the conversation id, later compared with the link's conversation
        // parameter.
        val support = server.state().home.addConversation(uid, "support", "Billing question", "Sara", "Your refund is on its way", 2)
        server.state().home.addConversation(uid, "forum", "Past tense", "Omid", "Thanks, that helped", 0)
        val main = openInbox()
        val texts = waitFor { Screens.texts(main).takeIf { "Billing question" in it } }
        // The first argument puts all collected texts into the failure message.
        assertTrue(texts.toString(), "Past tense" in texts && "Your refund is on its way" in texts)

        val list = rows(main)
        // Rows are matched by their title text, so the order of rows is not relied on.
        Screens.tap((0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.title)?.text == "Billing question" })
        // Opening a conversation starts an outside activity, which Robolectric records as the next
        // started activity.
        val tab = waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, tab.action)
        val link = tab.data!!
        assertEquals("app.example", link.host)
        assertEquals(support.toString(), link.getQueryParameter("conversation"))
        assertTrue(link.getQueryParameter("auth")!!.isNotBlank())
        // Opening the conversation also marks it read on the server, leaving zero unread.
        assertEquals(0, server.state().home.unread(uid, support))
    }

    @Test
    fun conversationsOnLaterPagesAreListedToo() {
        // PAGE_SIZE + 2 conversations force a second page holding two items.
        repeat(HomeApi.PAGE_SIZE + 2) { server.state().home.addConversation(uid, "consult", "Question ${it + 1}", "Teacher", "Answered", 0) }
        val main = openInbox()
        val list = rows(main)
        // The wait passes only when the adapter holds every conversation, so the second page was
        // fetched.
        waitFor { list.adapter!!.itemCount.takeIf { it == HomeApi.PAGE_SIZE + 2 } }
    }

    @Test
    fun aNewMessageOpensSupportChatForTheAccount() {
        val main = openInbox()
        Screens.tap(waitFor { main.findViewById<View>(R.id.newMassage)?.takeIf(View::isShown) })
        val chat = waitFor { shadowOf(main).nextStartedActivity }.data!!
        assertEquals("/chat/", chat.path)
        // The account uid is sent as phone, together with the platform name.
        assertEquals(uid, chat.getQueryParameter("phone"))
        assertEquals("android", chat.getQueryParameter("platform"))
    }

    @Test
    fun aNewMessageNeedsAConnection() {
        val main = openInbox()
        val connectivity = main.getSystemService(ConnectivityManager::class.java)!!
        // Empty capabilities on the active network make the app see no usable connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        Screens.tap(waitFor { main.findViewById<View>(R.id.newMassage)?.takeIf(View::isShown) })
        assertEquals("This needs an internet connection.", ShadowToast.getTextOfLatestToast())
        // No activity is started while offline.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}

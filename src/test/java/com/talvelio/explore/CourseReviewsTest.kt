/*
 * Tests a course's reviews screen. reviews() posts reviews from other accounts straight to the
 * stub server over HTTP and gives the learner a username from another device. It then walks
 * Explore, the course, its details and all comments, and returns the comments fragment. write()
 * opens the review sheet, fills in the stars and the text, and taps send. The tests then check the
 * catalog's recorded calls and stored reviews for reading, submitting, a refused short review and
 * the second page of reviews.
 */
package com.talvelio.explore

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.MainActivity
import com.talvelio.ui.main.part.PartFragment
import com.talvelio.ui.main.part.partInfoBottomSheet.PartCommentsFragment
import com.talvelio.ui.main.part.partInfoBottomSheet.PartInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 11: a course's reviews (GET reviews?type=course) and a new one written from them (POST review/submit). */
@RunWith(RobolectricTestRunner::class)
class CourseReviewsTest : NewStartTest() {
    /** [others] learners review the course on their phones (with its 2 older reviews, more than the 3 its details show, so "All comments" is offered); then Explore → "First Steps in English" → its details → all its reviews. */
    private fun reviews(uid: String, others: Int = 2): Pair<MainActivity, PartCommentsFragment> {
        // Each n gets its own account number, 0913000 followed by n padded to four digits: n = 0
        // gives 09130000000 and n = 20 gives 09130000020.
        repeat(others) { n ->
            ExploreScreens.otherDevice(server, "0913000%04d".format(n))("review/submit",
                """{"type":"course","type_id":101,"rate":5,"comment":"Review number $n"}""")
        }
        // The last review posted is the one waited for on the details and comments screens; with
        // others = 2 that is Review number 1.
        val newest = "Review number ${others - 1}"
        // The username ends with the uid's last three digits, so 09120000241 becomes reviewer_241,
        // which the saved review must carry.
        ExploreScreens.usernameChosenElsewhere(server, uid, "reviewer_${uid.takeLast(3)}")
        val (main, explore) = ExploreScreens.openExplore(server, uid)
        ExploreScreens.shows(explore, "First Steps in English")
        ExploreScreens.clickItem(explore.requireView().findViewById<View>(R.id.recyclerExploreRow)!!, "First Steps in English")
        val part = ExploreScreens.screen<PartFragment>(main)
        ExploreScreens.shows(part, "Numbers")
        // The course details are reached through the course's more menu.
        ExploreScreens.tap(part.requireView().findViewById<View>(R.id.more)!!)
        ExploreScreens.pick(main.getString(R.string.course_details))
        val info = ExploreScreens.screen<PartInfoFragment>(main)
        ExploreScreens.shows(info, newest)
        ExploreScreens.tap(info.requireView().findViewById<View>(R.id.showAllComments)!!)
        val comments = ExploreScreens.screen<PartCommentsFragment>(main)
        ExploreScreens.shows(comments, newest)
        return main to comments
    }

    private fun write(comments: PartCommentsFragment, stars: Float, text: String): View {
        ExploreScreens.tap(comments.requireView().findViewById<View>(R.id.addComment)!!)
        // The sheet is the newest window that contains userComment. Its root view is kept so that
        // the rating, the text and the send button are all found in that one window.
        val sheet = ExploreScreens.waitFor {
            ExploreScreens.windows().asReversed().firstNotNullOfOrNull { it.findViewById<View>(R.id.userComment)?.rootView }
        }
        // Filling starts only once send is enabled.
        ExploreScreens.waitFor { sheet.findViewById<View>(R.id.sendButton)!!.takeIf { it.isEnabled } }
        sheet.findViewById<RatingBar>(R.id.userRate)!!.rating = stars
        sheet.findViewById<EditText>(R.id.userComment)!!.setText(text)
        ExploreScreens.tap(sheet.findViewById<View>(R.id.sendButton)!!)
        return sheet
    }

    @Test
    fun aLearnerReadsTheReviewsAndAddsOne() {
        val (_, comments) = reviews("09120000241")
        assertTrue(server.state().catalog().calls().any { it.startsWith("GET reviews?type=course&type_id=101&page=1") })
        write(comments, 4f, "Helpful and clear.")
        ExploreScreens.shows(comments, "Helpful and clear.")
        // The first stored review for course 101 must be the one just written, with four stars and
        // the learner's username.
        val saved = server.state().catalog().reviewsOf(101).first()
        assertEquals(4, saved["rate"].asInt)
        assertEquals("reviewer_241", saved["username"].asString)
    }

    @Test
    fun aReviewOfFewerThanThreeLettersIsNotSent() {
        val (main, comments) = reviews("09120000242")
        // The submit count taken before writing shows afterwards that no new POST followed the
        // short review.
        val sent = server.state().catalog().calls().count { it.startsWith("POST review/submit") }
        // The text has four characters with its spaces but only two letters.
        write(comments, 5f, " ok ")
        // The refusal appears as a toast with the comment_text string.
        assertEquals(main.getString(R.string.comment_text), ShadowToast.getTextOfLatestToast())
        assertEquals(sent, server.state().catalog().calls().count { it.startsWith("POST review/submit") })
    }

    @Test
    fun moreThanAPageOfReviewsLoadsTheNextPage() {
        // 21 other learners review the course on their phones; with the 2 older reviews that is 23, a page holds 20.
        val (_, comments) = reviews("09120000243", others = 21)
        // The learner scrolls to the end of the list.
        val list = comments.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.commentsRecyclerView)!!
        // Scrolling to the last item makes the list load the next page. The wait ends once at
        // least 23 reviews are held, and a second scroll reaches the new end of the list.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        ExploreScreens.waitFor { list.adapter!!.itemCount.takeIf { it >= 23 } }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        ExploreScreens.shows(comments, "Clear and friendly lessons.")
        // The second page must be requested with page=2 and the same page size of 20.
        assertTrue(server.state().catalog().calls().any { it.startsWith("GET reviews?type=course&type_id=101&page=2&page_size=20") })
    }
}

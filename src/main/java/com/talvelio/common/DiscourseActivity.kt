/*
 * Shows a list of forum topics for one app and lets the user open a topic, or the topic creation
 * page, in a Custom Tab. onResume calls GetTopicFromServer, which posts the intent's ids and slugs
 * as JSON to the server mapped from appNum. HandleResponse fills the shared topics list and
 * creationUrl, then shows either the list or an error. TopicListAdapter reads the activity's
 * topics list directly, so the list must be refilled before notifyDataSetChanged is called. The
 * gettingTopics flag keeps requests from overlapping.
 */
package com.talvelio.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.NetworkIO
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

import org.joda.time.Hours
import org.joda.time.LocalDateTime
import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.max

class DiscourseActivity : ZActivity() {
    /**
     * Set only by a successful response, so AddTopic shows a toast until the first load succeeds.
     */
    private var creationUrl: String? = null
    /**
     * Used as the key into ZApplication.AppCodeToName when fetching. -1 means the intent had no
     * appNum extra.
     */
    private var appNum = -1
    private lateinit var slugList: Array<String>
    private lateinit var idList: IntArray
    private lateinit var loading: ProgressBar
    private lateinit var error: TextView
    private lateinit var retry: ImageButton
    private lateinit var contactUs: Button
    private lateinit var addTopic: Button
    private lateinit var baseLayout: RelativeLayout
    /**
     * Set true when a request starts and reset only in HandleResponse, so a request whose onFinish
     * never runs blocks every later fetch.
     */
    private var gettingTopics: Boolean = false
    private lateinit var topicAdapter: TopicListAdapter
    private lateinit var topicRecylerView: RecyclerView
    /**
     * Shared with TopicListAdapter, which indexes it by row position.
     */
    private val topics = ArrayList<Topic>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discourse_activity)

        loading = findViewById(R.id.loading)
        error = findViewById(R.id.error)
        retry = findViewById(R.id.retry)
        contactUs = findViewById(R.id.contactUs)
        baseLayout = findViewById(R.id.baseLayout)

        InitializeToolbar()

        // set title
        findViewById<TextView>(R.id.toolbar_title).setText(R.string.forum_topics)

        // set left button
        findViewById<ImageButton>(R.id.toolbar_left_button).setImageResource(R.drawable.ic_back)
        findViewById<ImageButton>(R.id.toolbar_left_button).setOnClickListener {
            onBackPressed()
        }

        // set right button
        findViewById<View>(R.id.toolbar_right_button).visibility = View.GONE

        // get params
        appNum = intent.getIntExtra("appNum", -1)
        // Both arrays are Java platform types assigned to non-null properties, so the caller must
        // supply the slugList and idList extras or this assignment throws.
        slugList = intent.getStringArrayExtra("slugList")
        idList = intent.getIntArrayExtra("idList")

        addTopic = findViewById(R.id.addTopic)
        val color = GetThemeColor(R.attr.colorAccent)
        CustomDrawable.SetButtonDrawable(this, addTopic, color)

        topicRecylerView = findViewById(R.id.topicList)
        topicRecylerView.layoutManager = LinearLayoutManager(applicationContext)
        topicAdapter = TopicListAdapter(this)
        topicRecylerView.adapter = topicAdapter

        // resize
        ScaleParams(error, S_PADDING or S_TEXT_SIZE)
        // The S_ flags are bit flags combined with or, so each call scales several properties of
        // one view.
        ScaleParams(contactUs, S_PADDING or S_MARGIN or S_TEXT_SIZE)
        ScaleParams(retry, S_SIZE)
        ScaleParams(R.id.topicList, S_PADDING)
        ScaleParams(R.id.addTopic, S_TEXT_SIZE or S_MARGIN)
    }

    // *************************************************************

    fun ContactUs(v: View) {
        startActivity(Intent(this, InboxActivity::class.java))
    }

    // *************************************************************

    fun Retry(v: View) {
        // Calls the same guarded fetch, so tapping retry while a request is running does nothing.
        GetTopicFromServer()
    }

    // *************************************************************

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the list when the user returns from a Custom Tab or
        // the inbox.
        GetTopicFromServer()
    }

    // *************************************************************

    private fun GetTopicFromServer() {
        // Prevents a second request from starting while onResume and Retry both fire, for example.
        if (gettingTopics)
            return
        gettingTopics = true

        // Only the spinner stays visible while loading. HandleResponse reveals the list or the
        // matching error views.
        loading.visibility = View.VISIBLE
        error.visibility = View.GONE
        retry.visibility = View.GONE
        contactUs.visibility = View.GONE
        baseLayout.visibility = View.GONE

        val postData = JSONObject()

        // The request body looks like {"ids":[3,7],"slugs":["a","b"]}, keeping the intent's array
        // order.
        val ids = JSONArray()
        for (x in idList) {
            ids.put(x)
        }

        val slugs = JSONArray()
        for (x in slugList) {
            slugs.put(x)
        }

        postData.put("ids", ids)
        postData.put("slugs", slugs)

        //create connection links
        val server = ZApplication.AppCodeToName[appNum]!!

        // start connection
        val connection = NetworkIO(
            "get topics",
            "topic.php",
            "POST",
            server,
            NetworkIO.RETURN_BYTE_ARRAY,
            json = postData,
            onFinish = { success: Boolean, response: ByteArray -> HandleResponse(success, response.toString(Charsets.UTF_8)) }
        )
        connection.Start()
    }

    // *************************************************************

    private fun HandleResponse(success: Boolean, response: String) {
        // Hidden in every outcome, including a parse failure.
        loading.visibility = View.GONE

        if (success) {
            try {
                val jsonResponse = JSONObject(response)

                // Cleared before refilling. If parsing fails partway, earlier rows stay in the
                // list, but the list layout remains hidden.
                topics.clear()
                // Each entry must carry all five fields with the right types, or getString, getInt
                // or getLong throws and the whole response is treated as bad.
                for (i in 0 until jsonResponse.getJSONArray("topics").length())
                {
                    val obj = jsonResponse.getJSONArray("topics").getJSONObject(i)
                    topics.add(Topic(
                        obj.getString("topic_title"),
                        obj.getString("topic_url"),
                        obj.getInt("posts_count"),
                        obj.getLong("last_posted_at"),
                        obj.getString("avatar_url")
                    ))
                }
                // A missing topic_creation_url also sends the response to the catch block, even if
                // every topic parsed.
                creationUrl = jsonResponse.getString("topic_creation_url")

                // Notified once after the whole list is rebuilt, so the adapter never sees a
                // half-filled list.
                topicAdapter.notifyDataSetChanged()

                baseLayout.visibility = View.VISIBLE
            }
            catch (e: Exception) {
                // A malformed response offers contact instead of retry, and the raw response is
                // logged for diagnosis.
                contactUs.visibility = View.VISIBLE
                error.visibility = View.VISIBLE
                error.setText(R.string.serverBadResponse)

                ELog.Log("***get topics response error***")
                ELog.Log(response)
                ELog.Log(EelException.GetErrorInfo(e))
            }
        } else {
            // Connection failures offer retry instead of contact.
            retry.visibility = View.VISIBLE
            error.visibility = View.VISIBLE
            error.setText(R.string.noServerConnection)
        }

        // Reset at the end of both branches so the next onResume or Retry can fetch again.
        gettingTopics = false
    }

    // *************************************************************

    fun AddTopic(v: View) {
        val url = creationUrl
        // Covers both the not-yet-loaded null case and an empty URL from the server.
        if (url.isNullOrBlank())
            Toast.makeText(this, "Not available", Toast.LENGTH_SHORT).show()
        else {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(this, Uri.parse(creationUrl))
        }
    }

    // *************************************************************
    // *************************************************************
    // *************************************************************

    private inner class Topic(var title: String, var url: String, var posts: Int, var lastPostedAt: Long, var avatar: String)

    // *************************************************************
    // *************************************************************
    // *************************************************************

    class TopicListAdapter(private val act: DiscourseActivity) :
        RecyclerView.Adapter<TopicListAdapter.Holder>() {

        /**
         * Each lookup uses !!, so discourse_item must contain all five ids or creating a holder
         * throws.
         */
        class Holder(var root: View) : RecyclerView.ViewHolder(root) {
            var title = root.findViewById<TextView>(R.id.title)!!
            var posts = root.findViewById<TextView>(R.id.posts)!!
            var lastPosted = root.findViewById<TextView>(R.id.last_posted)!!
            var avatar = root.findViewById<ImageView>(R.id.avatar)!!
            var divider = root.findViewById<View>(R.id.divider)!!
        }

        // *************************************************************

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): Holder {
            val view = act.layoutInflater.inflate(R.layout.discourse_item, parent, false)
            val holder = Holder(view)

            // Scaling happens once per created holder, not on every bind, so recycled views are
            // not scaled twice.
            act.ScaleParams(holder.root, act.S_PADDING)
            act.ScaleParams(holder.title, act.S_PADDING or act.S_TEXT_SIZE)
            act.ScaleParams(holder.posts, act.S_TEXT_SIZE or act.S_WIDTH)
            act.ScaleParams(holder.lastPosted, act.S_TEXT_SIZE or act.S_WIDTH)
            act.ScaleParams(holder.avatar, act.S_SIZE)
            act.ScaleParams(holder.divider, act.S_HEIGHT or act.S_MARGIN)

            return holder
        }

        // *************************************************************

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // getItemCount reports at least one row, so position 0 with an empty list lands in the
            // placeholder branch.
            if (position < act.topics.size)
            {
                // click
                holder.root.setOnClickListener { onItemClick(position) }

                // Visibility is restored because a recycled holder may last have shown the
                // placeholder row, which hides these views.
                holder.posts.visibility = View.VISIBLE
                holder.lastPosted.visibility = View.VISIBLE
                holder.avatar.visibility = View.VISIBLE

                // title
                holder.title.text = act.topics[position].title

                // posts count
                holder.posts.text = StringFormatPersian.format(act.topics[position].posts) +
                        " " + act.resources.getString(R.string.posts)

                // last posted at
                val now = LocalDateTime()
                // Joda's LocalDateTime(long) treats lastPostedAt as epoch milliseconds in the
                // default time zone.
                val lastTopicDate = LocalDateTime(act.topics[position].lastPostedAt)
                val dayDiff = DatabaseManager.RobustDayDiff(lastTopicDate, now)
                val hourDiff = Hours.hoursBetween(lastTopicDate, LocalDateTime())

                holder.lastPosted.text =
                    if (dayDiff > 0)
                        StringFormatPersian.format(dayDiff) + " " + act.resources.getString(R.string.day)
                    else if (hourDiff.hours > 0)
                        StringFormatPersian.format(hourDiff.hours) + " " + act.resources.getString(R.string.hour)
                    else
                        act.resources.getString(R.string.just_right_now)

                // avatar
                val multiTransformation = MultiTransformation(CenterCrop(), CircleCrop())
                // The avatar is center-cropped and then circle-cropped. The placeholder drawable,
                // with the same transform, appears as a thumbnail until the avatar loads.
                Glide.with(act)
                    .load(act.topics[position].avatar)
                    .apply(RequestOptions().transform(multiTransformation))
                    .thumbnail(
                        Glide.with(act).load(R.drawable.placeholder)
                            .apply(RequestOptions().transform(multiTransformation))
                    )
                    .into(holder.avatar)
            }

            else {
                // Clearing the listener keeps a recycled holder from opening a stale topic URL
                // from the placeholder row.
                holder.root.setOnClickListener(null)
                holder.title.setText(R.string.noTopics)
                holder.posts.visibility = View.GONE
                holder.lastPosted.visibility = View.GONE
                holder.avatar.visibility = View.GONE
            }
        }

        // *************************************************************

        private fun onItemClick(i: Int) {
            // Guards against the list changing between bind and click, since the position was
            // captured at bind time.
            if (i < act.topics.size) {
                val uri = Uri.parse(act.topics[i].url)
                val customTabsIntent = CustomTabsIntent.Builder().build()
                customTabsIntent.launchUrl(act, uri)
            }
        }

        // *************************************************************

        override fun getItemCount(): Int = max(1, act.topics.size)
    }
}

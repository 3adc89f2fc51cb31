/*
 * Shows the user's inbox of support chats and forum topics fetched from the server, and opens
 * chats or links in a Custom Tab. onResume reads the launch extras, clears the unresolved-only
 * filter and calls Retry, which shows the spinner and starts RequestMessages. HandleServerResponse
 * parses the JSON items into CrispMessage or DiscourseMessage objects and stores them in messages.
 * Only then does it attach a new MessageListAdapter, which reads messages and showOnlyUnresolved
 * from the activity on every count and bind. The companion holds calls usable without this screen:
 * opening a new chat, which first uploads a device log, and polling the unread count.
 */
package com.talvelio.common

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.exception.ELog
import com.exception.EelException
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.manage.FirebaseManager
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.FileManager
import com.talvelio.common.util.NetworkIO
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.talvelio.zapp.MainActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Base for every chat link built here; query parameters are appended to it through Uri.buildUpon.
 */
const val CHAT_BASE_URL = "https://app.example/chat/?"

class InboxActivity : ZActivity(activityType = ZActivity.Companion.ActivityType.INBOX) {
	/**
	 * Decides what tapping an inbox item does: CRISP opens that conversation's chat page, LINK
	 * opens the item's actionLink, and UNKNOWN only shows a toast.
	 */
	enum class Action {
		CRISP, LINK, UNKNOWN;

		companion object {
			/**
			 * Matching ignores case, and anything unrecognized, including null, maps to UNKNOWN;
			 * for example "Link" gives LINK and "video" gives UNKNOWN.
			 */
			fun fromString(type: String?): Action {
				return when (type?.lowercase()) {
					"crisp" -> CRISP
					"link" -> LINK
					else -> UNKNOWN
				}
			}
		}
	}

	/**
	 * Starts a new chat; it is hidden while the list scrolls down and while the unresolved-only
	 * view is shown.
	 */
	private lateinit var fab: ExtendedFloatingActionButton
	private lateinit var loading: ProgressBar
	private lateinit var error: TextView
	private lateinit var retry: ImageButton
	private lateinit var baseLayout: CoordinatorLayout

	private lateinit var messageList: RecyclerView
	private lateinit var noMessage: TextView
	private var messageListAdapter: MessageListAdapter? = null
	/**
	 * Set only by HandleServerResponse, before the adapter is created, and kept in the order of
	 * the server's items array; the adapter and the fab click both read it.
	 */
	private lateinit var messages: List<Message>

	/**
	 * Launch options read from the intent on each resume; each one is cleared after it has opened
	 * a chat once.
	 */
	private var directChatIfEmpty = false
	private var directChatIfResolved = false
	/**
	 * When true, the list and its item count are narrowed to unresolved chats with the CRISP
	 * action, and the open_chat button replaces the fab.
	 */
	private var showOnlyUnresolved = false
	/**
	 * Sent as the data query parameter when a new chat opens from this screen; a blank value
	 * leaves the parameter out.
	 */
	var chatData: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.inbox_activity)

		loading = findViewById(R.id.loading)
		error = findViewById(R.id.error)
		retry = findViewById(R.id.retry)
		baseLayout = findViewById(R.id.baseLayout)

		messageList = findViewById(R.id.message_list)
		fab = findViewById(R.id.floating_action_button)
		noMessage = findViewById(R.id.no_message)
		// Hides the fab while the list scrolls down (positive dy) and shows it again when
		// scrolling up.
		messageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				if (dy < 0 && !fab.isShown) fab.show()
				else if (dy > 0 && fab.isShown) fab.hide()
			}
		})

		// new message button
		fab.setOnClickListener {
			// Same predicate as in HandleServerResponse and the adapter, and all copies must
			// agree; if an open chat exists, the user first sees only those chats, and open_chat
			// then starts a chat without chatData.
			val haveUnresolvedChat = messages.any { it is CrispMessage && it.action == Action.CRISP && !it.resolved }
			if (haveUnresolvedChat) {
				findViewById<Button>(R.id.open_chat).setOnClickListener { OpenNewChat(this) }
				ShowOnlyUnresolvedChats()
			} else OpenNewChat(this, chatData)
		}

		fab.typeface = GetFont()
		// The text size is set in pixels: the dimension resource multiplied by the activity's text
		// scale.
		fab.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_s) * GetTextScale())
		fab.iconPadding = (20 * ZApplication.psm).toInt()
		fab.iconSize = (50 * ZApplication.psm).toInt()

		// scale views
		ScaleParams(error, S_PADDING or S_TEXT_SIZE)
		ScaleParams(retry, S_SIZE)
		ScaleParams(fab, S_MARGIN)
		ScaleParams(noMessage, S_TEXT_SIZE)
		ScaleParams(R.id.open_chat, S_MARGIN or S_TEXT_SIZE)
		ScaleParams(R.id.have_unresolved_messages, S_PADDING or S_TEXT_SIZE)

		// inbox toolbar
		InitializeToolbar()
		findViewById<TextView>(R.id.toolbar_title).setText(R.string.inbox)
		findViewById<ImageButton>(R.id.toolbar_left_button).setImageResource(R.drawable.ic_back)
		findViewById<View>(R.id.toolbar_right_button).visibility = View.GONE
		findViewById<View>(R.id.toolbar_left_button).setOnClickListener { onBackPressed() }

		// Logged once per creation, not on every resume.
		FirebaseManager.LogEvent(FirebaseManager.Events.INBOX_LIST, null)
	}

	override fun onResume() {
		super.onResume()

		// Read on each resume; because HandleServerResponse removes these extras after acting on
		// them, a later resume reads false and does not reopen the chat.
		directChatIfEmpty = intent?.getBooleanExtra("direct_chat_if_empty", false) == true
		directChatIfResolved = intent?.getBooleanExtra("direct_chat_if_resolved", false) == true
		chatData = intent?.getStringExtra("chat_data") ?: ""

		// Every resume leaves the filtered view and reloads the whole inbox.
		ResetShowOnlyUnresolvedChats()
		Retry(null)
	}

	override fun onBackPressed() {
		// Back first leaves the unresolved-only view, and only a second press leaves the screen.
		if (showOnlyUnresolved) {
			ResetShowOnlyUnresolvedChats()
		} else {
			// When this screen is alone in its task, MainActivity is started first, so leaving the
			// inbox returns to the app's main screen.
			if (isTaskRoot) startActivity(Intent(this, MainActivity::class.java))
			super.onBackPressed()
		}
	}

	/**
	 * notifyDataSetChanged makes the adapter recount and rebind from the filtered list; the
	 * adapter is still null if no response has arrived yet.
	 */
	fun ShowOnlyUnresolvedChats() {
		fab.visibility = View.GONE
		findViewById<View>(R.id.have_unresolved_messages).visibility = View.VISIBLE
		findViewById<View>(R.id.open_chat).visibility = View.VISIBLE

		showOnlyUnresolved = true
		messageListAdapter?.notifyDataSetChanged()
	}

	private fun ResetShowOnlyUnresolvedChats() {
		// Returns early when the filter is already off, so the first onResume touches neither the
		// views nor the adapter.
		if (!showOnlyUnresolved) return

		fab.visibility = View.VISIBLE
		findViewById<View>(R.id.have_unresolved_messages).visibility = View.GONE
		findViewById<View>(R.id.open_chat).visibility = View.GONE

		showOnlyUnresolved = false
		messageListAdapter?.notifyDataSetChanged()
	}

	/**
	 * server communication
	 */
	fun RequestMessages() {
		// The inbox endpoint is told apart by the request parameter: inbox here, notification in
		// IsUnseenAvailable.
		val get = hashMapOf(
				"request" to "inbox"
		)

		// The body arrives as bytes and is decoded as UTF-8 by String(ByteArray) before parsing.
		NetworkIO(
				"get inbox list", "inbox.php", "GET", "", NetworkIO.RETURN_BYTE_ARRAY,
				onFinish = { networkOk: Boolean, rs: ByteArray ->
					HandleServerResponse(networkOk, String(rs))
				}, getParameters = get
		).Start()
	}

	/**
	 * Takes a View so it can be used as a click handler; onResume calls it with null. It puts the
	 * screen back into the loading state before requesting.
	 */
	fun Retry(view: View?) {
		loading.visibility = View.VISIBLE
		baseLayout.visibility = View.GONE

		error.visibility = View.GONE
		retry.visibility = View.GONE

		RequestMessages()
	}

	/**
	 * On network failure, the error and retry views appear and the list layout stays hidden. On
	 * success, the list is rebuilt with a new adapter.
	 */
	fun HandleServerResponse(networkOk: Boolean, rs: String) {
		if (networkOk) {
			try {
				val inboxObject = JSONObject(rs)
				val rawMessages = inboxObject.getJSONArray("items")

				// parse response
				messages = ArrayList<Message?>(10).apply {
					for (i in 0 until rawMessages.length()) {
						val jo = rawMessages.getJSONObject(i)
						// Items of an unknown type are added as null and dropped by filterNotNull,
						// so types discourse, helpdesk and video give two messages. A constructor
						// that throws on a required field aborts the whole parse and lands in the
						// catch below.
						add(when (jo.getStringOrNull("type")){
							"discourse" -> DiscourseMessage(jo)
							"helpdesk", "email" -> CrispMessage(jo)
							else -> null
						})
					}
				}.filterNotNull()

				loading.visibility = View.GONE
				baseLayout.visibility = View.VISIBLE

				// setup messages
				messageList.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
				messageListAdapter = MessageListAdapter(this)
				messageList.adapter = messageListAdapter
				noMessage.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE

				// if inbox is empty, directly open a new chat
				if (messages.isEmpty() && directChatIfEmpty) {
					// Both flags and both extras are cleared here because an empty list also has
					// no unresolved chat, and the check below would otherwise open a second chat.
					directChatIfEmpty = false
					intent?.removeExtra("direct_chat_if_empty")
					directChatIfResolved = false
					intent?.removeExtra("direct_chat_if_resolved")
					OpenNewChat(this, chatData)
				}

				// if inbox has no open conversation, directly open a new chat
				val haveUnresolvedChat = messages.any { it is CrispMessage && it.action == Action.CRISP && !it.resolved }
				// An empty inbox already handled above does not reach this, since
				// directChatIfResolved was cleared there.
				if (!haveUnresolvedChat && directChatIfResolved) {
					directChatIfResolved = false
					intent?.removeExtra("direct_chat_if_resolved")
					OpenNewChat(this, chatData)
				}
			} catch (e: Exception) {
				ELog.Log("*** get messages error ***")
				// The raw response is logged next to the exception, so the malformed payload can
				// be inspected.
				ELog.Log(rs)
				ELog.Log(EelException.GetErrorInfo(e))

				error.text = resources.getString(R.string.serverBadResponse)
				error.visibility = View.VISIBLE
				retry.visibility = View.VISIBLE

				loading.visibility = View.GONE
				baseLayout.visibility = View.VISIBLE
			}
		} else {
			error.text = resources.getString(R.string.noServerConnection)
			error.visibility = View.VISIBLE
			retry.visibility = View.VISIBLE

			loading.visibility = View.GONE
		}
	}

	//extension for JSONObject
	fun JSONObject.getJSONObjectOrNull(key: String): JSONObject? {
		// Returns null when the key is missing or the typed getter throws, for example when the
		// value is not an object; the three helpers below follow the same pattern.
		return try {
			if (has(key)) getJSONObject(key) else null
		} catch (ignored: Exception) {
			null
		}
	}

	fun JSONObject.getJSONArrayOrNull(key: String): JSONArray? {
		return try {
			if (has(key)) getJSONArray(key) else null
		} catch (ignored: Exception) {
			null
		}
	}

	fun JSONObject.getStringOrNull(key: String): String? {
		return try {
			if (has(key)) getString(key) else null
		} catch (ignored: Exception) {
			null
		}
	}

	/**
	 * A value that cannot be read as an int gives null instead of a JSONException.
	 */
	fun JSONObject.getIntOrNull(key: String): Int? {
		return try {
			if (has(key)) getInt(key) else null
		} catch (ignored: Exception) {
			null
		}
	}

	companion object {
		/**
		 * The last unread count received; it starts at 0, and IsUnseenAvailable passes it on
		 * unchanged when a request fails.
		 */
		var lastUnseeCount: Int = 0

		/**
		 * Uploads the current, old and persistent logs, the directory tree, and device and account
		 * details to sendlog.php. The path is the user id, or visitor when the id is blank, then
		 * the local date and time, as in visitor/yyyy-MM-dd/HH-mm-ss. The path is built before the
		 * request and returned, so chat links can name the log; nothing here checks the upload's
		 * outcome.
		 */
		private fun SendLog(activity: ZActivity): String {
			val senderFolder = UserAccountManager.GetUserInfo().GetId().let { if (it.isBlank()) "visitor" else it }
			// Locale.US keeps the formatted digits ASCII whatever the device locale is.
			val path = senderFolder + "/" + SimpleDateFormat("yyyy-MM-dd/HH-mm-ss", Locale.US).format(Date())
			NetworkIO("send log", "sendlog.php", "POST",
					onCreateJson = {
						try {
							JSONObject().apply {
								put("path", path)

								// A failure while reading the logs does not stop the upload: the
								// error text is sent in their place, and a toast is posted through
								// runOnUiThread.
								val log = try {
									"###################\nLog file:\n" + ELog.GetCurrentText() +
											"###################\nOld log file:\n" + ELog.GetOldText() +
											"###################\npersistent log files:\n" + ELog.GetPersistentText() +
											"###################\nDirectory tree:\n" + ELog.GetDirectoryTree()
								} catch (e: Exception) {
									activity.runOnUiThread { Toast.makeText(activity, "Error reading log file", Toast.LENGTH_LONG).show() }
									"Error reading log file\n" + EelException.GetErrorInfo(e)
								}
								val device = " " + Build.BRAND + " " + Build.DEVICE + " " + Build.MODEL
								val userInfo = UserAccountManager.GetUserInfo()
								// FirebaseId is the MD5 of the user id's bytes.
								put("log", "Email: " + userInfo.email + "\nUserid: " + userInfo.userId + "\nFirebaseId: " +
										FileManager.calculateMD5(userInfo.userId.toByteArray()) +
										"\nVersion: " + ZApplication.apkVersion + "\nFlavour: googleEnglish\n" + device +
										"\nLog:\n" + log)
							}
						} catch (e: Exception) {
							ELog.Log("***inbox error***")
							null
						}
					}
			).Start()
			return path
		}

		fun OpenUnauthorizedChat(act: ZActivity) {
			OpenNewChat(act)
		}

		/**
		 * Builds the chat link from the user's email and phone when they are not blank, platform
		 * android, original_log naming a freshly uploaded log, and data when chatData is not
		 * blank. It then opens the link in a Custom Tab and logs an analytics event. Each call
		 * uploads a new log through SendLog.
		 */
		fun OpenNewChat(activity: ZActivity, chatData: String = "") {
			val url = Uri.parse(CHAT_BASE_URL).buildUpon().run {
				UserAccountManager.GetUserInfo().run {
					if (!email.isBlank()) appendQueryParameter("email", email)
					if (!phone.isBlank()) appendQueryParameter("phone", phone)
				}
				appendQueryParameter("platform", "android")
				appendQueryParameter("original_log", SendLog(activity))
				if (chatData.isNotBlank()) appendQueryParameter("data", chatData)
				build()
			}

			CustomTabsIntent.Builder().build().launchUrl(activity, url)
			FirebaseManager.LogEvent(FirebaseManager.Events.INBOX_ITEM, Bundle().apply { putString("action", "new_message") })
		}

		/**
		 * Always invokes the callback: with the new count on success, or with the previous
		 * lastUnseeCount when the network or the parsing fails.
		 */
		fun IsUnseenAvailable(onUnreadConversations: (count: Int) -> Unit) {
			val get = hashMapOf(
					"request" to "notification"
			)

			NetworkIO(
					"get message notifications", "inbox.php", "GET", "", NetworkIO.RETURN_BYTE_ARRAY,
					onFinish = { networkOk: Boolean, rs: ByteArray ->
						if (networkOk) {
							val responseString = String(rs)
							try {
								val data = JSONObject(responseString)
								lastUnseeCount = data.getInt("count")
							} catch (e: Exception) {
								ELog.Log("*** get inbox notifications error ***")
								ELog.Log(responseString)
								ELog.Log(EelException.GetErrorInfo(e))
							}
						}
						onUnreadConversations(lastUnseeCount)
					}, getParameters = get
			).Start()
		}
	}

	/**
	 * Common fields of one entry in items. updated_at, action and action.type are required and
	 * throw JSONException when missing; every other field falls back to a default. Being inner,
	 * the class takes the fallback strings from the activity's resources.
	 */
	abstract inner class Message(json: JSONObject) {
		val type: String = json.getStringOrNull("type") ?: ""
		/**
		 * Without a user nickname, the item is labelled with the you string.
		 */
		val user: String = json.getJSONObjectOrNull("user")?.getStringOrNull("nickname") ?: resources.getString(R.string.you)
		/**
		 * Only helpdesk items get the support-ticket default title; email items get an empty one.
		 */
		val title: String = json.getStringOrNull("title") ?: if (type == "helpdesk") resources.getString(R.string.support_ticket) else ""
		/**
		 * Milliseconds since the epoch, which is how DateTime(Long) in the adapter reads it.
		 */
		val updateTime: Long = json.getLong("updated_at")

		val action: Action = Action.fromString(json.getJSONObject("action").getString("type"))
		val actionLink: String = json.getJSONObject("action").getStringOrNull("link") ?: ""

		abstract val text: String
		abstract val sender: String
		abstract val senderAvatar: String
		abstract val lastMessageFromSender: Boolean
	}

	inner class CrispMessage(json: JSONObject) : Message(json) {
		val id: String = json.getStringOrNull("id") ?: ""
		/**
		 * state and the unread object are required; any state other than resolved counts as open.
		 */
		val resolved: Boolean = json.getString("state") == "resolved"
		val operatorUnread: Int = json.getJSONObject("unread").getIntOrNull("operator") ?: 0
		val userUnread: Int = json.getJSONObject("unread").getIntOrNull("user") ?: 0

		override val text: String = json.getJSONObjectOrNull("last_message")?.getStringOrNull("content") ?: "..."
		override val sender: String = json.getJSONObjectOrNull("operator")?.getStringOrNull("nickname") ?: resources.getString(R.string.app_title)
		override val senderAvatar: String = json.getJSONObjectOrNull("operator")?.getStringOrNull("avatar") ?: ""
		/**
		 * True only when the last message came from the operator; otherwise the row is labelled
		 * with the you string.
		 */
		override val lastMessageFromSender: Boolean = json.getJSONObjectOrNull("last_message")?.getStringOrNull("from") == "operator"
	}

	inner class DiscourseMessage(json: JSONObject) : Message(json) {
		val topicId: String = json.getStringOrNull("topic_id") ?: ""
		val header: String = json.getStringOrNull("header") ?: ""
		val likes: Int = json.getIntOrNull("likes") ?: 0
		val comments: Int = json.getIntOrNull("comments") ?: 0
		/**
		 * Blank or missing avatars are dropped, so later ones shift down; for example [a, "", b]
		 * gives [a, b], and a missing array gives an empty one.
		 */
		val featuredUserAvatars = json.getJSONArrayOrNull("featured_user")?.let {
			ArrayList<String>(10).apply {
				for (i in 0 until it.length()) {
					add(it.getJSONObject(i).getStringOrNull("avatar") ?: "")
				}
			}
		}?.filter { it.isNotBlank() }?.toTypedArray() ?: arrayOf()

		override val text: String = json.getStringOrNull("excerpt") ?: "..."
		override val sender: String = json.getJSONObjectOrNull("topic_owner")?.getStringOrNull("nickname") ?: resources.getString(R.string.app_title)
		override val senderAvatar: String = json.getJSONObjectOrNull("topic_owner")?.getStringOrNull("avatar") ?: ""
		/**
		 * Forum rows always name the topic owner as sender.
		 */
		override val lastMessageFromSender: Boolean = true
	}

	/**
	 * Reads messages and showOnlyUnresolved directly from the activity, so it must be created
	 * after messages is set and notified whenever the filter changes.
	 */
	class MessageListAdapter(private val act: InboxActivity) : RecyclerView.Adapter<MessageListAdapter.Holder>() {
		/**
		 * Views are scaled and icons built once per holder here, not on every bind.
		 */
		override fun onCreateViewHolder(parent: ViewGroup, i: Int): Holder {
			val view = act.layoutInflater.inflate(R.layout.inbox_item, parent, false)
			val holder = Holder(view)

			act.ScaleParams(holder.container, act.S_PADDING)
			act.ScaleParams(holder.header, act.S_TEXT_SIZE or act.S_PADDING)
			act.ScaleParams(holder.avatar, act.S_SIZE)
			act.ScaleParams(holder.title, act.S_TEXT_SIZE or act.S_PADDING)
			act.ScaleParams(holder.date, act.S_TEXT_SIZE or act.S_PADDING)
			act.ScaleParams(holder.iconLay, act.S_PADDING, act.SF_M)
			act.ScaleParams(holder.icon, act.S_PADDING, act.SF_M)
			act.ScaleParams(holder.iconText, act.S_TEXT_SIZE or act.S_PADDING, act.SF_M)
			act.ScaleParams(holder.message, act.S_TEXT_SIZE or act.S_PADDING)
			act.ScaleParams(holder.participantInfoLay, act.S_PADDING)
			act.ScaleParams(holder.likes, act.S_HEIGHT_M or act.S_TEXT_SIZE or act.S_MARGIN)
			act.ScaleParams(holder.comments, act.S_HEIGHT_M or act.S_TEXT_SIZE or act.S_MARGIN)
			act.ScaleParams(holder.participant1, act.S_SIZE or act.S_MARGIN)
			act.ScaleParams(holder.participant2, act.S_SIZE or act.S_MARGIN)
			act.ScaleParams(holder.participant3, act.S_SIZE or act.S_MARGIN)
			act.ScaleParams(holder.divider, act.S_HEIGHT or act.S_MARGIN)

			// custom icons
			val circle1 = CustomDrawable.Circle(act.GetThemeColor(R.attr.ColorTertiary)).apply { setBounds(0, 0, (20 * ZApplication.psm).toInt(), (20 * ZApplication.psm).toInt()) }
			holder.header.setCompoundDrawablesRelative(circle1, null, null, null)
			holder.header.compoundDrawablePadding = (15 * ZApplication.psm).toInt()
			val icLike1 = ContextCompat.getDrawable(act, R.drawable.like)?.apply { setBounds(0, 0, (40 * ZApplication.psm).toInt(), (40 * ZApplication.psm).toInt()) }
			holder.likes.setCompoundDrawablesRelative(icLike1, null, null, null)
			holder.likes.compoundDrawablePadding = (15 * ZApplication.psm).toInt()
			val icComment1 = ContextCompat.getDrawable(act, R.drawable.comment)?.apply { setBounds(0, 0, (40 * ZApplication.psm).toInt(), (40 * ZApplication.psm).toInt()) }
			holder.comments.setCompoundDrawablesRelative(icComment1, null, null, null)
			holder.comments.compoundDrawablePadding = (15 * ZApplication.psm).toInt()
			// Makes the badge at least as wide as it is tall; a height of 40 gives minWidth 40,
			// and onBindViewHolder uses half of that, 20, as the corner radius, so a short count
			// sits in a circle.
			holder.iconText.minWidth = holder.iconText.layoutParams.height

			return holder
		}

		override fun onBindViewHolder(holder: Holder, position: Int) {
			// With the filter on, position indexes the filtered list, matching getItemCount; the
			// list is filtered again on every bind.
			val message = if (act.showOnlyUnresolved)
				act.messages.filter { it is CrispMessage && it.action == Action.CRISP && !it.resolved }[position]
			else act.messages[position]

			// Runs once after the next layout, then removes itself. If the text needs more than
			// maxLines lines, it is cut three characters before the end of the last allowed line
			// and "..." is appended; a line end at 80 keeps 77 characters.
			holder.message.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					holder.message.viewTreeObserver.removeOnGlobalLayoutListener(this)

					if (holder.message.lineCount > holder.message.maxLines) {
						val lineEndIndex = holder.message.layout.getLineEnd(holder.message.maxLines - 1)
						val text = holder.message.text as SpannableString
						val builder = SpannableStringBuilder(text)
						builder.delete(lineEndIndex - 3, builder.length)
						builder.append("...")
						holder.message.setText(builder, TextView.BufferType.SPANNABLE)
					}
				}
			})

			// Each bind replaces the click listener, so a recycled row opens the item it now
			// shows.
			holder.root.setOnClickListener {
				when (message.action) {
					Action.CRISP -> {
						val builder = Uri.parse(CHAT_BASE_URL).buildUpon()
						UserAccountManager.GetUserInfo().run {
							if (!email.isBlank()) builder.appendQueryParameter("email", email)
							if (!phone.isBlank()) builder.appendQueryParameter("phone", phone)
						}
						// Opening an existing chat also uploads a log, sent as latest_log, and
						// crisp_sid selects the conversation; chatData is not added here.
						builder.appendQueryParameter("latest_log", SendLog(act))
						if (message is CrispMessage) builder.appendQueryParameter("crisp_sid", message.id)

						CustomTabsIntent.Builder().build().launchUrl(act, builder.build())
						FirebaseManager.LogEvent(FirebaseManager.Events.INBOX_ITEM, Bundle().apply { putString("action", "crisp") })
					}
					Action.LINK -> {
						CustomTabsIntent.Builder().build().launchUrl(act, Uri.parse(message.actionLink))
						FirebaseManager.LogEvent(FirebaseManager.Events.INBOX_ITEM, Bundle().apply { putString("action", "link") })
					}
					else -> {
						Toast.makeText(act, "no action", Toast.LENGTH_SHORT).show()
					}
				}
			}

			// The app icon is loaded as a thumbnail and shows while the avatar is loading.
			val transformation = MultiTransformation(CenterInside(), CircleCrop())
			val glideOptions = RequestOptions().transform(transformation)
			Glide.with(act).load(message.senderAvatar).apply(glideOptions)
					.thumbnail(Glide.with(act).load(R.drawable.icon).apply(RequestOptions().transform(transformation)))
					.into(holder.avatar)

			// Shows only the largest non-zero whole unit: 90 minutes ago has 0 days and 1 hour, so
			// it uses the hours string with 1. Under a minute, the seconds string is used without
			// a number.
			val duration = Duration(DateTime(message.updateTime), DateTime())
			when {
				duration.standardDays != 0L -> holder.date.text = act.resources.getString(R.string.message_duration_days, duration.standardDays)
				duration.standardHours != 0L -> holder.date.text = act.resources.getString(R.string.message_duration_hours, duration.standardHours)
				duration.standardMinutes != 0L -> holder.date.text = act.resources.getString(R.string.message_duration_minuts, duration.standardMinutes)
				else -> holder.date.setText(R.string.message_duration_seconds)
			}

			holder.title.text = message.title.replace("\n", " ")
			// add sender name to beginning of message and change its color
			val sender = if (message.lastMessageFromSender) message.sender else act.resources.getString(R.string.you)
			val ss = SpannableString("$sender: ${message.text.replace("\n", " ")}")
			// Colours the name and the colon: for a five-character sender, the span from 0 to 6
			// covers the name plus ':'.
			ss.setSpan(ForegroundColorSpan(ZActivity.GetThemeColor(act, R.attr.colorAccent)), 0, sender.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			holder.message.setText(ss, TextView.BufferType.SPANNABLE)

			// Resolved chats get a ColorTick badge with the user's unread count, or a tick when
			// there is none. Open chats show a waiting arrow on the accent colour when
			// operatorUnread is non-zero, a ColorCross badge with the count when userUnread is
			// non-zero, and a settings icon otherwise. iconText is cleared first so a recycled row
			// does not keep an old count.
			if (message is CrispMessage) {
				holder.iconLay.visibility = View.VISIBLE

				val circRadius = holder.iconText.minWidth / 2f
				holder.iconText.text = ""
				if (message.resolved) {
					holder.icon.background = CustomDrawable.RoundRectangle(act.GetThemeColor(R.attr.ColorTick), circRadius)
					if (message.userUnread != 0) {
						holder.icon.setImageResource(0)
						holder.iconText.text = StringFormatPersian.format(message.userUnread)
					} else {
						holder.icon.setImageResource(R.drawable.tick)
					}
				} else {
					holder.icon.background = CustomDrawable.RoundRectangle(act.GetThemeColor(R.attr.colorAccent), circRadius)
					holder.icon.setImageResource(0)
					when {
						message.operatorUnread != 0 -> holder.icon.setImageResource(R.drawable.waiting_arrow)
						message.userUnread != 0 -> {
							holder.icon.background = CustomDrawable.RoundRectangle(act.GetThemeColor(R.attr.ColorCross), circRadius)
							holder.iconText.text = StringFormatPersian.format(message.userUnread)
						}
						else -> holder.icon.setImageResource(R.drawable.ic_settings)
					}
				}
			} else holder.iconLay.visibility = View.GONE

			// Each branch sets visibility both ways because holders are reused between message
			// types.
			if (message is DiscourseMessage) {
				holder.header.visibility = if (message.header.isBlank()) View.GONE else View.VISIBLE
				holder.participantInfoLay.visibility = View.VISIBLE

				holder.header.text = message.header
				holder.likes.text = StringFormatPersian.format(message.likes)
				holder.comments.text = StringFormatPersian.format(message.comments)
				// Fills three avatar slots; getOrNull gives a null model for any slot past the end
				// of featuredUserAvatars.
				arrayOf(holder.participant1, holder.participant2, holder.participant3).forEachIndexed { idx, view ->
					Glide.with(act)
							.load(message.featuredUserAvatars.getOrNull(idx))
							.apply(glideOptions)
							.into(view)
				}
			} else {
				holder.header.visibility = View.GONE
				holder.participantInfoLay.visibility = View.GONE
			}
		}

		override fun getItemCount(): Int {
			// Must use the same filter as onBindViewHolder, or positions would run past the end of
			// the filtered list.
			val haveUnresolvedChat = if (act.showOnlyUnresolved) act.messages.filter { it is CrispMessage && it.action == Action.CRISP && !it.resolved }.size
			else act.messages.size
			return haveUnresolvedChat
		}

		/**
		 * Looks up each row view once, so binds do not repeat findViewById.
		 */
		class Holder(var root: View) : RecyclerView.ViewHolder(root) {
			var container: RelativeLayout = root.findViewById(R.id.container)
			var header: TextView = root.findViewById(R.id.header)
			var avatar: ImageView = root.findViewById(R.id.avatar)
			var title: TextView = root.findViewById(R.id.title)
			var date: TextView = root.findViewById(R.id.date)
			var iconLay: RelativeLayout = root.findViewById(R.id.iconLay)
			var icon: ImageView = root.findViewById(R.id.icon)
			var iconText: TextView = root.findViewById(R.id.iconText)
			var message: TextView = root.findViewById(R.id.message)

			var participantInfoLay: LinearLayout = root.findViewById(R.id.participantInfoLay)
			var likes: TextView = root.findViewById(R.id.likes)
			var comments: TextView = root.findViewById(R.id.comments)
			var participant1: ImageView = root.findViewById(R.id.participant1)
			var participant2: ImageView = root.findViewById(R.id.participant2)
			var participant3: ImageView = root.findViewById(R.id.participant3)

			var divider: View = root.findViewById(R.id.divider)
		}
	}
}

/*
 * Shows a support screen in one of two modes, chosen by the "webSupport" intent extra: a navigable
 * menu in a RecyclerView, or a full-screen WebView that loads the URL carried in that extra. In
 * menu mode, DataHolder nodes form a tree linked through parent, and currentData is the node on
 * screen. ItemListAdapter reads that node to draw either one row per child or a single HTML page.
 * Taps reach onItemClick, which either opens an external target or descends by swapping
 * currentData and notifying the adapter. onBackPressed climbs back through parent and finishes at
 * the root.
 */
package com.talvelio.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.exception.ELog
import com.exception.EelException
import com.manage.FirebaseManager
import com.talvelio.R
import com.talvelio.common.util.ZActivity

import java.util.Locale

class SupportActivity : ZActivity() {
    private lateinit var itemList: RecyclerView
    private lateinit var itemListAdapter: ItemListAdapter
    /**
     * The node now displayed. It is assigned only in menu mode, so in web mode it stays
     * uninitialized.
     */
    private lateinit var currentData: DataHolder
    private lateinit var webSupport: String

    /**
     * One node of the menu tree. An icon above 0 makes its row tappable. An icon of 0 with an
     * empty name draws a divider, and with a name it draws a pale header. content holds the HTML
     * shown for WEB_CONTENT nodes, and a null parent marks the root.
     */
    class DataHolder(
            var name: String?,
            var icon: Int,
            var function: Function,
            var parent: DataHolder?
    ) {
        var content: String? = null
        var data = ArrayList<DataHolder>()

        enum class Function {
            LIST, FAQ, CONTACT_US, TELEGRAM, INSTAGRAM, WEB_CONTENT
        }
    }

    class ItemListAdapter(private val act: SupportActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var VIEW_TYPE_LIST = 0
            private set
        val VIEW_TYPE_WEB = 1

        /**
         * Every adapter callback dereferences this with !!, so it must be set before the list lays
         * out.
         */
        var data: DataHolder? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            if (viewType == VIEW_TYPE_LIST) {
                val v = act.getLayoutInflater().inflate(R.layout.drawer_child, parent, false)
                viewHolder = ListHolder(v)
                viewHolder.text.typeface = act.GetFont()
            } else {
                val v = WebView(act)
                // A fully transparent background lets the activity theme show behind the HTML.
                v.setBackgroundColor(0x00000000)
                v.id = R.id.webview
                v.settings.setDefaultFontSize(act.resources.getDimension(R.dimen.text_size_m).toInt())
                // S_TEXT_SIZE is passed to ScaleParams with the new view.
                act.ScaleParams(v, act.S_TEXT_SIZE)
                viewHolder = WebHolder(v)
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ListHolder) {
                val divider = holder.divider
                divider.visibility = View.GONE

                val text = holder.text
                text.visibility = View.VISIBLE
                val icon = holder.icon
                icon.visibility = View.VISIBLE
                // The lambda captures position, and onItemClick indexes currentData.data with it.
                // That matches because the adapter's data is always assigned from currentData.
                if (data!!.data[position].icon > 0) {
                    val outValue = act.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
                    holder.root.background = outValue.getDrawable(0)
                    outValue.recycle()
                    holder.root.setOnClickListener { act.onItemClick(position) }
                    holder.root.setClickable(true)
                    holder.root.setFocusable(true)
                } else {
                    holder.root.background = null
                    holder.root.setOnClickListener(null)
                    holder.root.setClickable(false)
                    holder.root.setFocusable(false)
                }
                // Three row styles follow. Icon 0 with name "" gives a divider only. Icon 0 with
                // name "FAQ" gives a pale, untappable header. Icon 5 gives normal text plus that
                // image.
                if (data!!.data[position].icon <= 0) {
                    if (TextUtils.isEmpty(data!!.data[position].name)) {
                        divider.visibility = View.VISIBLE
                        text.visibility = View.GONE
                        icon.visibility = View.GONE
                    } else {
                        divider.visibility = View.GONE
                        icon.visibility = View.GONE
                        text.text = data!!.data[position].name
                        text.setTextColor(act.GetThemeColor(R.attr.ColorTextPale))
                    }
                } else {
                    text.text = data!!.data[position].name
                    text.setTextColor(act.GetThemeColor(android.R.attr.textColor))
                    icon.setImageResource(data!!.data[position].icon)
                }
            } else if (holder is WebHolder) {
                // Masking with 0xFFFFFF drops the alpha byte, so a theme color 0xFF212121 becomes
                // "#212121" for CSS.
                val fontColor = String.format(Locale.ENGLISH, "#%06X", 0xFFFFFF and act.GetThemeColor(android.R.attr.textColor))
                val urlColor = String.format(Locale.ENGLISH, "#%06X", 0xFFFFFF and act.GetThemeColor(R.attr.colorAccent))
                val web = holder.web
                // The node's content is wrapped in a right-to-left page. The page sets the theme
                // text and link colors, an embedded font, and centered image styling.
                val html = "<html><head><style>\n.image {border: 0;  display: block;  position: relative;  border-radius: 5px;  text-align: center;  margin-left: auto;  margin-right: auto;}\n" +
                        ".image img { max-width:90%; }\n" +
                        "img + em {display: block; font-weight: 500; font-style: normal !important; margin-top: 10px;}" +
                        "\n a{color: $urlColor} " +
                        "@font-face {font-family: IRANSansMobile;src: url(\"font/iran_sans_mobile.ttf\")}</style></head>" +
                        "<body style=\"font-family: IRANSansMobile; color: $fontColor; direction: rtl;\">${data!!.content}</body></html>"
                web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            }
        }

        override fun getItemCount(): Int {
            // A WEB_CONTENT node renders as one WebView item; any other node gives one row per
            // child.
            return if (data!!.function == DataHolder.Function.WEB_CONTENT) 1 else data!!.data.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (data!!.function == DataHolder.Function.WEB_CONTENT) VIEW_TYPE_WEB else VIEW_TYPE_LIST
        }

        class ListHolder(var root: View) : RecyclerView.ViewHolder(root) {
            var icon = root.findViewById<ImageView>(R.id.item_icon)
            var text = root.findViewById<TextView>(R.id.item_text)
            var divider = root.findViewById<View>(R.id.item_divider)
        }

        class WebHolder(var web: WebView) : RecyclerView.ViewHolder(web)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra's presence alone picks the mode. With it, webSupport is set before
        // InitializeWebSupport reads it.
        if (intent.hasExtra("webSupport")) {
            webSupport = intent.getStringExtra("webSupport")!!
            InitializeWebSupport()
        } else {
            InitializeSupport()
        }
        // Both initializers call setContentView first, so the toolbar views found below exist by
        // now.
        InitializeToolbar()
        findViewById<View>(R.id.toolbar_right_button).visibility = View.INVISIBLE

        val leftButton = findViewById<ImageButton>(R.id.toolbar_left_button)
        leftButton.setImageResource(R.drawable.ic_back)
        leftButton.setOnClickListener { onBackPressed() }

        FirebaseManager.LogEvent(FirebaseManager.Events.SUPPORT_PAGE, null)
    }

    /**
     * Steps up one level in the tree. In web mode, or if currentData was never set, the property
     * access throws, and the catch falls back to finishing the activity.
     */
    override fun onBackPressed() {
        try {
            if (currentData.parent != null) {
                currentData = currentData.parent!!
                itemListAdapter.data = currentData
                itemListAdapter.notifyDataSetChanged()
            } else finish()
        } catch (e: Exception) {
            finish()
        }
    }

    private fun InitializeSupport() {
        setContentView(R.layout.support_activity)
        findViewById<TextView>(R.id.toolbar_title).setText(R.string.support)
        itemList = findViewById(R.id.supportList)
        itemList.layoutManager = LinearLayoutManager(this.applicationContext, RecyclerView.VERTICAL, false)
        itemListAdapter = ItemListAdapter(this)
        itemList.adapter = itemListAdapter
        InitializeSupportData()
    }

    private fun InitializeSupportData() {
        val res = resources
        // The root has no parent. Each child below gets the root as parent and an icon above 0, so
        // every root row is tappable.
        currentData = DataHolder(null, 0, DataHolder.Function.LIST, null)
        currentData.data.add(DataHolder(res.getString(R.string.faq), R.drawable.ic_description, DataHolder.Function.FAQ, currentData))
        currentData.data.add(DataHolder(res.getString(R.string.contact_us), R.drawable.ic_contactus, DataHolder.Function.CONTACT_US, currentData))
        currentData.data.add(DataHolder(res.getString(R.string.telegram_channel), R.drawable.ic_telegram, DataHolder.Function.TELEGRAM, currentData))
        currentData.data.add(DataHolder(res.getString(R.string.instagram_channel), R.drawable.ic_instagram, DataHolder.Function.INSTAGRAM, currentData))

        itemListAdapter.data = currentData
        itemListAdapter.notifyDataSetChanged()

        // The menu is built synchronously, so the spinner is hidden and the list shown right away.
        findViewById<View>(R.id.progress).visibility = View.GONE
        itemList.visibility = View.VISIBLE
    }

    private fun InitializeWebSupport() {
        // The web layout is built in code: the toolbar on top, then the progress container holding
        // the WebView.
        val layout = LinearLayout(this)
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL

        val li = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val toolbar = li.inflate(R.layout.toolbar, layout, false)
        // The id is set so that the toolbar_title lookup at the end of this method and the toolbar
        // setup in onCreate can find it.
        toolbar.id = R.id.toolbar
        layout.addView(toolbar)

        val progLayout = GetProgressLayout()
        // The casts require the progress layout's first three children to be the overlay view, a
        // ProgressBar and a TextView, in that order.
        val progOverlay = progLayout.getChildAt(0)
        val prog = progLayout.getChildAt(1) as ProgressBar
        val progStat = progLayout.getChildAt(2) as TextView

        val web = WebView(this)
        web.loadUrl(webSupport)
        web.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        web.webViewClient = object : WebViewClient() {
            // Hides the overlay and spinner once a page ends, leaving the WebView uncovered.
            override fun onPageFinished(view: WebView, url: String) {
                progOverlay.visibility = View.GONE
                prog.visibility = View.GONE
            }

            // Shows a no-connection message in place of the spinner. The overlay is left visible.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                ELog.Log("support activity web on error $description")
                prog.visibility = View.GONE
                progStat.visibility = View.VISIBLE
                progStat.setText(R.string.noServerConnection)
            }

            override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
                // The request-based overload forwards to the older one, so both error paths share
                // the same logging and UI.
                onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }

            // HTTP error statuses are only logged, and the page stays as the server returned it.
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                ELog.Log("support activity web on http error " + errorResponse.reasonPhrase)
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The "http" prefix also matches "https" URLs, which load in this same WebView.
                if (url.startsWith("http")) {
                    view.loadUrl(url)
                    return false
                } else {
                    // Other schemes are handed to an external app
                    try {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(url)
                        startActivity(i)
                        // After handing a non-web link, such as a mail or app scheme, to another
                        // app, this screen closes. If no app accepts it, the error is only logged
                        // and the screen stays.
                        finish()
                    } catch (e: Exception) {
                        ELog.Log("**** support act url redirect error ****")
                        ELog.Log(EelException.GetErrorInfo(e))
                    }
                    return true
                }
            }
        }
        // Index 0 places the WebView ahead of the overlay, progress bar and status text inside the
        // container.
        progLayout.addView(web, 0)
        // Height 0 with weight 1 makes the container fill all vertical space left below the
        // toolbar.
        progLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        layout.addView(progLayout)
        setContentView(layout)
        // Done after setContentView, because the title view only exists once the layout is
        // attached.
        findViewById<TextView>(R.id.toolbar_title).setText(R.string.sale_support)
    }

    /**
     * pos indexes the children of currentData, the node the adapter is showing.
     */
    fun onItemClick(pos: Int) {
        when (currentData.data[pos].function) {
            DataHolder.Function.FAQ -> {
                // Opens the help site in a Custom Tab rather than inside this activity.
                val i = CustomTabsIntent.Builder().build()
                i.launchUrl(this, Uri.parse("https://help.example/fa/"))
                FirebaseManager.LogEvent(FirebaseManager.Events.FAQ_PAGE, null)
            }
            DataHolder.Function.CONTACT_US -> {
                val i = Intent(this, InboxActivity::class.java)
                // InboxActivity receives this flag.
                i.putExtra("direct_chat_if_resolved", true)
                startActivity(i)
            }
            DataHolder.Function.TELEGRAM -> {
                // Tries the Telegram app's deep link first and falls back to the web address when
                // no app handles it.
                val telegram = Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=example_channel"))
                try {
                    startActivity(telegram)
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel")))
                }
            }
            DataHolder.Function.INSTAGRAM -> {
                val uri = Uri.parse("http://instagram.com/_u/example_channel")
                val shareInsta = Intent(Intent.ACTION_VIEW, uri)
                // Restricting the intent to the Instagram package makes the launch throw
                // ActivityNotFoundException when that app is absent. The catch then opens the
                // profile without a package restriction.
                shareInsta.setPackage("com.instagram.android")
                try {
                    startActivity(shareInsta)
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_channel")))
                }
            }
            else -> {
                // LIST and WEB_CONTENT nodes descend instead. Tapping a WEB_CONTENT child makes it
                // current, so getItemCount returns 1 and its HTML fills the list until back
                // restores the parent.
                currentData = currentData.data[pos]
                itemListAdapter.data = currentData
                itemListAdapter.notifyDataSetChanged()
            }
        }
    }
}

/*
 * Fetches the purchasable plans from the server, shows them as swipeable cards and runs the
 * purchase of a chosen plan variant. Initialize asks PurchaseManager for the plan JSON.
 * HandleServerResponse turns it into Plan and Variant objects, and UpdateUIs hands that list to
 * ScreenSlidePagerAdapter, which builds one card per plan. A card's button calls Purch, which
 * opens a dialog of that plan's variants; the chosen variant goes to PurchaseManager.Purch, and
 * the success message reloads everything through Initialize. The dialog and the adapter share the
 * same Variant objects, and Purch sizes its dialog from screenWidth, which UpdateUIs stores.
 */
package com.talvelio.common

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.exception.ELog
import com.exception.EelException
import com.google.android.material.button.MaterialButton
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

import org.json.JSONArray

class PurchaseActivity : ZActivity(ZActivity.ToolbarStat.SHOW_TOOLBAR_TAB_ONLY) {

    private  lateinit var loading : ProgressBar
    private  lateinit var error : TextView
    private  lateinit var retry : ImageButton
    private  lateinit var contactUs : Button
    private  lateinit var baseLayout : RelativeLayout
    private  lateinit var pager: ViewPager
    private  lateinit var pagerAdapter: ScreenSlidePagerAdapter

    /**
     * Holds the open variant dialog so that onPause can dismiss it; Purch sets it, and the
     * dialog's dismiss listener clears it back to null.
     */
    private var purchaseDialog : MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purchase_activity)

        loading = findViewById(R.id.loading)
        error = findViewById(R.id.error)
        retry = findViewById(R.id.retry)
        contactUs = findViewById(R.id.contactUs)
        baseLayout = findViewById(R.id.baseLayout)
        pager = findViewById(R.id.pager)

        //initial adapter
        pagerAdapter = ScreenSlidePagerAdapter(this)
        pager.adapter = pagerAdapter

        ScaleParams(error, S_PADDING or S_TEXT_SIZE)
        ScaleParams(contactUs, S_PADDING or S_MARGIN or S_TEXT_SIZE)
        ScaleParams(retry, S_SIZE)

        // When MARKET_MAIN equals "google", onResume does the load instead, so it repeats each
        // time the activity comes back to the front; for any other market it runs once here.
        if (ZApplication.MARKET_MAIN != "google")
            Initialize()
    }

    override fun onResume() {
        super.onResume()
        if (ZApplication.MARKET_MAIN == "google")
            Initialize()
    }

    override fun onPause() {
        super.onPause()
        purchaseDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        PurchaseManager.CheckInventory(true)
    }

    /**
     * Resets the screen to its loading state and requests the plans. The callback leaves one
     * outcome visible: the pager on success, the error text with the contact button when the
     * response cannot be parsed, or the error text with the retry button when the connection
     * failed.
     */
    fun Initialize (){
        loading.visibility = View.VISIBLE
        error.visibility = View.GONE
        retry.visibility = View.GONE
        contactUs.visibility = View.GONE
        baseLayout.visibility = View.GONE

        PurchaseManager.GetPurchases { connectionSuccess, response ->
            loading.visibility = View.GONE
            if (connectionSuccess) {
                // Any exception from parsing or from building the UI, such as a missing JSON key
                // or a non-numeric remaining_time part, lands in the catch below.
                try {
                    val list = HandleServerResponse(String(response, Charsets.UTF_8))
                    UpdateUIs(list)
                }
                catch (e : Exception) {
                    ELog.Log("*** parsing purchase dara error ***")
                    ELog.Log(String(response, Charsets.UTF_8))
                    ELog.Log(EelException.GetErrorInfo(e))
                    contactUs.visibility = View.VISIBLE
                    error.visibility = View.VISIBLE
                    error.text = resources.getString(R.string.serverBadResponse)
                }
            } else {
                retry.visibility = View.VISIBLE
                error.visibility = View.VISIBLE
                error.text = resources.getString(R.string.noServerConnection)
            }
        }
    }

    fun Retry (v : View) {
        Initialize()
    }

    fun ContactUs (v : View) {
        startActivity(Intent(this, InboxActivity::class.java))
    }

    /**
     * Parses a JSON array of plan objects into Plans, in array order. title, excerpt, image, sku
     * and variation are required, as are id, purch_sku, price, period and interval on each
     * variation; a missing one makes the JSON getter throw. final_price, default, active and
     * remaining_time are optional.
     */
    private fun HandleServerResponse (res : String) : ArrayList<Plan> {
        val list = ArrayList<Plan>()
        val plans = JSONArray(res)
        for (p in 0 until plans.length()) {
            val jPlan = plans.getJSONObject(p)
            val plan = Plan()
            plan.title = jPlan.getString("title")
            plan.excerpt = Array(jPlan.getJSONArray("excerpt").length()) { "" }
            for (e in 0 until plan.excerpt.size)
                plan.excerpt[e] = jPlan.getJSONArray("excerpt").getString(e)
            plan.image = jPlan.getString("image")
            plan.sku = jPlan.getString("sku")
            // Tracks whether an earlier variation was already marked default, so that only the
            // first default variation gets selected. Example: default flags [false, true, true]
            // select index 1 only, and [false, false] select nothing here and index 0 below.
            var hasSelection = false
            plan.variation = Array(jPlan.getJSONArray("variation").length()) { Variant() }
            for (v in plan.variation.indices) {
                val jVariation = jPlan.getJSONArray("variation").getJSONObject(v)
                val variation = Variant()
                variation.id = jVariation.getInt("id")
                variation.purch_sku = jVariation.getString("purch_sku")
                variation.price = jVariation.getDouble("price")
                // -1.0 marks "no discount". Purch tests finalPrice >= 0 both to show the
                // struck-through price and to choose the amount sent to PurchaseManager.
                variation.finalPrice = if (jVariation.has("final_price")) jVariation.getDouble("final_price") else -1.0
                variation.period = jVariation.getString("period")
                variation.interval = jVariation.getInt("interval")
                variation.default = if (jVariation.has("default")) jVariation.getBoolean("default") else false

                if (variation.default && !hasSelection)
                    variation.selected = true
                if (variation.default)
                    hasSelection = true
                plan.variation[v] = variation
            }
            if (!hasSelection)
                // Needs at least one variation; with an empty array this index throws, and the
                // response is then reported as a bad server response.
                plan.variation[0].selected = true
            plan.active = if (jPlan.has("active")) jPlan.getBoolean("active") else false
            if (jPlan.has("remaining_time"))
                // Splits a dash-separated string into numbers in the year, month, day order the
                // adapter reads them in, e.g. "0-3-12" becomes [0, 3, 12]; a part that is not an
                // integer throws NumberFormatException.
                plan.remaining = jPlan.getString("remaining_time").split("-").map { it.toInt() }.toTypedArray()


            list.add(plan)
        }
        return list
    }

    private fun UpdateUIs (list : ArrayList<Plan>) {
        loading.visibility = View.GONE
        error.visibility = View.GONE
        retry.visibility = View.GONE
        contactUs.visibility = View.GONE
        baseLayout.visibility = View.VISIBLE

        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // Stored in the companion object and read later by Purch, which makes its dialog nine
        // tenths of this width, e.g. 972 px on a 1080 px screen.
        screenWidth = size.x

        // Keeps every plan page alive. For zero or one plan the value is below one, and ViewPager
        // then uses its default of one.
        pager.offscreenPageLimit = list.size - 1
        // Pads 5% of the screen width on every side, e.g. 54 px on a 1080 px screen; with
        // clipToPadding off, neighbouring pages draw inside that padding. The page margin is set
        // only when there are several pages, which matches getPageWidth's 0.8.
        val padding = (screenWidth * multi2).toInt()
        pager.setPadding(padding, padding, padding, padding)
        pager.clipToPadding = false
        if (list.size > 1)
            pager.pageMargin = (screenWidth * multi1).toInt()

        pagerAdapter.SetData(list)
        pagerAdapter.notifyDataSetChanged()

        if (intent.hasExtra("plan"))
            // Opens on the first plan whose sku contains the "plan" extra as a substring; if no
            // sku matches, the pager stays on page 0.
            list.indices.filter { list[it].sku.contains(intent.getStringExtra("plan")!!) }.firstOrNull()?.let { pager.setCurrentItem(it) }

        FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_ITEM_LIST, null)
    }

    /**
     * Builds and shows the variant picker for one plan. hasAnother comes from the adapter and
     * shows the change notice when a different plan is already active.
     */
    private fun Purch (plan: Plan, hasAnother: Boolean) {

        val dialog = MaterialDialog(this)
        dialog.customView(R.layout.purchase_dialog)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window.attributes)
        lp.width = screenWidth * 9 / 10
        dialog.window.attributes = lp
        val root = (dialog.findViewById(R.id.root) as LinearLayout)
        val title = (root.findViewById(R.id.title) as TextView)
        val change = (root.findViewById(R.id.change_information) as TextView)
        val grid = (root.findViewById(R.id.variation) as LinearLayout)
        val purch = (root.findViewById(R.id.plan_purch) as MaterialButton)
        val support = root.findViewById(R.id.support) as View

        title.text = plan.title

        if (hasAnother)
            change.visibility = View.VISIBLE

        // Collects the selector buttons in the same order as plan.variation, so a variant's index
        // also finds its button in the click handler.
        val items = ArrayList<ImageButton>()
        for (v in plan.variation) {
            val item = layoutInflater.inflate(R.layout.purchase_dialog_item, grid, false)
            val selector = (item.findViewById(R.id.radioSelect) as ImageButton)
            val duration = (item.findViewById(R.id.duration) as TextView)
            val price = (item.findViewById(R.id.price) as TextView)

            val sb = SpannableStringBuilder()
            // Multiplies prices by 1000 before display, so a price of 49.5 shows as 49500 toman.
            sb.append("${StringFormatPersian.format((v.price * 1000).toInt(), ZApplication.isFarsi)} ${resources.getString(R.string.toman)}")
            // With a discount, the first line is struck through and a second line shows the final
            // price and then the discount label. Only that label is red and at 80% size, because
            // both spans start at a.
            if (v.finalPrice >= 0) {
                sb.setSpan(StrikethroughSpan(), 0, sb.length, 0)

                sb.append("\n${StringFormatPersian.format((v.finalPrice * 1000).toInt(), ZApplication.isFarsi)} ${resources.getString(R.string.toman)}")
                val a = sb.length
                sb.append(" ${resources.getString(R.string.discount_sale)}")
                sb.setSpan(ForegroundColorSpan(Color.RED), a, sb.length, 0)
                sb.setSpan(RelativeSizeSpan(0.8f), a, sb.length, 0)
            }
            price.text = sb

            val durationTitle = resources.getString(R.string.membership)
            // period must be the name of a string resource. getIdentifier returns 0 for an unknown
            // name, and getString then throws.
            val periodTitle = resources.getString(resources.getIdentifier(v.period, "string", packageName))
            val countTitle = StringFormatPersian.format(v.interval, ZApplication.isFarsi)
            duration.text = "$durationTitle $countTitle $periodTitle"

            items.add(selector)
            if (v.selected)
                selector.setImageResource(R.drawable.radio_selected)
            // Clears every selected variant and its button, then marks this one, so at most one
            // variant stays selected. The flag lives on the shared Variant object, so the choice
            // is still there if the dialog opens again for this plan before the plans are
            // reloaded.
            selector.setOnClickListener {
                plan.variation.forEachIndexed { index, p ->
                    if (p.selected) {
                        items[index].setImageResource(R.drawable.radio_unselected)
                        p.selected = false
                    }
                }
                (it as ImageButton).setImageResource(R.drawable.radio_selected)
                v.selected = true
            }

            ScaleParams(item, S_MARGIN)
            ScaleParams(selector, S_MARGIN  or S_SIZE)
            ScaleParams(duration, S_TEXT_SIZE)
            ScaleParams(price, S_TEXT_SIZE)
            grid.addView(item)
        }

        purch.backgroundTintList = ColorStateList.valueOf(GetThemeColor(R.attr.ColorTertiary))
        purch.cornerRadius = (40 * ZApplication.psm).toInt()
        purch.setOnClickListener {

            // Falls back to index 0 when nothing is selected; if several flags were set, the last
            // one would win.
            var pos = 0
            plan.variation.forEachIndexed { index, variant ->
                if (variant.selected)
                    pos = index
            }
            val variant = plan.variation[pos]

            dialog.dismiss()

            // Holds the discounted price when there is one and the list price otherwise, scaled by
            // 1000 like the displayed amounts.
            val priceOriginal = if (variant.finalPrice >= 0) variant.finalPrice else variant.price
            PurchaseManager.Purch(this, variant.id, plan.sku, variant.purch_sku, 1000 * priceOriginal, variant.period, variant.interval) {

                // Dismissing the success message runs Initialize again, so the cards' active state
                // and remaining time are fetched fresh from the server.
                MaterialDialog(this).message(R.string.purch_ok)
                    .positiveButton(R.string.ok)
                    .onDismiss { Initialize() }
                    .also { ConfigMaterialDialogComponents(it) }
                    .show()
            }

            FirebaseManager.LogEvent(FirebaseManager.Events.SELECT_ITEM, Bundle().apply {
                putString("item_id", plan.sku)
            })
        }

        support.isClickable = true
        support.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@PurchaseActivity, InboxActivity::class.java).apply {
                    putExtra("direct_chat_if_resolved", true)
                }

                startActivity(intent)
            }
        })

        ScaleParams(root, S_PADDING)
        ScaleParams(grid, S_MARGIN)
        ScaleParams(title, S_TEXT_SIZE)
        ScaleParams(change, S_TEXT_SIZE)
        ScaleParams(purch, S_TEXT_SIZE or S_HEIGHT)
        ScaleParams(support, S_MARGIN)

        val includeInfo = root.findViewById<View>(R.id.info)
        ScaleParams(includeInfo, S_MARGIN  or S_SIZE)
        val includeSaleSupport = root.findViewById<View>(R.id.sale_support)
        ScaleParams(includeSaleSupport, S_TEXT_SIZE  or S_PADDING)
        val includeEnamad = root.findViewById<View>(R.id.enamad)
        ScaleParams(includeEnamad, S_SIZE)

        // Registered only after the dialog is fully built. The dismiss listener resets the field,
        // so onPause only dismisses a dialog that is still open.
        purchaseDialog = dialog
        dialog.setOnDismissListener { purchaseDialog = null }

        ConfigMaterialDialogComponents(dialog)
        dialog.show()

        FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_ITEM, Bundle().apply {
            putString("item_id", plan.sku)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // PurchaseManager reports whether the result belongs to its purchase flow, and only
        // results it does not claim go to the superclass. Because getItemPosition returns
        // POSITION_NONE, notifyDataSetChanged rebuilds every page.
        val handled = PurchaseManager.HandleActivityResult(requestCode, resultCode, data)

        if (!handled)
            super.onActivityResult(requestCode, resultCode, data)
        else
            pagerAdapter.notifyDataSetChanged()
    }

    class Plan {
        lateinit var excerpt: Array<String>
        var image : String? = null
        lateinit var variation: Array<Variant>
        lateinit var title : String
        lateinit var sku : String
        var active : Boolean = false
        /**
         * Counts in year, month, day order; they stay all zeros when remaining_time is absent.
         */
        var remaining : Array<Int> = arrayOf(0, 0, 0)
    }

    class Variant {
        var id = 0
        lateinit var purch_sku: String
        var price = 0.0
        /**
         * The parser overwrites this with -1.0 when final_price is missing, so 0.0 never reaches
         * the dialog from parsed data.
         */
        var finalPrice = 0.0
        lateinit var period: String
        var interval = 0
        var default = false
        /**
         * Set by the parser from default, changed by the dialog's selector clicks, and read by the
         * buy button to pick the variant to purchase.
         */
        var selected = false
    }

    class ScreenSlidePagerAdapter(private val act : PurchaseActivity) : PagerAdapter() {

        private var plans = ArrayList<Plan>()

        fun SetData (plans: ArrayList<Plan>) {
            // Keeps the caller's list itself rather than a copy, so selection changes made in
            // Purch act on these same Plan objects.
            this.plans = plans
        }

        override fun getCount(): Int = plans.size

        override fun destroyItem(container: View, position: Int, obj: Any) {
            container as ViewPager
            obj as View
            container.removeView(obj)
        }

        override fun isViewFromObject(v: View, obj: Any) = v == obj

        override fun getItemPosition(`object`: Any): Int {
            // Treats every existing page as gone, so notifyDataSetChanged destroys all pages and
            // creates them again instead of reusing them.
            return POSITION_NONE
        }

        override fun getPageWidth(position: Int): Float {
            // With several plans, each page takes 80% of the pager width so the next card peeks
            // in.
            return if (plans.size > 1) 0.8f else 1f
        }

        /**
         * Inflates one card for the plan at position, fills it from that Plan, adds it to the
         * container and returns the card itself. That returned view is the key that
         * isViewFromObject compares and destroyItem removes.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {

            val inflater = LayoutInflater.from(act)
            val layout = inflater.inflate(R.layout.purchase_page, collection, false) as CardView
            layout.background = CustomDrawable.RoundRectangle(act.GetThemeColor(R.attr.ColorBars), 10 * ZApplication.psm)
            val title = layout.findViewById(R.id.plan_title) as TextView
            val image = layout.findViewById(R.id.plan_image) as ImageView
            val desc = layout.findViewById(R.id.plan_desc) as LinearLayout
            val remaining = layout.findViewById(R.id.plan_remaining) as TextView
            val purch = layout.findViewById(R.id.plan_purch) as MaterialButton

            title.text = plans[position].title

            // Returning true consumes every touch event on the image, so the image's own touch
            // handling never runs.
            image.setOnTouchListener { _, _ -> true }
            image.isVerticalScrollBarEnabled = false
            // A null or empty image URL hides the image. Otherwise Glide loads it centred inside,
            // with placeholder drawables while loading and on error.
            if (TextUtils.isEmpty(plans[position].image)) {
                image.visibility = View.GONE
            }
            else {
                image.visibility = View.VISIBLE
                val options = RequestOptions().centerInside().placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder_error)
                Glide.with(act).load(plans[position].image).apply(options).into(image)
            }

            // Adds one rounded label per excerpt line, in order. The raw pixel padding and margins
            // are set first and then passed through ScaleParams with the text size.
            for (d in plans[position].excerpt) {
                val dTv = TextView(act)
                dTv.gravity = Gravity.CENTER
                dTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.resources.getDimension(R.dimen.text_size_m))
                dTv.setPadding(10, 10, 10, 10)
                dTv.setTextColor(ContextCompat.getColor(act, R.color.EELWhite))
                dTv.background = CustomDrawable.RoundRectangle(Color.parseColor("#27a2df"), 10 * ZApplication.psm)
                dTv.text = d
                val lParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                lParams.setMargins(20, 10, 20, 10)
                dTv.layoutParams = lParams
                desc.addView(dTv)

                act.ScaleParams(dTv, act.S_TEXT_SIZE or act.S_PADDING or act.S_MARGIN)
            }

            if (plans[position].active) {
                remaining.visibility = View.VISIBLE
                val text = StringBuilder(act.resources.getString(R.string.plan_remaining_time))
                text.append(" ")
                // days are shown even when zero if nothing was shown before them
                var printed = 0
                // Walks the three counts, using count as the slot index: 0 for year, 1 for month,
                // 2 for day. A positive number is always printed, with a comma before every part
                // after the first. Examples: [1, 0, 5] gives "1 year, 5 day", [0, 2, 0] gives "2
                // month" and [0, 0, 0] gives "0 day", with the unit words taken from string
                // resources.
                plans[position].remaining.fold(0) { count, number ->
                    if (count == 2 && printed == 0 || number > 0) {
                        if (printed != 0)
                            text.append(", ")
                        printed++
                        text.append(number)
                        text.append(" ")

                        when (count) {
                            0 -> text.append(act.resources.getString(R.string.year))
                            1 -> text.append(act.resources.getString(R.string.month))
                            2 -> text.append(act.resources.getString(R.string.day))
                        }
                    }

                    return@fold count + 1
                }
                remaining.text = StringFormatPersian.format(text.toString(), ZApplication.isFarsi)
            }

            // whether another plan is already active
            var hasAnother = false
            // Picks the other plans by a differing sku, so a second plan with this same sku would
            // not count toward hasAnother.
            val others = plans.filter { it.sku != plans[position].sku }
            others.forEach {
                hasAnother = hasAnother || it.active
            }

            // An active plan gets the extend label and the theme accent colour. Any other plan
            // stays green and shows the change label if another plan is active, or the select
            // label if none is.
            var purchBg = Color.parseColor("#719f00")
            if (plans[position].active) {
                purch.setText(R.string.plan_extend)
                purchBg = act.GetThemeColor(R.attr.colorAccent)
            }
            else
                purch.setText(if (hasAnother) R.string.plan_change else R.string.plan_select)
            purch.backgroundTintList = ColorStateList.valueOf(purchBg)
            // Reads plans[position] when clicked, from whatever list the adapter holds at that
            // moment.
            purch.setOnClickListener { act.Purch(plans[position], hasAnother) }


            act.ScaleParams(layout.findViewById<View>(R.id.main), act.S_MARGIN)
            act.ScaleParams(title, act.S_TEXT_SIZE or act.S_PADDING)
            act.ScaleParams(image, act.S_MARGIN or act.S_PADDING)
            act.ScaleParams(remaining, act.S_PADDING or act.S_TEXT_SIZE)
            act.ScaleParams(purch, act.S_TEXT_SIZE)

            layout.invalidate()

            collection.addView(layout)
            return layout
        }
    }

    companion object {
        /**
         * Shared by every instance; UpdateUIs writes it before any card can open Purch.
         */
        private var screenWidth = 0
        /**
         * Both are fractions of the screen width: multi1 sets the page margin and multi2 the pager
         * padding.
         */
        private var multi1 = 0.05f
        private var multi2 = 0.05f
    }
}

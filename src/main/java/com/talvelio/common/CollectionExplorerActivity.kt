/*
 * Shows the collection list for one of three apps chosen from a tab bar, handing loading and list
 * display to a CollectionExplorerHelper that reports back through a status callback. onCreate sets
 * up the toolbar, creates the helper with the current ZApplication.appNum and starts the first
 * load, then builds three custom tabs and hides the toolbar so the tab bar takes its place.
 * Selecting a tab maps its position to an app number and checks the purchase needed for apps 3 and
 * 2. It then either switches the helper's app and reloads through Retry, or posts a reselection of
 * the previous tab. The callback hides the progress bar and shows either the list or an error;
 * Retry clears that state before loading again.
 */
package com.talvelio.common

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.tabs.TabLayout
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.talvelio.R
import com.talvelio.common.util.CollectionExplorerHelper
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

class CollectionExplorerActivity : ZActivity() {
    lateinit var queryParam: String
    private lateinit var appSelector: TabLayout
    private var mergeAvailable: Boolean = false
    /**
     * Created once in onCreate before the tab listener is attached; both the listener and Retry
     * call it, so neither may run before that assignment.
     */
    private lateinit var collectionExplorerHelper: CollectionExplorerHelper;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collection_explorer_activity)

        InitializeToolbar()
        findViewById<TextView>(R.id.toolbar_title).setText(R.string.courses)
        findViewById<ImageButton>(R.id.toolbar_left_button).setImageResource(R.drawable.ic_back)
        findViewById<ImageButton>(R.id.toolbar_left_button).setOnClickListener({ onBackPressed() })
        findViewById<View>(R.id.toolbar_right_button).visibility = View.INVISIBLE

        // Read only once; later app changes are tracked by the helper through SetAppNum and
        // GetAppNum, not by this value.
        val initAppNum = ZApplication.appNum

        // Callback given to the helper with the load status and the app number it applies to.
        // Every branch hides the progress bar. OK reveals baseLayout and logs VIEW_COLLECTION_LIST
        // with the app's name from AppCodeToName. A bad response shows its message with the
        // contactUs button, and a lost connection shows its message with the retry button. Only
        // Retry hides these views again.
        val errorHandler = { stat : CollectionExplorerHelper.CollectionExplorerStat, appNum : Int->
            when (stat) {
                CollectionExplorerHelper.CollectionExplorerStat.OK -> {
                    findViewById<ProgressBar>(com.talvelio.zapp.R.id.loading).visibility = View.GONE
                    findViewById<RelativeLayout>(com.talvelio.zapp.R.id.baseLayout).visibility = View.VISIBLE
                    val bundle = Bundle()
                    bundle.putString("app", ZApplication.AppCodeToName.get(appNum))
                    FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_COLLECTION_LIST, bundle)
                }
                CollectionExplorerHelper.CollectionExplorerStat.ERROR_BAD_RESPONSE -> {
                    findViewById<ProgressBar>(com.talvelio.zapp.R.id.loading).visibility = View.GONE
                    findViewById<TextView>(com.talvelio.zapp.R.id.error).visibility = View.VISIBLE
                    findViewById<TextView>(com.talvelio.zapp.R.id.error).text = resources.getString(R.string.serverBadResponse)
                    findViewById<Button>(com.talvelio.zapp.R.id.contactUs).visibility = View.VISIBLE
                }
                CollectionExplorerHelper.CollectionExplorerStat.ERROR_CONNECTION -> {
                    findViewById<ProgressBar>(com.talvelio.zapp.R.id.loading).visibility = View.GONE
                    findViewById<TextView>(com.talvelio.zapp.R.id.error).visibility = View.VISIBLE
                    findViewById<TextView>(com.talvelio.zapp.R.id.error).text = resources.getString(R.string.noServerConnection)
                    findViewById<ImageButton>(com.talvelio.zapp.R.id.retry).visibility = View.VISIBLE
                }
            }
        }

        collectionExplorerHelper = CollectionExplorerHelper(this, initAppNum, findViewById<RecyclerView>(com.talvelio.zapp.R.id.collectionsRecyclerView), false, errorHandler)
        collectionExplorerHelper.InitCollectionPreview()

        appSelector = findViewById<TabLayout>(R.id.appSelector)
        appSelector.setBackgroundColor(GetThemeColor(R.attr.ColorBars))
        appSelector.setSelectedTabIndicatorHeight(0)
        // The listener is attached before any tab exists, so the automatic selection of the first
        // added tab below already passes through onTabSelected. If the helper's app is not
        // ZAPP_NUM at that moment, that first selection switches it to ZAPP_NUM and reloads.
        appSelector.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs are ordered Zapp, Zbook (app 3), Zoom (app 2)
                fun tabPositionToAppNum(position: Int): Int {
                    // Example: position 1 gives 3 and position 2 gives 2; any position other than
                    // 0 or 1 falls to 2.
                    return when (position) {
                        0 -> ZApplication.ZAPP_NUM
                        1 -> 3
                        else -> 2
                    }
                }

                val currAppNum : Int = collectionExplorerHelper.GetAppNum()
                // Only a real change of app runs the purchase checks and the reload; selecting the
                // tab that already matches the helper's app just restyles it.
                if(currAppNum != tabPositionToAppNum(tab.position)){
                    // When the product is missing, the dialog opens and the previous tab is
                    // reselected in a later pass of the main loop through Handler.post, not inside
                    // this callback while the tab change is still in progress. The return skips
                    // the accent tint, and the helper keeps its old app.
                    if ((tabPositionToAppNum(tab.position) == 3) && !PurchaseManager.HasProduct(PurchaseManager.PRODUCT_ZBOOK, true)) {
                        PurchaseManager.ShowPurchaseRequiredDialog(this@CollectionExplorerActivity, PurchaseManager.PRODUCT_ZBOOK, R.string.purchase_required_zbook);
                        // Reselect the tab of the previous app
                        Handler().post {
                            // Scans every tab and selects the one whose app equals currAppNum; for
                            // example, currAppNum 2 selects position 2.
                            for (position in 0 until appSelector.tabCount) {
                                if (tabPositionToAppNum(position) == currAppNum) {
                                    appSelector.getTabAt(position)?.select()
                                }
                            }
                        }
                        return
                    }

                    // Same gate for app 2, using the PRODUCT_ZOOM product and its own message.
                    if((tabPositionToAppNum(tab.position) == 2) && !PurchaseManager.HasProduct(PurchaseManager.PRODUCT_ZOOM, true)) {
                        PurchaseManager.ShowPurchaseRequiredDialog(this@CollectionExplorerActivity, PurchaseManager.PRODUCT_ZOOM, R.string.purchase_required_zoom);
                        // Reselect the tab of the previous app
                        Handler().post {
                            for (position in 0 until appSelector.tabCount) {
                                if (tabPositionToAppNum(position) == currAppNum) {
                                    appSelector.getTabAt(position)?.select()
                                }
                            }
                        }
                        return
                    }

                    // The helper's app must change before Retry calls InitCollectionPreview, so
                    // the reload fetches the newly chosen app; Retry ignores the view it is given.
                    collectionExplorerHelper.SetAppNum(tabPositionToAppNum(tab.position))
                    Retry(appSelector)
                }

                // Assumes the custom view is the LinearLayout built below, with the ImageView at
                // index 0 and the TextView at index 1; any other layout throws ClassCastException
                // here.
                val linearLayout: LinearLayout = tab.customView as LinearLayout
                val imageTab = (linearLayout.getChildAt(0) as ImageView)
                DrawableCompat.setTint(imageTab.getDrawable(), GetThemeColor(R.attr.colorAccent))

                val titleTab = (linearLayout.getChildAt(1) as TextView)
                titleTab.setTextColor(GetThemeColor(R.attr.colorAccent))
            }

            // Returns the tab to the pale colour that every tab is given when it is created.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val linearLayout: LinearLayout = tab.customView as LinearLayout
                val imageTab = (linearLayout.getChildAt(0) as ImageView)

                DrawableCompat.setTint(imageTab.getDrawable(), GetThemeColor(R.attr.ColorTextPale))
                val titleTab = (linearLayout.getChildAt(1) as TextView)
                titleTab.setTextColor(GetThemeColor(R.attr.ColorTextPale))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Builds tabs 0, 1 and 2 with names and icons in the same order tabPositionToAppNum
        // expects: zapp, zbook, zoom.
        for (i in (0..2)) {
            var tabName = ""
            when (i) {
                2 -> {
                    tabName = resources.getString(R.string.zoom)
                }
                1 -> {
                    tabName = resources.getString(R.string.zbook)
                }
                0 -> {
                    tabName = resources.getString(R.string.zapp)
                }
            }

            var tabImageRef = 0
            when (i) {
                2 -> {
                    tabImageRef = R.drawable.zoom
                }
                1 -> {
                    tabImageRef = R.drawable.zbook
                }
                0 -> {
                    tabImageRef = R.drawable.zapp
                }
            }

            val linearLayout = LinearLayout(this)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val imageTab = ImageView(this)
            // Sizes and padding are raw pixel values, passed afterwards to ScaleParams.
            imageTab.setLayoutParams(LinearLayout.LayoutParams(100, 100))
            imageTab.setPadding(15, 15, 15, 15)
            imageTab.scaleType = ImageView.ScaleType.FIT_CENTER

            // VectorDrawableCompat.create can return null, which makes the !! throw. mutate gives
            // this tab its own drawable state, so tinting one tab does not recolour other uses of
            // the same resource.
            val imageTabDrawable: Drawable = DrawableCompat.wrap(VectorDrawableCompat.create(resources, tabImageRef, theme)!!)
            imageTabDrawable.mutate()
            DrawableCompat.setTint(imageTabDrawable, GetThemeColor(R.attr.ColorTextPale));
            imageTab.setImageDrawable(imageTabDrawable)
            linearLayout.addView(imageTab)

            val titleTab = TextView(this);
            titleTab.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_VERTICAL })

            // getDimension already converts the dimension to pixels, so the size is set in
            // COMPLEX_UNIT_PX to avoid scaling it twice.
            titleTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_s))
            titleTab.setTextColor(GetThemeColor(R.attr.ColorTextPale))
            titleTab.setPadding(12, 0, 12, 0);

            titleTab.getLayout()
            titleTab.text = tabName
            linearLayout.addView(titleTab)


            ScaleParams(titleTab, S_TEXT_SIZE or S_PADDING)
            ScaleParams(imageTab, S_SIZE or S_PADDING)

            // The first tab added is selected automatically, which fires the listener above. The
            // TabLayout's first child holds the tab views, and index tabCount - 1 is the tab just
            // added, whose padding is cleared.
            appSelector.addTab(appSelector.newTab().setCustomView(linearLayout));
            val tabContainer: LinearLayout = appSelector!!.getChildAt(0) as LinearLayout;
            tabContainer.getChildAt(appSelector!!.getTabCount() - 1).setPadding(0, 0, 0, 0);
        }

        appSelector.setVisibility(View.VISIBLE)
        // Hides the toolbar configured at the start of onCreate, leaving the tab bar as the top
        // bar.
        findViewById<View>(R.id.toolbar).visibility = View.GONE

        ScaleParams(findViewById<TextView>(com.talvelio.zapp.R.id.error), S_TEXT_SIZE or S_PADDING)
        ScaleParams(findViewById<Button>(com.talvelio.zapp.R.id.contactUs), S_TEXT_SIZE or S_PADDING or S_MARGIN)
        ScaleParams(findViewById<ImageButton>(com.talvelio.zapp.R.id.retry), S_SIZE)

        ScaleParams(appSelector, S_HEIGHT_M)

        // Logged once per onCreate with no parameters, apart from the VIEW_COLLECTION_LIST event
        // logged after each successful load.
        FirebaseManager.LogEvent(FirebaseManager.Events.OPEN_COLLECTION_LIST, null)
    }

    /**
     * Undoes the error state set by errorHandler, shows the progress bar and asks the helper to
     * load again for whichever app it currently holds; the view argument is not used.
     */
    fun Retry(v: View) {
        findViewById<ProgressBar>(com.talvelio.zapp.R.id.loading).visibility = View.VISIBLE
        findViewById<TextView>(com.talvelio.zapp.R.id.error).visibility = View.GONE
        findViewById<ImageButton>(com.talvelio.zapp.R.id.retry).visibility = View.GONE
        findViewById<Button>(com.talvelio.zapp.R.id.contactUs).visibility = View.GONE
        collectionExplorerHelper.InitCollectionPreview()
    }

    /**
     * Opens InboxActivity; reached from the contactUs button that the bad-response branch reveals,
     * and the view argument is not used.
     */
    fun ContactUs(v: View){
        startActivity(Intent(this, InboxActivity::class.java))
    }
}

/*
 * Shows a full-screen coach-mark overlay. It dims the screen, cuts a see-through oval or arrow
 * around one or more views, and explains each with a title and a message. Every ShowHelp overload
 * funnels into the array version, which checks the stored help stage and waits until each target
 * view is laid out. It then measures screen bounds, merges consecutive views that share a code,
 * and passes flattened bounds, scales and strings to this activity through Intent extras, where
 * Show() rebuilds the layout for each entry as the user taps through. ShowItemHelp instead wires
 * tap or long-press listeners that force the overlay, with a user preference choosing the gesture
 * or disabling it.
 */
package com.talvelio.common

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.exception.ELog
import com.manage.SettingsManager
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.LazyMutable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.ActivityType
import com.talvelio.common.util.ZActivity.ToolbarStat
import com.talvelio.common.util.ZApplication
import java.util.Arrays

class HelpActivity : ZActivity(ToolbarStat.HIDE_TOOLBAR, ActivityType.HELP) {
    internal lateinit var root: RelativeLayout
    /**
     * Index of the entry being shown in pos, scale, title and msg; advanced by the root tap
     * listener.
     */
    internal var helpIndex: Int = 0
    /**
     * One row per entry as left, top, right, bottom, with y measured from the top of the sender's
     * visible display frame.
     */
    private lateinit var pos: Array<IntArray>
    private var shape: Int = 0
    /**
     * True when opened with forceShow, as ShowItemHelp does; it turns the secondary option into
     * the don't-repeat dialog instead of ending the staged help.
     */
    private var item: Boolean = false
    private lateinit var scale: FloatArray
    private lateinit var msg: Array<String>
    private lateinit var title: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.Theme_Transparent)

        scale = intent.getFloatArrayExtra("scale")
        // The flat extra holds four ints per entry, and the sender adds exactly one scale per
        // entry, so scale.size gives the row count; a mismatch makes monoToBidi throw.
        pos = monoToBidi(intent.getIntArrayExtra("position"), scale.size, 4)
        msg = intent.getStringArrayExtra("message")
        title = intent.getStringArrayExtra("title")
        shape = intent.getIntExtra("shape", SHAPE_OVAL)
        item = intent.getBooleanExtra("item", false)

        Show()
    }

    /**
     * Builds a fresh layout for the entry at helpIndex and replaces the content view, so it runs
     * once from onCreate and again for each later entry.
     */
    internal fun Show() {
        // Half the gap between the two separator lines drawn around the got-it label.
        val f = 50 * GetTextScale()

        // Half of the target's size, enlarged by 30% and by the entry's scale; the pixel
        // difference is halved in integer arithmetic before the float multiply.
        val xSize = ((pos[helpIndex][2] - pos[helpIndex][0]) / 2 * 1.3f * scale[helpIndex]).toInt()
        val ySize = ((pos[helpIndex][3] - pos[helpIndex][1]) / 2 * 1.3f * scale[helpIndex]).toInt()
        // Each radius blends 80/20 with the other so the hole leans toward a circle; a 200x100
        // view at scale 1 gives xSize 130, ySize 65 and radii 117 and 78.
        val innerCircleXSize = (xSize * 8 + ySize * 2) / 10
        val innerCircleYSize = (xSize * 2 + ySize * 8) / 10

        root = RelativeLayout(this)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // after a short delay, a tap moves to the next help item or closes the screen
        root.postDelayed({
            // Show() replaces the whole root, so each entry's root installs its own listener.
            root.setOnClickListener {
                helpIndex++
                if (helpIndex < msg.size)
                    Show()
                else
                    finish()
            }
        }, 1000)

        // p1 holds the title and message, p2 the got-it label and p3 the secondary option; only
        // their heights and top margins vary.
        val p1 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        val p2 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        val p3 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        p1.leftMargin = 50
        p1.rightMargin = p1.leftMargin
        // Hole bounds are clamped to the screen, so the space below, displayY - holeBottom, is at
        // least 1 and the ratios below never divide by zero.
        val holeTop = Math.max(0, (pos[helpIndex][3] + pos[helpIndex][1]) / 2 - innerCircleYSize)
        val holeBottom = Math.min(ZApplication.displayY - 1, (pos[helpIndex][3] + pos[helpIndex][1]) / 2 + innerCircleYSize)
        // Ratio of free space above the hole to space below. Between 0.7 and 1.5 the text goes
        // above and the buttons below; with displayY 2000, holeTop 800 and holeBottom 1000 the
        // ratio is 0.8, so p1 is 800 high at 0 and p2 is 1000 high at 1000.
        if (holeTop.toFloat() / (ZApplication.displayY - holeBottom) < 1.5 && holeTop.toFloat() / (ZApplication.displayY - holeBottom) > 0.7) {
            p1.height = holeTop
            p2.height = ZApplication.displayY - holeBottom
            p1.topMargin = 0
            p2.topMargin = holeBottom
        } else if (holeTop.toFloat() / (ZApplication.displayY - holeBottom) > 1.5) {
            p1.height = holeTop * 2 / 3
            p2.height = holeTop / 3
            p1.topMargin = 0
            p2.topMargin = holeTop * 2 / 3
        } else {
            p1.height = (ZApplication.displayY - holeBottom) * 2 / 3
            p2.height = (ZApplication.displayY - holeBottom) / 3
            p1.topMargin = holeBottom
            p2.topMargin = p1.topMargin + (ZApplication.displayY - holeBottom) * 2 / 3
        }
        // The button band is split in half, got-it on top and the secondary option directly under
        // it; in the example p2 becomes 500 high at 1000 and p3 500 high at 1500.
        p2.height /= 2
        p3.height = p2.height
        p3.topMargin = p2.topMargin + p2.height

        val helpText = TextView(this)
        helpText.setTextColor(Color.WHITE)
        helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
        // Title newlines become <br> because HTML rendering collapses plain line breaks; the
        // message is used as HTML unchanged.
        helpText.text = Html.fromHtml("<h4>" + title[helpIndex].replace("\n".toRegex(), "<br>") + "</h4><p>" + msg[helpIndex] + "</p>")
        helpText.gravity = Gravity.CENTER_VERTICAL

        val br = TextView(this)
        br.setTextColor(Color.WHITE)
        br.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_m))
        br.setText(R.string.help_got_it)
        br.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

        val otherOption = TextView(this)
        otherOption.setTextColor(Color.parseColor("#ffc477"))
        otherOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_s))
        otherOption.setText(if (item) R.string.help_do_not_repeat else R.string.help_do_not_show)
        otherOption.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        otherOption.isClickable = true
        otherOption.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Item help asks how it should appear from now on; staged help jumps to
                // HELP_STAGE_END, so no code up to that stage passes CanShow again unless forced.
                if (item)
                    ShowDoNotRepeatDialog()
                else {
                    SetHelpStage(HELP_STAGE_END)
                    finish()
                }
            }
        })

        ScaleParams(helpText, S_TEXT_SIZE)
        ScaleParams(br, S_TEXT_SIZE)
        ScaleParams(otherOption, S_TEXT_SIZE)

        val shapes = ImageView(this)

        // Screen-sized overlay: filled with translucent black, then the hole is cleared to
        // transparent.
        val bitmap = Bitmap.createBitmap(ZApplication.displayX, ZApplication.displayY, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)

        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#cc000000"))
        val paint = Paint()
        paint.color = Color.WHITE
        // CLEAR wipes the covered pixels whatever the paint colour, so the target shows through
        // the overlay.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val hiddenPart = RectF((pos[helpIndex][0] + pos[helpIndex][2]) / 2 - innerCircleXSize.toFloat(), (pos[helpIndex][1] + pos[helpIndex][3]) / 2 - innerCircleYSize.toFloat(), (pos[helpIndex][0] + pos[helpIndex][2]) / 2 + innerCircleXSize.toFloat(), (pos[helpIndex][1] + pos[helpIndex][3]) / 2 + innerCircleYSize.toFloat())
        // Any other shape value leaves no hole.
        if (shape == SHAPE_OVAL)
            canvas.drawOval(hiddenPart, paint)
        else if (shape == SHAPE_ARROW_DOWN)
            canvas.drawPath(CustomDrawable.GetArrowPath(hiddenPart), paint)

        // The separator lines below are drawn into the same bitmap this view now holds.
        shapes.setImageBitmap(bitmap)

        //draw separators
        val paint1 = Paint()
        paint1.color = Color.WHITE
        paint1.strokeWidth = ZApplication.psm * 5
        paint1.style = Paint.Style.STROKE
        paint1.isAntiAlias = true

        // Two white lines, f above and f below the centre of the got-it band, frame its label.
        canvas.drawLine(0f, p2.topMargin + p2.height / 2 + f, canvas.width.toFloat(), p2.topMargin + p2.height / 2 + f, paint1)
        canvas.drawLine(0f, p2.topMargin + p2.height / 2 - f, canvas.width.toFloat(), p2.topMargin + p2.height / 2 - f, paint1)

        // The overlay is added first so the text views added after it sit on top.
        root.addView(shapes, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(helpText, p1)
        root.addView(br, p2)
        root.addView(otherOption, p3)

        setContentView(root)
    }

    /**
     * Lets the user pick long-press-only item help or never. The cached preference is set to -1
     * first and keeps that value if the dialog is cancelled; OK stores the choice, updates the
     * cache and closes the overlay.
     */
    private fun ShowDoNotRepeatDialog() {
        lastReadHelpShow = -1
        val dialog = MaterialDialog(ContextThemeWrapper(this, GetTheme()))
                .positiveButton(R.string.ok, click = { dialog ->
                    if ((dialog.findViewById<View>(R.id.never_show) as RadioButton).isChecked) {
                        // Stored as a string because every read parses it with Integer.parseInt;
                        // commit writes synchronously.
                        SettingsManager.userPreferences.edit().putString(HELP_SHOW_PREF, "" + HELP_SHOW_NEVER).commit()
                        lastReadHelpShow = HELP_SHOW_NEVER
                    } else {
                        SettingsManager.userPreferences.edit().putString(HELP_SHOW_PREF, "" + HELP_SHOW_LONG).commit()
                        lastReadHelpShow = HELP_SHOW_LONG
                    }
                    finish()
                })
                .negativeButton(R.string.cancel)
        // The custom layout must be set before findViewById can find the views scaled below.
        dialog.customView(viewRes = R.layout.help_dialog_donot_repeat, scrollable = false)
        val view = dialog.findViewById<View>(R.id.root)
        ScaleParams(view, S_PADDING)
        val title = view.findViewById<TextView>(R.id.title)
        ScaleParams(title, S_PADDING or S_TEXT_SIZE)
        val undo = view.findViewById<TextView>(R.id.undo)
        ScaleParams(undo, S_TEXT_SIZE)
        val tap = view.findViewById<RadioButton>(R.id.on_long_press)
        ScaleParams(tap, S_TEXT_SIZE)
        val never = view.findViewById<RadioButton>(R.id.never_show)
        ScaleParams(never, S_TEXT_SIZE)
        ConfigMaterialDialogComponents(dialog)
        dialog.show()
    }

    /**
     * Back closes the whole overlay, skipping remaining entries without changing the stored stage.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {

        val SHAPE_OVAL = 0
        val SHAPE_ARROW_DOWN = 1

        /**
         * Key of the staged progress; each ShowHelp run without forceShow stores the highest code
         * it showed.
         */
        val HELP_PREF = "pref_help_stage"
        val HELP_STAGE_INIT = 0
        val HELP_STAGE_ADD_COLLECTION_BUTTON = 1
        val HELP_STAGE_OPEN_PART_LIST = 2
        val HELP_STAGE_OPEN_PART = 3
        val HELP_STAGE_HIGHLIGHT = 4
        val HELP_STAGE_MOVE_REMAINING_TO_KNOWN = 5
        val HELP_STAGE_WORD_PROGRESS = 6
        val HELP_STAGE_LISTEN_PROGRESS = 7
        val HELP_STAGE_SHOW_PART_DETAIL = 8
        val HELP_STAGE_END = 9

        val HELP_SHOW_PREF = "pref_show_help"
        /**
         * Values of HELP_SHOW_PREF: help on every tap, on long press only, or never.
         */
        val HELP_SHOW_TAP = 0
        val HELP_SHOW_LONG = 1
        val HELP_SHOW_NEVER = 2
        /**
         * Cached stage; -1 means not loaded yet, CanShow loads it on demand and SetHelpStage keeps
         * it current.
         */
        var lastReadHelp = -1
        /**
         * The loader lambda parses the string preference, defaulting to HELP_SHOW_TAP;
         * ShowItemHelp also re-reads the preference on each gesture.
         */
        var lastReadHelpShow: Int by LazyMutable({ Integer.parseInt(SettingsManager.userPreferences.getString(HELP_SHOW_PREF, "" + HELP_SHOW_TAP)) })

        /**
         * Item codes sit above the stage codes and, like them, need string resources
         * help_title_<code> and help_text_<code>.
         */
        val HELP_ITEM_COURSE_PROGRESS = 20
        val HELP_ITEM_COURSE_LEVEL = 21
        val HELP_ITEM_PROGRESS_AVATAR = 22
        val HELP_ITEM_WEEKLY_PROGRESS = 23
        val HELP_ITEM_WEEKLY_INDIC = 24
        val HELP_ITEM_PART_WORD_COUNT = 25
        val HELP_ITEM_PART_DURATION = 26
        val HELP_ITEM_PART_TRANSLATE = 27
        val HELP_ITEM_LESSON_SIZE = 28
        val HELP_ITEM_LEITNER_PROGRESS = 29
        val HELP_ITEM_LEITNER_POSITION = 30
        val HELP_ITEM_STREAK = 31
        val HELP_ITEM_WORD_INDEX = 32

        /**
         * Single help view form; the generated Java overloads cover the default scale and shape.
         */
        @JvmOverloads
        fun ShowItemHelp(act: ZActivity, helpTitle: Int, clickableView: View, helpView: View, scale: Float = 1f, shape: Int = SHAPE_OVAL) {
            ShowItemHelp(act, helpTitle, clickableView, arrayOf(helpView), scale, shape)
        }

        fun ShowItemHelp(act: ZActivity, helpTitle: Int, clickableView: View, helpView: Array<View>, scale: Float, shape: Int) {
            // Both listeners are cleared first so switching between tap and long press leaves no
            // stale trigger; with HELP_SHOW_NEVER the view ends with neither.
            clickableView.setOnClickListener(null)
            clickableView.setOnLongClickListener(null)
            if (lastReadHelpShow != HELP_SHOW_NEVER) {
                // Re-reads the preference on every gesture so a choice made in the don't-repeat
                // dialog applies at once: under HELP_SHOW_LONG a plain tap does nothing. All help
                // views share one code, so ShowHelp merges adjacent ones into one box and reuses
                // the single scale.
                val showItem: ((Boolean) -> Unit) = { long: Boolean ->
                    lastReadHelpShow = Integer.parseInt(SettingsManager.userPreferences.getString(HELP_SHOW_PREF, "" + HELP_SHOW_TAP))
                    if (lastReadHelpShow != HELP_SHOW_NEVER)
                        if (lastReadHelpShow != HELP_SHOW_LONG || long) {
                            val showHelp = IntArray(helpView.size)
                            Arrays.fill(showHelp, helpTitle)
                            // forceShow true bypasses the stage check, leaves the stored stage
                            // alone and opens the activity in item mode.
                            ShowHelp(act, showHelp, helpView, 0, floatArrayOf(scale), true, shape)
                        }
                }
                // Any value other than HELP_SHOW_TAP, including -1 after a cancelled dialog,
                // registers a long-press listener.
                if (lastReadHelpShow == HELP_SHOW_TAP) {
                    clickableView.isClickable = true
                    clickableView.setOnClickListener(View.OnClickListener { showItem(false) })
                } else {
                    clickableView.isLongClickable = true
                    clickableView.setOnLongClickListener(View.OnLongClickListener {
                        showItem(true)
                        true
                    })
                }
            }
        }

        /**
         * These overloads wrap one view into one-element arrays, with scale 1 and the oval shape
         * unless given.
         */
        fun ShowHelp(act: ZActivity, helpTitle: Int, v: View, tapDelay: Int): Boolean {
            return ShowHelp(act, helpTitle, v, tapDelay, 1f, false)
        }

        fun ShowHelp(act: ZActivity, helpTitle: Int, v: View, tapDelay: Int, scale: Float): Boolean {
            return ShowHelp(act, helpTitle, v, tapDelay, scale, false)
        }

        fun ShowHelp(act: ZActivity, helpTitle: Int, views: View, tapDelay: Int, forceShow: Boolean): Boolean {
            return ShowHelp(act, helpTitle, views, tapDelay, 1f, forceShow)
        }

        fun ShowHelp(act: ZActivity, helpTitle: Int, views: View, tapDelay: Int, scale: Float, forceShow: Boolean): Boolean {
            return ShowHelp(act, intArrayOf(helpTitle), arrayOf(views), tapDelay, floatArrayOf(scale), forceShow, SHAPE_OVAL)
        }

        fun ShowHelp(act: ZActivity, helpTitle: Int, views: View, tapDelay: Int, scale: Float, forceShow: Boolean, shape: Int): Boolean {
            return ShowHelp(act, intArrayOf(helpTitle), arrayOf(views), tapDelay, floatArrayOf(scale), forceShow, shape)
        }

        /**
         * Multi-view form with a scale of 1 for every view.
         */
        fun ShowHelp(act: ZActivity, helpCode: IntArray, views: Array<View>, tapDelay: Int): Boolean {
            val scale = FloatArray(views.size)
            Arrays.fill(scale, 1f)
            return ShowHelp(act, helpCode, views, tapDelay, scale, false, SHAPE_OVAL)
        }

        /**
         * Returns true once help is scheduled, not shown: stage, visibility and layout are checked
         * again later. Returns false at once if no code passes CanShow, the array sizes differ,
         * there are more scales than views, or views is empty; fewer scales than views is allowed.
         */
        @JvmOverloads
        fun ShowHelp(act: ZActivity, helpCode: IntArray, views: Array<View>, tapDelay: Int, scale: FloatArray, forceShow: Boolean = false, shape: Int = SHAPE_OVAL): Boolean {
            if (!CanShow(act, helpCode, forceShow) || views.size != helpCode.size || views.size < scale.size || views.isEmpty())
                return false
            // Runs now or after tapDelay milliseconds, depending on tapDelay.
            val showHelp = {
                val laidOut = BooleanArray(views.size)
                Arrays.fill(laidOut, false)
                val sh = {
                    if (CanShow(act, helpCode, forceShow)) {
                        // Checked again because the activity may have become invisible or the
                        // stage may have advanced during the delay or the layout wait.
                        val isLaidOut = isAllTrue(laidOut)
                        // Only the call that sets the last layout flag finds them all true, so the
                        // activity starts once per scheduled run.
                        if (isLaidOut) {
                            ELog.Log("showing help for " + Arrays.toString(helpCode))
                            val intent = Intent(act, HelpActivity::class.java)
                            val posArr = ArrayList<IntArray>()
                            val titles = ArrayList<String>()
                            val messages = ArrayList<String>()
                            val scales = ArrayList<Float>()
                            var i = 0
                            var j = 0
                            for (v in views) {
                                val pos = IntArray(4)
                                // getLocationOnScreen fills only x and y; y is shifted by the
                                // visible frame's top to match the overlay, and right and bottom
                                // come from the view's size.
                                v.getLocationOnScreen(pos)
                                val rect = Rect()
                                act.window.decorView.getWindowVisibleDisplayFrame(rect)
                                pos[1] -= rect.top
                                pos[2] = pos[0] + v.width
                                pos[3] = pos[1] + v.height
                                // Consecutive views with the same code merge: j steps back to the
                                // last stored entry, whose box grows to cover this view, and j++
                                // restores j to posArr.size. Codes [3,3,4] give two entries;
                                // [3,4,3] give three.
                                if (i > 0 && helpCode[i - 1] == helpCode[i]) {
                                    j--
                                    posArr[j][0] = Math.min(posArr[j][0], pos[0])
                                    posArr[j][1] = Math.min(posArr[j][1], pos[1])
                                    posArr[j][2] = Math.max(posArr[j][2], pos[2])
                                    posArr[j][3] = Math.max(posArr[j][3], pos[3])
                                } else {
                                    posArr.add(pos)
                                    // One scale per stored entry, from its first view; views past
                                    // the last scale reuse it.
                                    scales.add(scale[Math.min(i, scale.size - 1)])
                                    // getIdentifier returns 0 for an unknown name and getString
                                    // then throws, so each code needs both string resources.
                                    titles.add(act.resources.getString(act.resources.getIdentifier("help_title_" + helpCode[i], "string", act.packageName)))
                                    messages.add(act.resources.getString(act.resources.getIdentifier("help_text_" + helpCode[i], "string", act.packageName)))
                                }
                                j++
                                i++
                            }
                            // Flattened to four ints per entry; the receiver rebuilds the rows
                            // using the scale count.
                            intent.putExtra("position", bidiToMono(posArr))
                            intent.putExtra("scale", scales.toFloatArray())
                            intent.putExtra("title", titles.toTypedArray())
                            intent.putExtra("message", messages.toTypedArray())
                            intent.putExtra("shape", shape)
                            intent.putExtra("item", forceShow)
                            act.startActivity(intent)
                            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                            // Storing the highest code stops every code just shown, and any lower
                            // one, from passing CanShow again without forceShow.
                            if (!forceShow)
                                SetHelpStage(max(helpCode))
                        }
                    }
                }
                var i = 0
                val viewListSize = views.size
                while (i < viewListSize) {
                    val view = views[i]
                    // Views already laid out count at once; the others mark themselves from a
                    // one-shot global layout listener.
                    if (ViewCompat.isLaidOut(view)) {
                        laidOut[i] = true
                        sh()
                    } else {
                        val index = i
                        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // Removed first so later layout passes do not call sh again.
                                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                laidOut[index] = true
                                sh()
                            }
                        })
                    }
                    i++
                }
            }
            // The delayed path creates Handler() on the calling thread's Looper, so the caller
            // must run on a Looper thread.
            if (tapDelay <= 0)
                showHelp()
            else
                Handler().postDelayed(showHelp, tapDelay.toLong())
            return true
        }

        /**
         * Reads preferences directly, not the cache; true only when the stored stage is exactly
         * stage - 1, so stored 2 matches HELP_STAGE_OPEN_PART.
         */
        fun IsBeforeStage(stage: Int): Boolean {
            return SettingsManager.appPreferences.getInt(HELP_PREF, HELP_STAGE_INIT) == stage - 1
        }

        /**
         * commit writes synchronously, and the cache is updated so CanShow sees the new stage
         * without reloading.
         */
        fun SetHelpStage(stage: Int) {
            SettingsManager.appPreferences.edit().putInt(HELP_PREF, stage).commit()
            lastReadHelp = stage
        }

        /**
         * True when the activity is visible and at least one code is above the stored stage, or
         * forceShow is set; stage 3 with codes [2,4] passes because of 4. An empty array gives
         * false.
         */
        private fun CanShow(act: ZActivity, helpTitle: IntArray, forceShow: Boolean): Boolean {
            var canShow = false
            for (i in helpTitle) {
                if (lastReadHelp < 0)
                    lastReadHelp = SettingsManager.appPreferences.getInt(HELP_PREF, HELP_STAGE_INIT)
                if (act.activityIsVisible && (lastReadHelp < i || forceShow))
                    canShow = true
            }
            return canShow
        }

        /**
         * Splits a flat array into length rows of depth values, so 8 ints with length 2 and depth
         * 4 give two rows; throws unless the size is exactly length times depth.
         */
        private fun monoToBidi(input: IntArray, length: Int, depth: Int): Array<IntArray> {
            if (input.size != length * depth)
                throw IllegalArgumentException("Invalid array length")
            val result = Array(length) { IntArray(depth) }
            var i = 0
            while (i < length) {
                System.arraycopy(input, i * depth, result[i], 0, depth)
                i++
            }
            return result
        }

        /**
         * Inverse of monoToBidi; the row width comes from the first row, so the list must be
         * non-empty, which ShowHelp ensures by rejecting empty views.
         */
        private fun bidiToMono(input: ArrayList<IntArray>): IntArray {
            val length = input.size
            val depth = input[0].size
            val result = IntArray(length * depth)
            var i = 0
            while (i < length) {
                System.arraycopy(input[i], 0, result, i * depth, depth)
                i++
            }
            return result
        }

        /**
         * Largest value; input must be non-empty. Starting at index 0 only compares the first
         * element with itself.
         */
        private fun max(input: IntArray): Int {
            var result: Int = input[0]
            var i = 0
            val inputSize = input.size
            while (i < inputSize) {
                if (input[i] > result)
                    result = input[i]
                i++
            }
            return result
        }

        /**
         * An empty array counts as all true; ShowHelp never passes one.
         */
        private fun isAllTrue(arr: BooleanArray): Boolean {
            for (b in arr)
                if (!b)
                    return false
            return true
        }
    }
}

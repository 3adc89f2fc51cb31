/*
 * Builds Android drawables, bitmaps and colour state lists for UI code: rounded and pill
 * rectangles, circles, layered progress drawables, state-dependent icons, button backgrounds and a
 * padded line background for text. Most helpers configure a new GradientDrawable or ShapeDrawable
 * and sometimes wrap it in an InsetDrawable. Progress drawables are LayerDrawables whose layer
 * tagged android.R.id.progress is a ClipDrawable, and SetProgress drives that layer through its
 * level. Bitmap loading decodes twice, first for bounds and then with a power-of-two sample size
 * from calculateInSampleSize. Several helpers read ZApplication for the app context, the psm scale
 * factor and the isFarsi flag.
 */
package com.talvelio.common.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.text.style.LineBackgroundSpan
import android.view.Gravity
import android.view.View
import android.widget.Button

import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import com.talvelio.tools.utils.StringFormatPersian

object CustomDrawable {
    /**
     * Blends hue, saturation and value linearly and independently, so proportion 0 yields a and 1
     * yields b; hue does not wrap, so hues 350 and 10 at 0.5 give 180. Color.HSVToColor(float[])
     * returns an opaque colour, so the alpha of a and b is dropped.
     */
    fun InterpolateColor(a: Int, b: Int, proportion: Float): Int {
        val hsva = FloatArray(3)
        val hsvb = FloatArray(3)
        Color.colorToHSV(a, hsva)
        Color.colorToHSV(b, hsvb)
        for (i in 0..2) {
            // The blended components overwrite hsvb in place; each hsvb[i] is read once before it
            // is written, so reusing the array is harmless.
            hsvb[i] = hsva[i] + proportion * (hsvb[i] - hsva[i])
        }
        return Color.HSVToColor(hsvb)
    }

    fun Circle(color: Int): Drawable {
        val d = GradientDrawable()
        d.shape = GradientDrawable.OVAL
        d.setColor(color)
        return d
    }

    fun FullRoundRectangle(width: Int, height: Int, color: Int, inset: Int = 0): Drawable {
        val d = GradientDrawable()
        d.shape = GradientDrawable.RECTANGLE
        d.setSize(width, height)

        // Int divided by Float is float division, so a height of 41 gives a radius of 20.5, and
        // the ends become full semicircles.
        val r = height / 2.toFloat()
        // cornerRadii takes x and y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners.
        d.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
        d.setColor(color)
        // The inset is applied equally on all four sides; with the default 0 the wrapper only
        // passes bounds through.
        return InsetDrawable(d, inset)
    }

    /**
     * When radii is non-null its first four entries set the four corners in cornerRadii order and
     * radius is ignored, so an array shorter than four throws ArrayIndexOutOfBoundsException.
     */
    fun RoundRectangle(color: Int, radius: Float = 0f, radii: IntArray? = null): Drawable {
        val r = GradientDrawable()
        r.shape = GradientDrawable.RECTANGLE
        if (radii != null) r.cornerRadii = floatArrayOf(
            radii[0].toFloat(), radii[0].toFloat(),
            radii[1].toFloat(), radii[1].toFloat(),
            radii[2].toFloat(), radii[2].toFloat(),
            radii[3].toFloat(), radii[3].toFloat()
        )
        else r.cornerRadii = floatArrayOf(
            radius, radius, radius, radius,
            radius, radius, radius, radius
        )
        r.setColor(color)
        return r
    }

    /**
     * Only a stroke is set and no fill colour, so the inside of the outline is not painted.
     */
    fun RoundStroke(color: Int, strokeWidth: Int, radius: Float = 0f, radii: IntArray? = null, inset: Int = 0): Drawable {
        val r = GradientDrawable()
        r.shape = GradientDrawable.RECTANGLE
        if (radii != null) r.cornerRadii = floatArrayOf(
            radii[0].toFloat(), radii[0].toFloat(),
            radii[1].toFloat(), radii[1].toFloat(),
            radii[2].toFloat(), radii[2].toFloat(),
            radii[3].toFloat(), radii[3].toFloat()
        )
        else r.cornerRadii = floatArrayOf(
            radius, radius, radius, radius,
            radius, radius, radius, radius
        )
        r.setStroke(strokeWidth, color)
        return InsetDrawable(r, inset)
    }

    /**
     * Here color is the outline colour and fillColor paints the interior.
     */
    fun RoundRectangleWithStroke(color: Int, fillColor: Int, strokeWidth: Int, radius: Float = 0f, radii: IntArray? = null, inset: Int = 0): Drawable {
        val r = GradientDrawable()
        r.shape = GradientDrawable.RECTANGLE
        if (radii != null) r.cornerRadii = floatArrayOf(
            radii[0].toFloat(), radii[0].toFloat(),
            radii[1].toFloat(), radii[1].toFloat(),
            radii[2].toFloat(), radii[2].toFloat(),
            radii[3].toFloat(), radii[3].toFloat()
        )
        else r.cornerRadii = floatArrayOf(
            radius, radius, radius, radius,
            radius, radius, radius, radius
        )
        r.setStroke(strokeWidth, color)
        r.setColor(fillColor)
        return InsetDrawable(r, inset)
    }

    /********************************************************************************************/
    /**                    progressBar section - vertical / horizontal                         **/
    /********************************************************************************************/
    fun ProgressDrawable(progressColor: Int, backgroundColor: Int, radius: Int): Drawable {
        val progress = GradientDrawable()
        progress.shape = GradientDrawable.RECTANGLE
        progress.cornerRadii = floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(),
            radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
        progress.setColor(progressColor)

        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.cornerRadii = floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(),
            radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
        background.setColor(backgroundColor)
        // A horizontal ClipDrawable anchored left shows a share of its width equal to level/10000,
        // so level 5000 shows the left half.
        val clip = ClipDrawable(background, Gravity.LEFT, ClipDrawable.HORIZONTAL)

        // The layer with progressColor is tagged as the background and the clipped backgroundColor
        // layer as the progress, so backgroundColor is what grows from the left over a full
        // progressColor bar.
        val layers = arrayOf(progress, clip)
        val processDrawable = LayerDrawable(layers)
        // ProgressBar and SetProgress locate the layers by these ids, not by their position.
        processDrawable.setId(0, android.R.id.background)
        processDrawable.setId(1, android.R.id.progress)

        return processDrawable
    }
    fun CircleProgressDrawable(foreground: Drawable, backgroundColor: Int, progressColor: Int): Drawable {
        val shape1 = OvalShape()
        val progressBackgroundShape = ShapeDrawable(shape1)
        val paint1 = progressBackgroundShape.paint
        paint1.color = backgroundColor
        // The intrinsic 10 by 10 size only gives the oval a nonzero default size; it stretches to
        // whatever bounds it is given.
        progressBackgroundShape.intrinsicWidth = 10
        progressBackgroundShape.intrinsicHeight = 10

        val progressShape = ShapeDrawable(shape1)
        val paint2 = progressShape.paint
        paint2.color = progressColor
        progressShape.intrinsicWidth = 10
        progressShape.intrinsicHeight = 10
        // A vertical ClipDrawable with Gravity.TOP reveals the progress oval downward from the top
        // edge as its level rises.
        val progress = ClipDrawable(progressShape, Gravity.TOP, ClipDrawable.VERTICAL)

        // The foreground icon is drawn last, on top, inset by 25 pixels on every side so the
        // coloured ring stays visible around it.
        val d = InsetDrawable(foreground, 25)

        val layers = arrayOf(progressBackgroundShape, progress, d)
        val progressDrawable = LayerDrawable(layers)
        progressDrawable.setId(0, android.R.id.background)
        progressDrawable.setId(1, android.R.id.progress)
        return progressDrawable
    }
    /**
     * Expects progress as a percentage; multiplying by 100 maps it onto the 0..10000 level range,
     * so 37 becomes level 3700. d must be a LayerDrawable with an android.R.id.progress layer, as
     * built by ProgressDrawable or CircleProgressDrawable, otherwise the cast or the lookup fails.
     */
    fun SetProgress(d: Drawable, progress: Int) {
        val progressDrawable = (d as LayerDrawable).findDrawableByLayerId(android.R.id.progress)
        progressDrawable.setLevel(progress * 100)
    }

    /********************************************************************************************/
    /**                            main Section - (some icons)                                 **/
    /********************************************************************************************/
    fun CircleDrawable(foreground: Drawable, backgroundColor: Int, selectedColor: Int): Drawable {
        val rating_background_shape = OvalShape()
        val rating_background_shapeDrawable = ShapeDrawable(rating_background_shape)
        val paint1 = rating_background_shapeDrawable.paint
        paint1.color = backgroundColor
        rating_background_shapeDrawable.intrinsicWidth = 10
        rating_background_shapeDrawable.intrinsicHeight = 10

        val rating_progress_shapeDrawable = ShapeDrawable(rating_background_shape)
        val paint2 = rating_progress_shapeDrawable.paint
        paint2.color = selectedColor
        rating_progress_shapeDrawable.intrinsicWidth = 10
        rating_progress_shapeDrawable.intrinsicHeight = 10

        // The icon is copied and mutated before tinting so the tint does not reach the untinted
        // foreground used by the other two states.
        val wrap_foreground = DrawableCompat.wrap(foreground.constantState!!.newDrawable().mutate())
        DrawableCompat.setTint(wrap_foreground, selectedColor)

        // StateListDrawable uses the first entry whose state set matches, so pressed is checked
        // before disabled, and the empty set, which matches any state, must be added last.
        val d = StateListDrawable()
        d.addState(intArrayOf(android.R.attr.state_pressed), LayerDrawable(arrayOf(rating_progress_shapeDrawable, foreground)))
        d.addState(intArrayOf(-android.R.attr.state_enabled), LayerDrawable(arrayOf(rating_background_shapeDrawable, wrap_foreground)))
        d.addState(intArrayOf(), LayerDrawable(arrayOf(rating_background_shapeDrawable, foreground)))
        return d
    }
    fun GetNumberedDrawable(bmp: Bitmap, number: Int): Drawable {
        var bitmap = bmp
        // The copy is mutable ARGB_8888 because a Canvas can only draw into a mutable bitmap; the
        // caller's bitmap stays unchanged.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.color = Color.WHITE
        paint.textSize = (bitmap.height / 3).toFloat()
        paint.isAntiAlias = true
        paint.isDither = true

        val canvas = Canvas(bitmap)
        // Integer arithmetic places the text: a 60 by 60 bitmap gets text size 20, horizontal
        // centre 27 and baseline 25.
        canvas.drawText(StringFormatPersian.format(number, ZApplication.isFarsi), (bitmap.width * 9 / 20).toFloat(), (bitmap.height * 5 / 12).toFloat(), paint)
        return BitmapDrawable(ZApplication.appContext.resources, bitmap)
    }
    /**
     * Draws a downward arrow in local units spanning x -5..15 and y 0..29, then scales it
     * uniformly to fit inside rect and centres it there. For a 40 by 40 rect the scales are 2 and
     * about 1.38, so the smaller one, 1.38, keeps the arrow's proportions.
     */
    fun GetArrowPath(rect: RectF): Path {
        val arrow = Path()
        arrow.moveTo(0f, 0f) // Top left
        arrow.lineTo(10.toFloat(), 0f) // Top right
        arrow.lineTo(10.toFloat(), 15.toFloat())
        arrow.lineTo(15.toFloat(), 15.toFloat())
        arrow.lineTo(5.toFloat(), 29.toFloat())
        arrow.lineTo((-5).toFloat(), 15.toFloat())
        arrow.lineTo(0f, 15.toFloat())
        arrow.close()
        val mMatrix = Matrix()
        val bounds = RectF()
        arrow.computeBounds(bounds, true)
        val s2 = rect.width() / bounds.width()
        val s1 = rect.height() / bounds.height()
        val scale = Math.min(s2, s1)
        // Translating first and then scaling about the rect centre keeps the arrow centred,
        // because the scale pivot is already its centre.
        mMatrix.postTranslate(rect.centerX() - bounds.centerX(), rect.centerY() - bounds.centerY())
        mMatrix.postScale(scale, scale, rect.centerX(), rect.centerY())
        arrow.transform(mMatrix)
        return arrow
    }

    /********************************************************************************************/
    /**                              re sampling section                                       **/
    /********************************************************************************************/
    fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // For a 4000 by 3000 image and a 1000 by 1000 request, the halves are 2000 and 1500; size
        // 1 passes and doubles to 2, then 1500/2 = 750 fails, so the result is 2 and the decode is
        // 2000 by 1500. An image already within the request returns 1.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }
    fun ReSampledLargeBitmapFromFile(file: String, reqWidth: Int, reqHeight: Int): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // In this pass decodeFile allocates no pixels and its return value is discarded; only
        // outWidth and outHeight on options are used.
        BitmapFactory.decodeFile(file, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        // The second pass reuses the same options object, so the sample size computed above
        // applies to this decode.
        return BitmapFactory.decodeFile(file, options)
    }
    fun ReSampledBitmapFromResource(res: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // As with the file variant, this first decode only fills the bounds fields and its result
        // is ignored.
        BitmapFactory.decodeResource(res, resId, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeResource(res, resId, options)
    }
    /**
     * Crops the centre square, then masks it to a circle; a null input returns null. A 300 by 200
     * bitmap loses 100 pixels of width, cropped from x 50 to a 200 by 200 square.
     */
    fun CircleBitmap(bmp: Bitmap?): Bitmap? {
        if (bmp != null) {
            var bitmap = bmp
            val min = Math.min(bitmap.width, bitmap.height)
            if (bitmap.width != bitmap.height) {
                val extra = Math.min(bitmap.width, bitmap.height)
                val extraWidth = bitmap.width - extra
                val extraHeight = bitmap.height - extra
                bitmap = Bitmap.createBitmap(bitmap, extraWidth / 2, extraHeight / 2, bitmap.width - extraWidth, bitmap.height - extraHeight)
            }

            val output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint()
            val rect = Rect(0, 0, min, min)

            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.isDither = true

            // Clearing to transparent keeps the corners outside the circle transparent in the
            // result.
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = Color.parseColor("#BAB399")
            // Only the circle's coverage matters, not its colour, because the following SRC_IN
            // draw keeps source pixels only where the destination is already painted.
            canvas.drawCircle((min / 2).toFloat(), (min / 2).toFloat(), (min / 2).toFloat(), paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)
            return output
        }
        return null
    }

    /********************************************************************************************/
    /**                              button Section                                            **/
    /********************************************************************************************/
    fun SetButtonDrawable(context: Context, view: View, color: Int, radius: Int = 6) {
        // Corner radius is radius times ZApplication.psm, truncated to whole pixels; with the
        // default 6 and psm 2 it is 12.
        val shape = GradientDrawable()
        shape.setColor(color)
        shape.cornerRadius = (radius * ZApplication.psm).toInt().toFloat()
        val d = LayerDrawable(arrayOf<Drawable>(shape))

        val shape2 = GradientDrawable()
        // setAlphaComponent replaces the colour's alpha, so these layers use 120 and, below, 80
        // out of 255 regardless of the input alpha.
        shape2.setColor(ColorUtils.setAlphaComponent(color, 120))
        shape2.cornerRadius = (radius * ZApplication.psm).toInt().toFloat()
        val d2 = LayerDrawable(arrayOf<Drawable>(shape2))

        val shape3 = GradientDrawable()
        shape3.setColor(ColorUtils.setAlphaComponent(color, 80))
        shape3.cornerRadius = (radius * ZApplication.psm).toInt().toFloat()
        val d3 = LayerDrawable(arrayOf<Drawable>(shape3))

        //an element for each state we care about
        val normal = StateListDrawable()
        // Entries are matched in the order they are added, so their order decides which drawable a
        // combined state gets.
        normal.addState(intArrayOf(android.R.attr.state_enabled), d)
        normal.addState(intArrayOf(-android.R.attr.state_enabled), d2)
        normal.addState(intArrayOf(android.R.attr.state_pressed), d3)

        val padding = (10 * ZApplication.psm).toInt()
        view.background = normal
        view.setPadding(padding, padding, padding, padding)
        // Dropping the Button's minimum height lets the background shrink to the content plus the
        // 10 scaled-pixel padding set above.
        if (view is Button) view.minHeight = 0
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            // Clearing stateListAnimator removes the Button's default press animation; the
            // property is read only on API levels above LOLLIPOP.
            if (view is Button) view.stateListAnimator  = null
    }
    fun ColorFullState(color: Int): ColorStateList {
        val colorStates = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed)
        )
        // States and colours pair by index, and ColorStateList returns the colour of the first
        // matching state set, as StateListDrawable does.
        val stateColors = intArrayOf(
            color,
            ColorUtils.setAlphaComponent(color, 120),
            ColorUtils.setAlphaComponent(color, 80)
        )
        return ColorStateList(colorStates, stateColors)
    }
    /**********************************************************************************************/
    /**              toggle button section                                                       **/
    /**********************************************************************************************/
    fun ToggleButtonDrawable(normal: Drawable, checked: Drawable): StateListDrawable {
        // Switching between checked and normal cross-fades over 300 ms; the empty state set comes
        // last as the fallback for unchecked.
        return StateListDrawable().apply {
            setExitFadeDuration(300)
            setEnterFadeDuration(300)
            addState(intArrayOf(android.R.attr.state_checked), checked)
            addState(intArrayOf(), normal)
        }
    }

    /**
     * Paints a solid rectangle behind each line of text, fitted to the measured text width rather
     * than the full line, and widened by mPadding on the left and right.
     */
    class PaddingBackgroundColorSpan(val mBackgroundColor: Int, val mPadding: Int) : LineBackgroundSpan {
        /**
         * Reused on every draw so drawing a line allocates no new Rect.
         */
        private val mBgRect: Rect = Rect()

        override fun drawBackground(
            c: Canvas, p: Paint, left: Int, right: Int,
            top: Int, baseline: Int, bottom: Int, text: CharSequence?,
            start: Int, end: Int, lnum: Int) {
            val width = p.measureText(text, start, end)
            // Offset that centres the text horizontally in the line: a 500-pixel line with 300
            // pixels of text gives 100.
            val paddingLeft = ((right - left - Math.round(width)) / 2)
            val paintColor = p.color
            // With mPadding 20, the first line's top extends 10 pixels up, while later lines start
            // 10 pixels below their top; every bottom extends 10 pixels down.
            mBgRect.set(paddingLeft - mPadding, top - if (lnum != 0) -mPadding / 2 else mPadding / 2, // no top padding after the 1st line
                (paddingLeft + Math.round(width) + mPadding), bottom + mPadding / 2)
            // The Paint is shared with text rendering, so its colour is swapped only for this
            // rectangle and restored right after.
            p.color = mBackgroundColor
            c.drawRect(mBgRect, p)
            p.color = paintColor
        }

    }
}

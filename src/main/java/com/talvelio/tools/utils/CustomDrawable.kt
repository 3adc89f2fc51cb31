/*
 * Builds Android drawables, color state lists, arrow paths and bitmaps in code, and keeps no state
 * between calls. Most builders set up a GradientDrawable or ShapeDrawable with corner radii, fill
 * and stroke, then may wrap it in an InsetDrawable, LayerDrawable or StateListDrawable.
 * progressDrawable and circleProgressDrawable tag a clipped layer with android.R.id.progress, and
 * setProgress later finds that layer by id and sets its level. The two bitmap loaders decode
 * twice: first to read the bounds only, then with a power-of-two sample size from
 * calculateInSampleSize.
 */
package com.talvelio.tools.utils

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
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.Gravity

import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.min

object CustomDrawable {

    /**
     * Blends hue, saturation and value separately and linearly, so proportion 0 gives startColor
     * and 1 gives endColor. Hue moves through the plain numeric range, e.g. hues 350 and 10 at 0.5
     * give 180. Alpha is not carried over, and HSVToColor returns an opaque color.
     */
    fun interpolateColor(startColor: Int, endColor: Int, proportion: Float): Int {
        val endHsv = FloatArray(3)
        val startHsv = FloatArray(3)

        // Convert start/end colors to hsv
        Color.colorToHSV(startColor, startHsv)
        Color.colorToHSV(endColor, endHsv)

        for (i in 0 until 3) {
            // endHsv is overwritten in place and reused as the output array.
            endHsv[i] = startHsv[i] + (endHsv[i] - startHsv[i]) * proportion
        }

        return Color.HSVToColor(endHsv)
    }

    fun circle(color: Int): Drawable {
        val imageCircle = GradientDrawable()
        imageCircle.shape = GradientDrawable.OVAL
        imageCircle.setColor(color)
        return imageCircle
    }

    /**
     * Builds a pill shape: the radius is half the height, so a 40 px high size gets 20 px corners
     * and semicircular ends. The offset insets all four sides by the same number of pixels.
     */
    fun fullRoundRectangle(
        width: Int,
        height: Int,
        color: Int,
        offset: Int = 0
    ): Drawable {
        val round = GradientDrawable()
        round.shape = GradientDrawable.RECTANGLE
        round.setSize(width, height)
        val f = height / 2f
        // cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        round.cornerRadii = floatArrayOf(f, f, f, f, f, f, f, f)
        round.setColor(color)
        return InsetDrawable(round, offset)
    }

    /**
     * A non-null rArray overrides r. Destructuring reads the first four elements in the order
     * top-left, top-right, bottom-right, bottom-left, and an array shorter than four throws.
     */
    fun roundRectangle(color: Int, r: Float = 0f, rArray: IntArray? = null): Drawable {
        val round = GradientDrawable()
        round.shape = GradientDrawable.RECTANGLE
        if (rArray != null) {
            val (t, tr, br, bl) = rArray
            round.cornerRadii = floatArrayOf(
                t.toFloat(), t.toFloat(),
                tr.toFloat(), tr.toFloat(),
                br.toFloat(), br.toFloat(),
                bl.toFloat(), bl.toFloat()
            )
        } else round.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
        round.setColor(color)
        return round
    }

    /**
     * Only a stroke of tickness pixels is set and no fill color, so the inside shows what lies
     * beneath. Corner rules are the same as in roundRectangle.
     */
    fun roundStroke(
        color: Int,
        tickness: Int,
        r: Float = 0f,
        rArray: IntArray? = null,
        offset: Int = 0
    ): Drawable {
        val round = GradientDrawable()
        round.shape = GradientDrawable.RECTANGLE

        if (rArray != null) {
            val (t, tr, br, bl) = rArray
            round.cornerRadii = floatArrayOf(
                t.toFloat(), t.toFloat(),
                tr.toFloat(), tr.toFloat(),
                br.toFloat(), br.toFloat(),
                bl.toFloat(), bl.toFloat()
            )
        } else round.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)

        round.setStroke(tickness, color)
        return InsetDrawable(round, offset)
    }

    /**
     * Same as roundStroke, plus a solid fill drawn inside the stroke.
     */
    fun roundRectangleWithStroke(
        colorStroke: Int,
        color: Int,
        tickness: Int,
        r: Float = 0f,
        rArray: IntArray? = null,
        offset: Int = 0
    ): Drawable {
        val round = GradientDrawable()
        round.shape = GradientDrawable.RECTANGLE

        if (rArray != null) {
            val (t, tr, br, bl) = rArray
            round.cornerRadii = floatArrayOf(
                t.toFloat(), t.toFloat(),
                tr.toFloat(), tr.toFloat(),
                br.toFloat(), br.toFloat(),
                bl.toFloat(), bl.toFloat()
            )
        } else round.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
        round.setStroke(tickness, colorStroke)
        round.setColor(color)

        return InsetDrawable(round, offset)
    }

    /**
     * Layer 0 is the full rounded background. Layer 1 clips the progress shape from the left, so a
     * level of 5000 out of 10000 shows its left half.
     */
    fun progressDrawable(backgroundColor: Int, progresColor: Int, r: Int): Drawable {
        val shapeBackground = GradientDrawable()
        shapeBackground.shape = GradientDrawable.RECTANGLE
        shapeBackground.cornerRadii = floatArrayOf(
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat()
        )
        shapeBackground.setColor(backgroundColor)

        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadii = floatArrayOf(
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat(),
            r.toFloat()
        )
        shape.setColor(progresColor)
        val clip = ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL)

        val layers = arrayOf(shapeBackground, clip)

        val layerDrawable = LayerDrawable(layers)

        // The ids index the layers in array order and let a ProgressBar or setProgress find them.
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)

        return layerDrawable
    }

    /**
     * Stacks three layers: a filled oval, the same oval in progresColor clipped vertically from
     * the top, and the foreground inset by 25 px. Both ShapeDrawables share one OvalShape
     * instance.
     */
    fun circleProgressDrawable(
        foreground: Drawable,
        color: Int,
        progresColor: Int
    ): Drawable {
        val shapeBackground = OvalShape()
        val shapeDrawableBackground = ShapeDrawable(shapeBackground)
        shapeDrawableBackground.paint.color = color
        // The 10 px intrinsic size is only a default, because the layer is stretched to whatever
        // bounds it gets.
        shapeDrawableBackground.intrinsicWidth = 10
        shapeDrawableBackground.intrinsicHeight = 10


        val shapeDrawable = ShapeDrawable(shapeBackground)
        shapeDrawable.paint.color = progresColor
        shapeDrawable.intrinsicWidth = 10
        shapeDrawable.intrinsicHeight = 10

        val clip = ClipDrawable(shapeDrawable, Gravity.TOP, ClipDrawable.VERTICAL)
        val layers = arrayOf(
            shapeDrawableBackground,
            clip,
            InsetDrawable(foreground, 25)
        )

        val layerDrawable = LayerDrawable(layers)

        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        return layerDrawable
    }

    /**
     * A StateListDrawable uses the first state set that matches, so pressed is checked before
     * disabled, and the empty set comes last as the default. Pressed draws a darkColor oval behind
     * the foreground. Disabled draws the normal oval with a darkColor-tinted copy of the
     * foreground.
     */
    fun circleDrawable(
        foreground: Drawable,
        color: Int,
        darkColor: Int
    ): Drawable {
        val shapeBackground = OvalShape()
        val shapeDrawableBackground = ShapeDrawable(shapeBackground)
        shapeDrawableBackground.paint.color = color
        shapeDrawableBackground.intrinsicWidth = 10
        shapeDrawableBackground.intrinsicHeight = 10


        val shapeDrawable = ShapeDrawable(shapeBackground)
        shapeDrawable.paint.color = darkColor
        shapeDrawable.intrinsicWidth = 10
        shapeDrawable.intrinsicHeight = 10
        // The copy is mutated before tinting so the tint does not reach the original foreground,
        // which the pressed and default layers still use. The !! throws if the foreground has no
        // constant state.
        val newDrawable = foreground.constantState!!.newDrawable().mutate()
        val wrapDrawable: Drawable = DrawableCompat.wrap(newDrawable)
        DrawableCompat.setTint(wrapDrawable, darkColor)

        val state = StateListDrawable()
        state.addState(
            intArrayOf(android.R.attr.state_pressed),
            LayerDrawable(arrayOf(shapeDrawable, foreground))
        )
        state.addState(
            intArrayOf(-android.R.attr.state_enabled),
            LayerDrawable(arrayOf(shapeDrawableBackground, wrapDrawable))
        )
        state.addState(intArrayOf(), LayerDrawable(arrayOf(shapeDrawableBackground, foreground)))

        return state
    }

    /**
     * p is a percentage, scaled to the 0..10000 level range, so 45 becomes 4500 and shows 45%.
     * Throws if d is not a LayerDrawable or has no layer with the progress id.
     */
    fun setProgress(d: Drawable, p: Int) {
        val ld = d as LayerDrawable
        val progress = ld.findDrawableByLayerId(android.R.id.progress)
        progress.level = p * 100
    }

    /**
     * Draws an arrow pointing down, with its tip at (5, 29), in local units. Its bounds span x
     * from -5 to 15 and y from 0 to 29, so it is 20 wide and 29 high. The path is then fitted into
     * rect without distortion: a 40×58 rect gives scale min(2, 2) = 2.
     */
    fun getArrowPath(rect: RectF): Path {
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(10f, 0f)
        path.lineTo(10f, 15f)
        path.lineTo(15f, 15f)
        path.lineTo(5f, 29f)
        path.lineTo(-5f, 15f)
        path.lineTo(0f, 15f)
        path.close()
        val matrix = Matrix()
        val bounds = RectF()
        path.computeBounds(bounds, true)
        val scale = min(rect.width() / bounds.width(), rect.height() / bounds.height())
        // The translate comes first so the path is centered on rect before the scale pivots around
        // rect's center. Reversing the order would scale around the wrong point.
        matrix.postTranslate(rect.centerX() - bounds.centerX(), rect.centerY() - bounds.centerY())
        matrix.postScale(scale, scale, rect.centerX(), rect.centerY())
        path.transform(matrix)
        return path
    }


    /**
     * Worked example: a 4000×3000 image with a 1000×750 request has halves 2000×1500. The size
     * doubles to 2 and then to 4, and it stops at 4 because 2000/4 = 500 < 1000. Decoding then
     * gives 1000×750. An image already within the request gets 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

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

    fun reSampledLargeBitmapFromFile(
        file: String,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        // The bounds-only pass fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false

        // The second pass reuses the same options, now with inSampleSize set and bounds-only mode
        // off.
        return BitmapFactory.decodeFile(file, options)
    }

    fun reSampledBitmapFromResource(
        res: Resources,
        resId: Int,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(res, resId, options)
    }


    /**
     * Returns null for null input. A 300×200 bitmap has widthDiff 100, so it is first cropped to
     * the centered 200×200 square starting at x = 50. It is then masked to a circle of diameter
     * 200 on a transparent ARGB_8888 bitmap.
     */
    fun circleBitmap(bitmap: Bitmap?): Bitmap? {

        if (bitmap == null)
            return null
        var _bitmap = bitmap
        val minEdge = _bitmap.width.coerceAtMost(_bitmap.height)

        // Create a new image of the min edge size & add to circle
        if (_bitmap.width != _bitmap.height) {
            val minEdge = _bitmap.width.coerceAtMost(_bitmap.height)
            val widthDiff = _bitmap.width - minEdge
            val heightDiff = _bitmap.height - minEdge
            _bitmap = Bitmap.createBitmap(
                _bitmap,
                widthDiff / 2,
                heightDiff / 2,
                _bitmap.width - widthDiff,
                _bitmap.height - heightDiff
            )
        }

        // Create the transparent circle-bitmap
        val circle = Bitmap.createBitmap(minEdge, minEdge, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(circle)
        val paint = Paint()
        val rect = Rect(0, 0, minEdge, minEdge)

        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        // Clearing to fully transparent leaves everything outside the circle transparent in the
        // result.
        canvas.drawARGB(0, 0, 0, 0)
        // SRC_IN keeps source pixels only where the destination has alpha. Only the opaque alpha
        // of this mask color matters, and its RGB never reaches the output.
        paint.color = Color.parseColor("#BAB399")

        // Draw the circle mask
        canvas.drawCircle(
            (minEdge / 2).toFloat(),
            (minEdge / 2).toFloat(), (minEdge / 2).toFloat(),
            paint
        )

        // Replace the pixels corresponding to the image with the pixels of the image
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The source is now minEdge square, so the same rect serves as both the source and
        // destination rectangle.
        canvas.drawBitmap(_bitmap, rect, rect, paint)
        return circle
    }

    /**
     * ColorStateList picks the first matching row. Enabled and pressed skips row one because it
     * requires not pressed, so pressed wins with alpha 80 of 255. Disabled gets alpha 120. For
     * 0xFF2196F3, that gives 0x782196F3 when disabled and 0x502196F3 when pressed.
     */
    fun colorFullState(color: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_pressed),  // enabled
            intArrayOf(-android.R.attr.state_enabled),  // disabled
            intArrayOf(android.R.attr.state_pressed)  // pressed
        )
        val colors = intArrayOf(
            color,
            ColorUtils.setAlphaComponent(color, 120),
            ColorUtils.setAlphaComponent(color, 80)
        )
        return ColorStateList(states, colors)
    }

    /**
     * Checked must come before the empty default set, or the default would match first and checked
     * would never show. Each state change cross-fades over 300 ms.
     */
    fun toggleButtonDrawable(normal: Drawable, checked: Drawable): StateListDrawable {
        val sld = StateListDrawable()
        sld.setExitFadeDuration(300)
        sld.setEnterFadeDuration(300)
        sld.addState(intArrayOf(android.R.attr.state_checked), checked)
        sld.addState(intArrayOf(), normal)
        return sld
    }
}

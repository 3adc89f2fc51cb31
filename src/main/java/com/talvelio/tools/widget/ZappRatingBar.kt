/*
 * Shows a five-star rating as five image views in a row, each set to either the filled or the
 * empty star drawable. The drawable ids and the star size are set through setters, and setRating
 * then picks an image for each star. Changing the ids later does not update stars already shown
 * until setRating runs again.
 */
package com.talvelio.tools.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(LinearLayout::class)
class ZappRatingBar : Hilt_ZappRatingBar {

    /**
     * Both ids start at -1 and should be set before setRating, because the stored value is passed
     * straight to setImageResource.
     */
    private var fillStarImageId = -1
    private var emptyStarImageId = -1

    private lateinit var star1: ImageView
    private lateinit var star2: ImageView
    private lateinit var star3: ImageView
    private lateinit var star4: ImageView
    private lateinit var star5: ImageView

    /**
     * This is the only constructor, so creating the view in code also needs an AttributeSet
     * argument, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        star1 = ImageView(context)
        star2 = ImageView(context)
        star3 = ImageView(context)
        star4 = ImageView(context)
        star5 = ImageView(context)

        addView(star1)
        addView(star2)
        addView(star3)
        addView(star4)
        addView(star5)
    }

    fun setFillStarImageId(imageId: Int) {
        fillStarImageId = imageId
    }

    fun setEmptyStarImageId(imageId: Int) {
        emptyStarImageId = imageId
    }

    fun setStarWidthHeight(size: Int) {
        // A single LayoutParams instance is shared by all five stars, so they always get the same
        // square size.
        val imageParams = LayoutParams(size, size)
        star1.layoutParams = imageParams
        star2.layoutParams = imageParams
        star3.layoutParams = imageParams
        star4.layoutParams = imageParams
        star5.layoutParams = imageParams
    }

    fun setRating(rate: Int) {
        val r1: Int
        val r2: Int
        val r3: Int
        val r4: Int
        val r5: Int

        // The first rate stars are filled and the rest are empty, so rate 3 gives fill, fill,
        // fill, empty, empty. Any value outside 1 to 5, including 0 and negatives, shows all five
        // stars empty.
        when (rate) {
            1 -> {
                r1 = fillStarImageId
                r2 = emptyStarImageId
                // The chained assignments copy the empty id down to the remaining stars.
                r3 = r2
                r4 = r3
                r5 = r4
            }
            2 -> {
                r1 = fillStarImageId
                r2 = fillStarImageId
                r3 = emptyStarImageId
                r4 = r3
                r5 = r4
            }
            3 -> {
                r1 = fillStarImageId
                r2 = fillStarImageId
                r3 = fillStarImageId
                r4 = emptyStarImageId
                r5 = r4
            }
            4 -> {
                r1 = fillStarImageId
                r2 = fillStarImageId
                r3 = fillStarImageId
                r4 = fillStarImageId
                r5 = emptyStarImageId
            }
            5 -> {
                r1 = fillStarImageId
                r2 = fillStarImageId
                r3 = fillStarImageId
                r4 = fillStarImageId
                r5 = fillStarImageId
            }
            else -> {
                r1 = emptyStarImageId
                r2 = emptyStarImageId
                r3 = emptyStarImageId
                r4 = emptyStarImageId
                r5 = emptyStarImageId
            }
        }
        star1.setImageResource(r1)
        star2.setImageResource(r2)
        star3.setImageResource(r3)
        star4.setImageResource(r4)
        star5.setImageResource(r5)
    }
}

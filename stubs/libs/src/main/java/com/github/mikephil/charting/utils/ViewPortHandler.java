// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The drawing area of a chart and its current zoom. */
public class ViewPortHandler {
    final RectF contentRect = new RectF();
    float scaleX = 1f;
    float scaleY = 1f;

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = Math.max(1f, scaleX);
        this.scaleY = Math.max(1f, scaleY);
    }
}

/*
 * Builds tangents once in createMonotoneCubicSpline and keeps x, y and those tangents m.
 * interpolate then finds the segment holding the input and evaluates a cubic Hermite curve on it.
 */
package com.talvelio.common.util

/**
 * A monotone cubic spline through control points (Fritsch-Carlson), as android.util.Spline does.
 */
class Spline private constructor(private val x: FloatArray, private val y: FloatArray, private val m: FloatArray) {

    /**
     * The spline's value at x; outside the control points the end values are held.
     */
    fun interpolate(x: Float): Float {
        val n = this.x.size
        // NaN is passed through unchanged.
        if (x.isNaN()) return x
        if (x <= this.x[0]) return y[0]
        if (x >= this.x[n - 1]) return y[n - 1]
        var i = 0
        // A linear scan stops at the segment with x[i] ≤ x < x[i+1]; it always ends, since x <
        // x[n-1] was checked above.
        while (x >= this.x[i + 1]) {
            i += 1
            if (x == this.x[i]) return y[i]
        }
        val h = this.x[i + 1] - this.x[i]
        val t = (x - this.x[i]) / h
        // Hermite form in t ∈ [0,1): t = 0 gives y[i], and t = 1 would give y[i+1].
        return (y[i] * (1 + 2 * t) + h * m[i] * t) * (1 - t) * (1 - t) +
                (y[i + 1] * (3 - 2 * t) + h * m[i + 1] * (t - 1)) * t * t
    }

    companion object {
        /**
         * x must strictly increase and y must not decrease, with at least two points of equal
         * count; else IllegalArgumentException.
         */
        @JvmStatic
        fun createMonotoneCubicSpline(x: FloatArray, y: FloatArray): Spline {
            require(x.size == y.size && x.size >= 2) { "There must be at least two control points and the arrays must be of equal length." }
            val n = x.size
            val d = FloatArray(n - 1)
            val m = FloatArray(n)
            for (i in 0 until n - 1) {
                val h = x[i + 1] - x[i]
                require(h > 0f) { "The control points must all have strictly increasing X values." }
                d[i] = (y[i + 1] - y[i]) / h
            }
            // End points take their one segment's slope; inner points take the mean of the two
            // neighbouring slopes.
            m[0] = d[0]
            for (i in 1 until n - 1) m[i] = (d[i - 1] + d[i]) * 0.5f
            m[n - 1] = d[n - 2]
            for (i in 0 until n - 1) {
                // A flat segment zeroes both of its tangents, so the curve stays flat there.
                if (d[i] == 0f) {
                    m[i] = 0f
                    m[i + 1] = 0f
                } else {
                    val a = m[i] / d[i]
                    val b = m[i + 1] / d[i]
                    // A tangent pointing against its segment's slope is refused.
                    require(a >= 0f && b >= 0f) { "The control points must have monotonic Y values." }
                    var h = Math.hypot(a.toDouble(), b.toDouble()).toFloat()
                    // Tangents are scaled back onto a circle of radius 3: with a = b = 3, h ≈ 4.24
                    // and each tangent becomes ≈ 2.12·d[i]. m[i+1] changed here is then used by
                    // the next segment.
                    if (h > 3f) {
                        val t = 3f / h
                        m[i] *= t
                        m[i + 1] *= t
                    }
                }
            }
            return Spline(x, y, m)
        }
    }
}

/*
 * Evaluates quadratic and cubic Bezier curves at a parameter t in [0,1] using Bernstein weights.
 * Each call returns a new PointF and does not modify the control points.
 */
package com.obvotor.xiaobao.util.anim;

import android.graphics.PointF;

/**
 * Bezier curve utilities
 */
public class BezierCurve {
    public static PointF bezier(float t, PointF p0, PointF p1, PointF p2) {
        if (t < 0 || t > 1) {
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        // The weights (1-t)^2, 2t(1-t) and t^2 add up to 1; at t=0.5 they are 0.25, 0.5 and 0.25.
        float t_ = 1 - t;
        float f0 = t_ * t_;
        float f1 = 2 * t * t_;
        float f2 = t * t;
        PointF point = new PointF();
        point.x = f0 * p0.x + f1 * p1.x + f2 * p2.x;
        point.y = f0 * p0.y + f1 * p1.y + f2 * p2.y;
        return point;
    }

    public static PointF bezier(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
        if (t < 0 || t > 1) {
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        float t_ = 1 - t;
        // The cubic weights at t=0.5 are 0.125, 0.375, 0.375 and 0.125; at t=0 or t=1 the result
        // equals p0 or p3.
        float f0 = t_ * t_ * t_;
        float f1 = 3 * t_ * t_ * t;
        float f2 = 3 * t_ * t * t;
        float f3 = t * t * t;
        PointF point = new PointF();
        point.x = f0 * p0.x + f1 * p1.x + f2 * p2.x + f3 * p3.x;
        point.y = f0 * p0.y + f1 * p1.y + f2 * p2.y + f3 * p3.y;
        return point;
    }
}

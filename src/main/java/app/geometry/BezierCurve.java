/*
 * Models a quadratic Bezier curve as start + linearCoeff·t + quadCoeff·t² and samples it at equal
 * fractions of its length. The constructor derives both coefficients and the total length. pointAt
 * inverts arcLengthAt with Newton steps and then evaluates the polynomial; arcLengthAt integrates
 * the speed taken from derivative.
 */
package app.geometry;

import android.graphics.PointF;

public class BezierCurve {
    public final float arcLength;
    public final PointF linearCoeff;
    public final PointF quadCoeff;
    public final PointF start;

    public BezierCurve(PointF start, PointF end, PointF control) {
        this.start = start;
        this.linearCoeff = new PointF((control.x - start.x) * 2.0F, (control.y - start.y) * 2.0F);
        this.quadCoeff = new PointF(end.x - control.x * 2.0F + start.x, end.y - control.y * 2.0F + start.y);
        // Must follow both coefficient assignments, since arcLengthAt reads them through
        // derivative.
        this.arcLength = this.arcLengthAt(1.0F);
    }

    // Arc length from 0 to t, using five-point Gaussian quadrature.
    public final float arcLengthAt(float t) {
        // Maps each node from [-1, 1] onto [0, t] as node·halfT + halfT; the five weights sum to
        // 2, so a constant speed v yields exactly v·t.
        double halfT = (double)t * 0.5D;
        double sum = (double)GeometryUtils.length(this.derivative((float)(0.0D * halfT + halfT))) * 0.568888888889D;
        sum = (double)GeometryUtils.length(this.derivative((float)(-0.538469310105D * halfT + halfT))) * 0.478628670499D + sum;
        sum = (double)GeometryUtils.length(this.derivative((float)(0.538469310105D * halfT + halfT))) * 0.478628670499D + sum;
        sum = (double)GeometryUtils.length(this.derivative((float)(-0.906179845938D * halfT + halfT))) * 0.236926885056D + sum;
        return (float)(((double)GeometryUtils.length(this.derivative((float)(0.906179845938D * halfT + halfT))) * 0.236926885056D + sum) * halfT);
    }

    public PointF derivative(float t) {
        PointF linear = this.linearCoeff;
        float x = linear.x + this.quadCoeff.x * 2.0F * t;
        float linearY = linear.y;
        float quadY = this.quadCoeff.y;
        return new PointF(x, quadY * 2.0F * t + linearY);
    }

    // Point at the given fraction of the arc length; the curve parameter is found by Newton iteration.
    public PointF pointAt(float t) {
        float targetLength = this.arcLength * t;

        for(int iteration = 0; iteration < 30; ++iteration) {
            float speed = GeometryUtils.length(this.derivative(t));
            // The negated comparison also exits on a NaN speed, and on zero speed when all three
            // points coincide.
            if (!((double)speed > 0.001D)) {
                break;
            }

            float error = this.arcLengthAt(t) - targetLength;
            if (Math.abs(error) < 1e-05) {
                break;
            }

            // Never divides by less than 1. For start (0,0), control (1,0), end (2,0): linearCoeff
            // is (2,0), quadCoeff (0,0), speed 2 and arcLength 2, so pointAt(0.5) finds error 0
            // and returns (1, 0).
            t -= error / Math.max(1.0F, speed);
        }

        PointF start = this.start;
        float startX = start.x;
        PointF linear = this.linearCoeff;
        float linearX = startX + linear.x * t;
        PointF quad = this.quadCoeff;
        float x = linearX + quad.x * t * t;
        float linearY = start.y + linear.y * t;
        float quadY = quad.y;
        return new PointF(x, quadY * t * t + linearY);
    }
}

/*
 * Builds the curved path that a transition follows between two points. A purely horizontal or
 * vertical move bows out by a configurable minimum angle. A diagonal move bends around one control
 * point whose offset from the midpoint is clamped between a minimum and a maximum angle. Each
 * setter stores the angle together with its half-angle tangent, and getPath reads only the
 * tangents.
 */
package ch.rts.rtsinfo.utilities.animations;

import android.content.Context;
import android.graphics.Path;
import android.transition.ArcMotion;
import android.util.AttributeSet;

/**
 * Set of arcs where a horizontal move will first move limitedly in the vertical direction and vice versa.
 */
public class GravityArcMotion extends ArcMotion {

    private static final float DEFAULT_MIN_ANGLE_DEGREES = 0;
    private static final float DEFAULT_MAX_ANGLE_DEGREES = 70;
    /**
     * The tangent of half the 70 degree default, tan(35°) ≈ 0.700. Angles are kept as these
     * tangents because getPath scales distances by them.
     */
    private static final float DEFAULT_MAX_TANGENT = (float) Math.tan(Math.toRadians(DEFAULT_MAX_ANGLE_DEGREES / 2f));

    private float mMinimumHorizontalAngle = DEFAULT_MIN_ANGLE_DEGREES;
    private float mMinimumVerticalAngle = DEFAULT_MIN_ANGLE_DEGREES;
    private float mMaximumAngle = DEFAULT_MAX_ANGLE_DEGREES;
    private float mMinimumHorizontalTangent = 0;
    private float mMinimumVerticalTangent = 0;
    private float mMaximumTangent = DEFAULT_MAX_TANGENT;

    public GravityArcMotion() {
        // Keep with 0 angles
    }

    public GravityArcMotion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Converts an arc angle to the tangent of half that angle and rejects values outside 0 to 90
     * degrees; for example, 90 degrees gives tan(45°) = 1.
     */
    private static float toTangent(float arcInDegrees) {
        if (arcInDegrees < 0 || arcInDegrees > 90)
            throw new IllegalArgumentException("Arc must be between 0 and 90 degrees");
        return (float) Math.tan(Math.toRadians(arcInDegrees / 2));
    }

    @Override
    public float getMinimumHorizontalAngle() {
        return mMinimumHorizontalAngle;
    }

    @Override
    public void setMinimumHorizontalAngle(float angleInDegrees) {
        mMinimumHorizontalAngle = angleInDegrees;
        mMinimumHorizontalTangent = toTangent(angleInDegrees);
    }

    @Override
    public float getMinimumVerticalAngle() {
        return mMinimumVerticalAngle;
    }

    @Override
    public void setMinimumVerticalAngle(float angleInDegrees) {
        mMinimumVerticalAngle = angleInDegrees;
        mMinimumVerticalTangent = toTangent(angleInDegrees);
    }

    @Override
    public float getMaximumAngle() {
        return mMaximumAngle;
    }

    @Override
    public void setMaximumAngle(float angleInDegrees) {
        mMaximumAngle = angleInDegrees;
        mMaximumTangent = toTangent(angleInDegrees);
    }

    @Override
    public Path getPath(float startX, float startY, float endX, float endY) {

        Path path = new Path();
        path.moveTo(startX, startY);

        // New control point coordinates
        float controlX;
        float controlY;

        // A horizontal move offsets the control point from the midpoint by the tangent times half
        // the distance. With the default angle of 0 the offset is 0, so the path is a straight
        // line.
        if (startY == endY) {
            // Horizontal direction: basic case
            controlX = (startX + endX) / 2;
            controlY = startY + mMinimumHorizontalTangent * Math.abs(endX - startX) / 2f;

        } else if (startX == endX) {
            // Vertical direction: basic case
            controlX = startX + mMinimumVerticalTangent * Math.abs(endY - startY) / 2f;
            controlY = (startY + endY) / 2;

        } else {
            // Tangent minimum/maximum constraints
            float minimumTangent = 0;
            float maximumTangent = 0;

            // Distances
            float horizontalDistance = endX - startX;
            float verticalDistance = endY < startY ? startY - endY : endY - startY;
            float squaredDistance = horizontalDistance * horizontalDistance + verticalDistance * verticalDistance;

            // Initial control point
            float newControlPointX = (startX + endX) / 2;
            float newControlPointY = (startY + endY) / 2;
            float distanceQuarter = squaredDistance * 0.25f;

            // When the vertical move is larger, the control point takes the end point's x, and its
            // y is pushed past the end by the squared distance over twice the vertical distance.
            // For start (0,0) and end (30,40), the squared distance is 2500, so y = 40 + 2500/80 =
            // 71.25, giving (30, 71.25).
            if (Math.abs(horizontalDistance) < Math.abs(verticalDistance)) {
                // The horizontal distance is limited
                minimumTangent = distanceQuarter * mMinimumVerticalTangent * mMinimumVerticalTangent;
                newControlPointY = endY + squaredDistance / (verticalDistance * 2);
                newControlPointX = endX;

            } else {
                // The vertical distance is limited
                minimumTangent = distanceQuarter * mMinimumHorizontalTangent * mMinimumHorizontalTangent;
                newControlPointX = endX + squaredDistance / (horizontalDistance * 2);
                newControlPointY = endY;
            }

            // Current tangent
            float currentTangentX = newControlPointX - (startX + endX) / 2;
            float currentTangentY = newControlPointY - (startY + endY) / 2;
            float squaredCurrentTangent = currentTangentX * currentTangentX + currentTangentY * currentTangentY;

            // Maximum tangent
            maximumTangent = distanceQuarter * mMaximumTangent * mMaximumTangent;

            // Move the control point outwards
            float ratio = 0;
            // Squared lengths are compared, so no square root is taken unless a rescale is needed.
            // In the example, the offset from midpoint (15,20) is (15, 51.25), whose square is
            // 2851.56. That is above the maximum of 625 × 0.49 ≈ 306.4, so the ratio is
            // √(306.4/2851.56) ≈ 0.328.
            if (squaredCurrentTangent < minimumTangent) {
                ratio = (float) Math.sqrt(minimumTangent / squaredCurrentTangent);

            } else if (squaredCurrentTangent > maximumTangent) {
                ratio = (float) Math.sqrt(maximumTangent / squaredCurrentTangent);
            }

            // Repositioning
            if (ratio != 0) {
                newControlPointX = ((newControlPointX - (startX + endX) / 2f) * ratio) + (startX + endX) / 2f;
                newControlPointY = ((newControlPointY - (startY + endY) / 2f) * ratio) + (startY + endY) / 2f;
            }

            controlX = newControlPointX;
            controlY = newControlPointY;
        }

        // Both cubic handles lie halfway from each end point toward the single control point, so
        // the curve leaves the start and reaches the end heading toward that point.
        path.cubicTo((startX + controlX) / 2, (startY + controlY) / 2,
                (controlX + endX) / 2, (controlY + endY) / 2, endX, endY);

        return path;
    }
}

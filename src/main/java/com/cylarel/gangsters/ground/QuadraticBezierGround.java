package com.cylarel.gangsters.ground;

import com.cylarel.gangsters.GangstersActivity;

public class QuadraticBezierGround {

	public static final int QUAD_CURVES_SEGMENT_SIZE = 128;

    public QuadraticBezierGround(GangstersActivity activity) {
	}

	/**
	 * Despite the class name, this evaluates a cubic Bezier with two control points. The output is
	 * interleaved x,y with the start point first.
	 */
	protected float[] calculateSegment(float startX, float startY,
                                       float hillAX, float hillAY, float hillBX, float hillBY,
                                       float endX, float endY) {
        // That is 128 samples plus the start point gives 129 points, or 258 floats. Sample i=0
        // repeats the start point.
        float[] points = new float[QUAD_CURVES_SEGMENT_SIZE * 2 + 2];
        points[0] = startX;
        points[1] = startY;
        float t;
        float revT;
        float _3RevT_t;
        float _3Rev_Tt;
        for (int i = 0; i < QUAD_CURVES_SEGMENT_SIZE; i++) {
			t = (float) i / QUAD_CURVES_SEGMENT_SIZE;
			revT = 1 - t;
			_3RevT_t = 3 * revT * revT * t;
			_3Rev_Tt = 3 * revT * t * t;
            points[2 + i * 2] = revT * revT * revT * startX + _3RevT_t * hillAX
                    + _3Rev_Tt * hillBX + t * t * t * endX;
            points[2 + i * 2 + 1] = revT * revT * revT * startY + _3RevT_t * hillAY
                    + _3Rev_Tt * hillBY + t * t * t * endY;
		}
        // Sampling stops at t=127/128, so this forces the last point onto the exact endpoint and
        // overwrites the final sample.
        points[points.length - 2] = endX;
        points[points.length - 1] = endY;
        return points;
	}

}

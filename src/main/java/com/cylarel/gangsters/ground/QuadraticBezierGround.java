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
        // That is 128 samples plus the start point gives 129 points, or 258 floats. The samples
        // run from t=1/128 to t=1.
        float[] points = new float[QUAD_CURVES_SEGMENT_SIZE * 2 + 2];
        points[0] = startX;
        points[1] = startY;
        float t;
        float revT;
        float _3RevT_t;
        float _3Rev_Tt;
        for (int i = 0; i < QUAD_CURVES_SEGMENT_SIZE; i++) {
			t = (float) (i + 1) / QUAD_CURVES_SEGMENT_SIZE;
			revT = 1 - t;
			_3RevT_t = 3 * revT * revT * t;
			_3Rev_Tt = 3 * revT * t * t;
            points[2 + i * 2] = revT * revT * revT * startX + _3RevT_t * hillAX
                    + _3Rev_Tt * hillBX + t * t * t * endX;
            points[2 + i * 2 + 1] = revT * revT * revT * startY + _3RevT_t * hillAY
                    + _3Rev_Tt * hillBY + t * t * t * endY;
		}
        // The final sample is t=1; this pins it exactly onto the endpoint.
        points[points.length - 2] = endX;
        points[points.length - 1] = endY;
        return points;
	}

}

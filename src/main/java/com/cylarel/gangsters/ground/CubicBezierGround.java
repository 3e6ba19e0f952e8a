package com.cylarel.gangsters.ground;

import com.cylarel.gangsters.GangstersActivity;

public class CubicBezierGround {
	/**
	 * Number of sampled steps per curve; the returned array holds that many points plus the end
	 * point, as x,y pairs.
	 */
	public static final int CUBIC_CURVES_SEGMENT_SIZE = 64;

	public CubicBezierGround(GangstersActivity activity) {

	}

	// Samples a quadratic curve through start, c1 and end; the second control point is not used.
	public float[] calculateSegment(float startX, float startY, float c1x, float c1y, float c2x, float c2y, float endX, float endY) {
		float[] ret = new float[(CUBIC_CURVES_SEGMENT_SIZE * 2) + 2];
		ret[0] = startX;
		ret[1] = startY;

		for (int i = 0; i < CUBIC_CURVES_SEGMENT_SIZE; i++) {
			// t runs from 0 up to just below 1; t = 1 is written as the end point afterwards.
			float t = ((float) i) / CUBIC_CURVES_SEGMENT_SIZE;
			float u = 1 - t;
			float tt = t * t;
			float uu = u * u;
			float ut2 = u * 2 * t;

			float x = uu * startX + ut2 * c1x + tt * endX;

			float y = uu * startY + ut2 * c1y + tt * endY;

			ret[2 + (i * 2)] = x;
			ret[2 + (i * 2) + 1] = y;
		}

		// Overwrites the last sampled pair with the exact end point.
		ret[CUBIC_CURVES_SEGMENT_SIZE * 2] = endX;
		ret[(CUBIC_CURVES_SEGMENT_SIZE * 2) + 1] = endY;
		return ret;
	}

	/**
	 * Control point pair is passed as the only point the curve uses.
	 */
	public float[] calculateSegment(float startX, float startY, float xValue, float yValue, float endX, float endY) {
		return calculateSegment(startX, startY, xValue, yValue, 0, 0, endX, endY);
	}
}

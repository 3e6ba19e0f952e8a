package com.cylarel.gangsters.ground;

import com.cylarel.gangsters.GangstersActivity;

public class CubicBezierGround {
	/**
	 * Number of sampled steps per curve; the returned array holds the start point plus that many
	 * points, the last being the end point, as x,y pairs.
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
			// t runs from just above 0 up to 1; the start point is already in place.
			float t = ((float) (i + 1)) / CUBIC_CURVES_SEGMENT_SIZE;
			float u = 1 - t;
			float tt = t * t;
			float uu = u * u;
			float ut2 = u * 2 * t;

			float x = uu * startX + ut2 * c1x + tt * endX;

			float y = uu * startY + ut2 * c1y + tt * endY;

			ret[2 + (i * 2)] = x;
			ret[2 + (i * 2) + 1] = y;
		}

		// Pins the last sampled pair, t = 1, exactly onto the end point.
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

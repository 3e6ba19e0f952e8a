// Stand-in for AndEngine's AndEngine: plain, no GL.
package org.andengine;

import android.os.Build;

public final class AndEngine {
	private AndEngine() {
	}

	public static boolean isDeviceSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
}

// Stand-in for AndEngine's BaseActivity: plain, no GL.
package org.andengine.ui.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
	BaseActivity() {
	}
}

/*
 * Saves a PNG of a camera-sized screen area into the public Pictures directory under a timestamped
 * name. It reports success or failure with a toast on the activity.
 */
package com.cylarel.gangsters.screenshot;

import android.os.Environment;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.util.ScreenCapture;

public class GangstersScreenCapture extends ScreenCapture {

	private GangstersActivity activity;
	
	public GangstersScreenCapture(GangstersActivity activity) {
		this.activity = activity;
	}

	public void capture(){
		int width = LoadingBaseGameActivity.CAMERA_WIDTH;
		int height = LoadingBaseGameActivity.CAMERA_HEIGHT;
		
		// The millisecond timestamp gives each capture its own file name, so captures taken in
		// different milliseconds do not overwrite each other.
		String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/screen" + "_" + System.currentTimeMillis() + ".png";
		
		super.capture(width, height, filePath, new IScreenCaptureCallback() {
			
			@Override
			public void onScreenCaptured(String path) {
				// Both messages show the locally built filePath, not the path argument.
				Utils.Toast(activity, "Screenshot: " + filePath + " taken!");
			}
			
			@Override
			public void onScreenCaptureFailed(String path, Exception exception) {
				Utils.Toast(activity, "FAILED capturing Screenshot: " + filePath + " !");
			}
		});
		
	}
}

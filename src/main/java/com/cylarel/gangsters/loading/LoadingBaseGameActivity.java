/*
 * Sets up the AndEngine engine and shows a loading scene while subclass assets load.
 * onCreateEngineOptions measures the display in landscape and derives the shared static camera
 * size, scale and offset values; onCreateResources loads the version-text font. onCreateScene
 * returns the loading scene and starts an AsyncTaskLoader, whose background work stores the result
 * of assetsToLoad. On completion it calls onAssetsLoaded, switches to that scene, frees the font
 * and calls onLoadComplete, or finishes the activity if loading failed or no scene came back.
 * Static helpers show or hide the shared advertisement on the UI thread.
 */
package com.cylarel.gangsters.loading;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.widget.Toast;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.ad.GangsterAdvertisement;
import com.cylarel.gangsters.ad.MySimpleLayoutGameActivity;
import com.cylarel.gangsters.camera.GangsterCamera;
import com.cylarel.gangsters.util.Utils;

import org.andengine.AndEngine;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.util.HorizontalAlign;

public abstract class LoadingBaseGameActivity extends MySimpleLayoutGameActivity  {

	// ===========================================================
	// Constants
	// ===========================================================

	public static final int CAMERA_HEIGHT = 720;
	/**
	 * Frame cap handed to LimitedFPSEngine; onCreateEngineOptions lowers it to 30 on single-core
	 * devices before the engine is created from those options.
	 */
	public static int MAX_FPS = 60;

	/**
	 * Camera width in the fixed 720-high camera space, taken from the screen aspect ratio; a
	 * 2400×1080 screen gives ratio 2.222 and width 1600.
	 */
	public static int CAMERA_WIDTH;

	// ===========================================================
	// Fields
	// ===========================================================
	private static final String TAG = "racer";
	protected LoadingScene loadingScene;
	private Font mVersionNumberFont;
	protected GangsterCamera gangsterCamera;

	public static int CPU_FREQ;
	public static int CPU_CORE_COUNT;

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	public static int RES_WIDTH = 1280;
	public static int RES_HEIGHT = 720;
	public static int RES2_HEIGHT = 960;

	public static float SCALE_RATIO;
	public static float SCALE_RATIO_Y;
	public static int TRANSLATEX;
	public static int TRANSLATEY2;
	public static float RATIO;
	public static float RATIO_18_9 = 18 / 9f;
	public static float RATIO_19_9 = 19 / 9f;
	public static float RATIO_16_9 = 16 / 9f;
	public static float RATIO_ONE_PLUS_6 = 96 / 50f;

	public static int NATIVE_WIDTH = 1680;
	public static int NATIVE_HEIGHT = 720;

	/**
	 * Shared ad instance; showAd and hideAd do nothing while it is null.
	 */
	public static GangsterAdvertisement gangsterAdvertisement;
	/**
	 * Set by the background loading work and read in onComplete; reset to false whenever engine
	 * options are created.
	 */
	protected boolean loaded = false;

	/**
	 * Runs its work through runOnUiThread, so it may be called from any thread.
	 */
	public static void showAd(final GangstersActivity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (LoadingBaseGameActivity.gangsterAdvertisement != null)
					LoadingBaseGameActivity.gangsterAdvertisement.showAdvertisement();
			}
		});
	}

	public static void hideAd(final GangstersActivity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (LoadingBaseGameActivity.gangsterAdvertisement != null) {
					LoadingBaseGameActivity.gangsterAdvertisement.hideAdvertisement();
				}

			}
		});
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new LimitedFPSEngine(pEngineOptions, MAX_FPS);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		loaded = false;

		final Point point = Utils.getDisplayRealSize(this);
		// Width takes the larger side and height the smaller, so the values come out in landscape
		// whatever the current orientation.
		SCREEN_WIDTH = Math.max(point.x, point.y);
		SCREEN_HEIGHT = Math.min(point.x, point.y);

		RATIO = (float) SCREEN_WIDTH / SCREEN_HEIGHT;
		CAMERA_WIDTH = Math.round(CAMERA_HEIGHT * RATIO);

		// RES_HEIGHT*RATIO equals the camera width at a 720 height, so this scales the 1280-wide
		// layout to it: ratio 2.222 gives 1600/1280 = 1.25, and a 16:9 screen gives exactly 1.
		SCALE_RATIO = RES_HEIGHT * RATIO / RES_WIDTH;

		// For 2400×1080 this is 720*2.222/1080 ≈ 1.481.
		SCALE_RATIO_Y = RES_HEIGHT * RATIO / SCREEN_HEIGHT;

		// Offsets that centre the 1280-wide and 960-high layouts in the camera: at width 1600,
		// TRANSLATEX is 160 and TRANSLATEY2 is (720-960)/2 = -120.
		TRANSLATEX = (CAMERA_WIDTH - RES_WIDTH) / 2;
		TRANSLATEY2 = (CAMERA_HEIGHT - RES2_HEIGHT) / 2;

		gangsterCamera = new GangsterCamera();
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), gangsterCamera);

		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getRenderOptions().setDithering(true);

		engineOptions.setUpdateThreadPriority(-19);

		CPU_FREQ = Utils.getCPUFreq();
		CPU_CORE_COUNT = Utils.getNumberOfCores();

		// Multisampling is on unless exactly one core is reported.
		engineOptions.getRenderOptions().setMultiSampling(CPU_CORE_COUNT == 1 ? false : true);

		if (CPU_CORE_COUNT == 1) {
			MAX_FPS = 30;
		}

		// The multitouch checks only show toasts; the early return and the final return give back
		// the same options.
		if (AndEngine.isDeviceSupported()) {
			if (MultiTouch.isSupported(this)) {
				if (!MultiTouch.isSupportedDistinct(this)) {
					Toast.makeText(this, "MultiTouch detected, but your device has problems distinguishing between fingers.", Toast.LENGTH_LONG)
							.show();
					return engineOptions;
				}
			} else {
				Toast.makeText(this, "Sorry your device does NOT support MultiTouch!\n\n" + "(Falling back to SingleTouch.)", Toast.LENGTH_LONG).show();
			}
		}

		return engineOptions;
	}

	@Override
	public void onCreateResources() {
		if (mEngine == null) {
			finish();
		}
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");

		// The 256×256 atlas holds the glyphs of the 20-size version font, which is unloaded once
		// the real scene is set.
		BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);

		this.mVersionNumberFont = FontFactory.createFromAsset(this.getFontManager(), fontTexture, this.getAssets(), "dayposternf.otf", 20f, true,
				Color.WHITE);

		this.mVersionNumberFont.load();

		mEngine.enableVibrator(this);

	}

	private void unLoadLoadingTextures() {
		this.mVersionNumberFont.unload();
	}

	private Text versiontext;

	@Override
	public Scene onCreateScene() {

		loadingScene = new LoadingScene(this);

		String versionName = getVersionName();

		// Placed 400 from the right and 80 from the bottom of camera space, so it follows
		// CAMERA_WIDTH.
		versiontext = new Text(CAMERA_WIDTH - 400, CAMERA_HEIGHT - 80, this.mVersionNumberFont, versionName, new TextOptions(HorizontalAlign.LEFT),
				getVertexBufferObjectManager());
		versiontext.setColor(0.4117647f, 0.4117647f, 0.4117647f);

		loadingScene.setVisible(true);
		loadingScene.attachChild(versiontext);

		// workToDo runs on the background thread and onComplete on the UI thread, so the scene
		// switch happens only after assetsToLoad has returned.
		final IAsyncCallback callback = new IAsyncCallback() {

			public void workToDo() {
				loaded = assetsToLoad();
			}

			public void onComplete() {
				Scene scene = onAssetsLoaded();
				if (loaded && scene != null) {
					mEngine.setScene(scene);
					unLoadLoadingTextures();
					onLoadComplete();
				} else {
					Log.e(TAG, "assets load error!");
					finish();
				}

			}
		};
		try {
			// The loading scene is returned at once while assets load in the background; an
			// exception while posting the start shows a toast and finishes the activity.
			runOnUiThread(() -> new AsyncTaskLoader().execute(callback));
		} catch (Exception e) {
			Utils.Toast(this, R.string.error_occurred_during_loading_google_play);
			finish();
		}
		return loadingScene;
	}

	/**
	 * Loads subclass assets on the background thread and returns whether that succeeded.
	 */
	protected abstract boolean assetsToLoad();

	protected abstract void onLoadComplete();

	/**
	 * Called on completion even when loading failed; returning null also makes the activity
	 * finish.
	 */
	protected abstract Scene onAssetsLoaded();

	// ===========================================================
	// Methods
	// ===========================================================

	public void setPercent(int value) {
		// loadingScene exists only after onCreateScene has run.
		loadingScene.setProgress(value);
	}

	/**
	 * Falls back to "1.0" when the package lookup fails.
	 */
	private String getVersionName() {
		String version;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "1.0";
		}
		return version;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.game_rendersurfaceview;
	}
}

/*
 * Static helpers used across the game: asset and device queries, toasts posted to the UI thread,
 * money formatting, the local save file, and store and social links. The save pair work together:
 * saveGangsterGameToLocal serializes the activity's game into a private file, and
 * loadLocalGangsterGame reads it back and rebinds it with initActivity. Both are synchronized on
 * the class, so a save and a load never interleave on the file. appRating ties into them, saving
 * at once after the player follows the link.
 */
package com.cylarel.gangsters.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.facebook.GangsterFaceBook;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.gameservice.SerializationUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.Locale;

public class Utils {
	// ===========================================================
	// Constants
	// ===========================================================

	/**
	 * Local save in the app's private files, in the same serialized form as the cloud save.
	 */
	private static final String SAVE_FILE_NAME = "gangstergame.sav";
	/**
	 * Sysfs file holding a single number; it can be absent or unreadable, which getCPUFreq turns
	 * into 0.
	 */
	private static final String CPU_MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	private static final String FACEBOOK_URL = "https://www.facebook.com/ExampleStudio";
	private static final String DEVELOPER_PAGE_URL = "https://play.google.com/store/apps/developer?id=ExampleStudio";

	// ===========================================================
	// Constructors
	// ===========================================================

	private Utils() {
		// forbidden
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Pixel size of an asset image (x width, y height), read from its header only.
	 */
	public static Point getSpriteDimensions(final Context context, final String assetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds makes decodeStream fill only outWidth and outHeight without
		// allocating pixels; if the data is not a decodable image both stay -1.
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(assetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Cannot open asset: " + assetPath, e);
		}
		return new Point(options.outWidth, options.outHeight);
	}

	/**
	 * Full screen size in pixels, system bars included.
	 */
	public static Point getDisplayRealSize(final Activity activity) {
		final Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(point);
		return point;
	}

	/**
	 * Maximum CPU frequency in kHz, 0 when it cannot be read.
	 */
	public static int getCPUFreq() {
		try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ_FILE))) {
			// A missing file, an empty file where readLine gives null, or a non-number all land in
			// the catch and give 0.
			return Integer.parseInt(reader.readLine().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNumberOfCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static void Toast(final Activity activity, final int resId) {
		// A toast must be shown on the UI thread; posting it lets engine threads call this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(activity, resId, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void Toast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(activity, text, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * US grouping without the dollar sign and decimals: 1500 gives "1,500".
	 */
	public static String convertMoneyToDollar(final int money) {
		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
		// The US currency format yields a dollar sign, grouping commas and two decimals; the split
		// keeps what is before the dot and the replace strips the sign.
		return currencyFormat.format(money).split("\\.")[0].replace("$", "");
	}

	public static synchronized void saveGangsterGameToLocal(final GangstersActivity activity) {
		final GangsterGame game = activity.getGangsterGame();
		// Without a game, or when serialization gives null, nothing is written, so an existing
		// save file is left as it was.
		if (game == null) {
			return;
		}
		final byte[] bytes = SerializationUtils.serialize(game);
		if (bytes == null) {
			return;
		}
		// The file is overwritten whole on each save; a write error is only logged and not
		// reported to the caller.
		try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), SAVE_FILE_NAME))) {
			out.write(bytes);
		} catch (IOException e) {
			Log.e("gangsters", "saveGangsterGameToLocal: ", e);
		}
	}

	/**
	 * The saved game, or a new one when there is no save or it cannot be read; never null.
	 */
	public static synchronized GangsterGame loadLocalGangsterGame(final GangstersActivity activity) {
		final File file = new File(activity.getFilesDir(), SAVE_FILE_NAME);
		if (file.exists()) {
			try {
				GangsterGame game = (GangsterGame) SerializationUtils.deserialize(Files.readAllBytes(file.toPath()));
				if (game != null) {
					// initActivity binds the loaded game to the current activity before it is
					// handed out.
					game.initActivity(activity);
					return game;
				}
			} catch (Exception e) {
				// Any read, deserialization or cast failure falls through to a fresh game, so an
				// unreadable save is replaced by the next save.
				Log.e("gangsters", "loadLocalGangsterGame: ", e);
			}
		}
		return new GangsterGame(activity);
	}

	public static void openFaceBookHomepage(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL)));
	}

	public static void openOtherGamesGooglePlayPage(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_PAGE_URL)));
	}

	/**
	 * Asks for a store rating until the player has followed the link once.
	 */
	public static void appRating(final GangstersActivity activity) {
		if (!activity.getGangsterGame().isRatingNeeded()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.rate_this_game)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GangsterFaceBook.GOB_URL)));
						// Clearing the flag and saving at once stops the prompt on later calls,
						// even if the app ends before another save.
						activity.getGangsterGame().setRating(false);
						saveGangsterGameToLocal(activity);
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}
}

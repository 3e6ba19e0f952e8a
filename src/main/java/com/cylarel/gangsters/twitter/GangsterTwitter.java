/*
 * Opens a prefilled tweet. tweet builds a Twitter web intent URL from the message plus a fixed
 * store link, via account and hashtag, URL-encoding each part. It then starts a view intent for
 * that URL, steering it to an installed Twitter app when one resolves.
 */
package com.cylarel.gangsters.twitter;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.cylarel.gangsters.GangstersActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;

public class GangsterTwitter {

	private final GangstersActivity activity;

	public GangsterTwitter(GangstersActivity vGangstersActivity) {
		activity = vGangstersActivity;
	}

	public void tweet(String msg) {

		final String TWEET_URL = "https://twitter.com/intent/tweet?text={0}&url={1}&via={2}&hashtags={3}";

		String url = MessageFormat.format(TWEET_URL,
				urlEncode(msg + "\n"),
				urlEncode("https://play.google.com/store/apps/details?id=com.cylarel.gangsters"),
				urlEncode("ExampleStudio"), // via
				urlEncode("gangsters_on_the_boardwalk") // hashtag
				);

		Log.d("gangsters", "tweet: " + url);

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		// If several resolved packages start with com.twitter, the last one in the list wins. If
		// none do, the intent stays open to any app that handles the URL, such as a browser.
		List<ResolveInfo> matches = activity.getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo info : matches) {
			if (info.activityInfo.packageName.toLowerCase().startsWith(
					"com.twitter")) {
				intent.setPackage(info.activityInfo.packageName);
			}
		}
		activity.startActivity(intent);
	}

	private String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("gangsters", "urlEncode: ", e);
			return null;
		}
	}
}

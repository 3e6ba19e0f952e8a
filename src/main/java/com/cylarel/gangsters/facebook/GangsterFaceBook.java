/*
 * Shares a store link to Facebook through the SDK share dialog and reports the outcome with a
 * toast. The constructor creates a CallbackManager and registers this object as the dialog's
 * callback. The host activity must pass its onActivityResult calls to this class's
 * onActivityResult, so the manager can route the dialog result to onSuccess, onCancel or onError.
 * Posting switches the activity to sensor portrait before the dialog opens, and each of the three
 * outcome callbacks switches it back to sensor landscape.
 */
package com.cylarel.gangsters.facebook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cylarel.gangsters.GangstersActivity;

public class GangsterFaceBook implements FacebookCallback<Sharer.Result> {

    public static final String GOB_URL = "https://play.google.com/store/apps/details?id=com.cylarel.gangsters";
    private final CallbackManager callbackManager;
    private final ShareDialog shareDialog;
    private final GangstersActivity activity;

    public GangsterFaceBook(GangstersActivity activity) {
        this.activity = activity;

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        // Without this registration the dialog result would never reach the three callbacks below,
        // even when onActivityResult is forwarded.
        shareDialog.registerCallback(callbackManager, this);
    }

    /**
     * The msg argument becomes the post's hashtag, not free text; the shared link is always
     * GOB_URL.
     */
    public void postMessageToWall(final String msg) {
        Log.e("gangsters", "postMessageToWall: ");

        if (isFacebookExist()) {
            // If the dialog cannot show link content, nothing happens: there is no toast and the
            // orientation stays unchanged.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(GOB_URL))
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag(msg)
                                .build())
                        .build();
                // Set before show so the dialog opens in portrait; every outcome callback below
                // restores landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                shareDialog.show(linkContent);
            }
        } else {
            Toast.makeText(activity, "Facebook is not installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The activity must call this from its own onActivityResult; otherwise no share outcome is
     * delivered and the screen stays in portrait.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks for the Facebook app by package name; getPackageInfo throws NameNotFoundException
     * when the package is absent, and that exception is the "not installed" signal.
     */
    private boolean isFacebookExist() {
        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    @Override
    public void onSuccess(Sharer.Result result) {
        Log.e("gangsters", "FB onsuccess");
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Toast.makeText(activity, "Success", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Toast.makeText(activity, "Cancelled", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException e) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Log.e("gangsters", "onError: " + e.getMessage());
        Toast.makeText(activity, "You got an error: " + e, Toast.LENGTH_SHORT).show();
    }
}

// Stand-in for Play Games v2's PlayGamesSdk: nothing to initialize.
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}

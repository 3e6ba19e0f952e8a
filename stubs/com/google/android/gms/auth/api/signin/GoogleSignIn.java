// Stand-in for Google Sign-In's GoogleSignIn: an account exists once the local Play Games player signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.games.PlayGames;

public class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return PlayGames.isLocalPlayerSignedIn() ? new GoogleSignInAccount() : null;
    }
}

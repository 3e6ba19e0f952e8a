// Stand-in for Google Sign-In's GoogleSignInAccount: a type only.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}

// Stand-in for AdMob's InitializationStatus: a type only.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

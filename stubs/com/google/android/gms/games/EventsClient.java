// Stand-in for Play Games v2's EventsClient: a type only.
package com.google.android.gms.games;

public interface EventsClient {
}

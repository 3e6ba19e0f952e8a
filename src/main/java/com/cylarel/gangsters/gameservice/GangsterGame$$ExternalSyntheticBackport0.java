package com.cylarel.gangsters.gameservice;

// desugaring backport
public final class GangsterGame$$ExternalSyntheticBackport0 {
}

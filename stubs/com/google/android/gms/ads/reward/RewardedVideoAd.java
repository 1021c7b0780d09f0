/*
 * Stand-in for the AdMob SDK's rewarded video ad (ad services are not rebuilt here); the library
 * only declares a field of this type.
 */
package com.google.android.gms.ads.reward;

/**
 * Declares no methods here, unlike the SDK's interface.
 */
public interface RewardedVideoAd {
}

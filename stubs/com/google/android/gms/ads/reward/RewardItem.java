/*
 * Stand-in for the Google Mobile Ads reward (see RewardedVideoAd): the app reads nothing of it.
 */
package com.google.android.gms.ads.reward;

/**
 * An empty class here; the library's RewardItem is an interface with getType and getAmount.
 */
public class RewardItem {
}

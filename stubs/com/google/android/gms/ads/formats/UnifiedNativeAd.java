// Stand-in for the AdMob SDK's native ad (play-services-ads 19 API); no instance is ever made here.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
  public abstract String getHeadline();

  public abstract String getBody();

  public interface OnUnifiedNativeAdLoadedListener {
    void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
  }
}

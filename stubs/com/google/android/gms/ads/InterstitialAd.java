// Stand-in for the AdMob SDK's InterstitialAd (play-services-ads 19 API): never loads, so it never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
  private AdListener listener;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /** Reports no fill to the listener on the main thread, as the SDK reports a failed load. */
  public void loadAd(AdRequest request) {
    AdListener listener = this.listener;
    if (listener != null) {
      new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }
  }

  public boolean isLoaded() {
    return false;
  }

  /** Like the SDK, showing an ad that has not loaded does nothing. */
  public void show() {
  }
}

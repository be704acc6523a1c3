// Stand-in for the AdMob SDK's AdListener (play-services-ads 19 API).
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}

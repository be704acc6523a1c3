// Stand-in for the AdMob SDK's AdLoader (play-services-ads 19 API): no native ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
  private final AdListener listener;

  private AdLoader(AdListener listener) {
    this.listener = listener;
  }

  /** Reports no fill to the listener on the main thread, as the SDK reports a failed load. */
  public void loadAd(AdRequest request) {
    if (listener != null) {
      new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }
  }

  public static class Builder {
    private AdListener listener;

    public Builder(Context context, String adUnitId) {
    }

    /** The listener is never called: nothing fills. */
    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded) {
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.listener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(listener);
    }
  }
}

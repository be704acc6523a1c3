// Stand-in for the AdMob SDK's UnifiedNativeAdView (play-services-ads 19 API): a plain FrameLayout.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The SDK registers these views for impressions and clicks; no ad is served here, so they are
 * not kept.
 */
public class UnifiedNativeAdView extends FrameLayout {
  public UnifiedNativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setMediaView(MediaView view) {
  }

  public void setIconView(View view) {
  }

  public void setHeadlineView(View view) {
  }

  public void setBodyView(View view) {
  }

  public void setCallToActionView(View view) {
  }

  public void setNativeAd(UnifiedNativeAd ad) {
  }
}

// Stand-in for the AdMob SDK's MediaView (play-services-ads 19 API): a plain FrameLayout that shows no media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
  public MediaView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setImageScaleType(ImageView.ScaleType scaleType) {
  }
}

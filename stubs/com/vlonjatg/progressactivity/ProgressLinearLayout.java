// Stand-in for ProgressActivity's ProgressLinearLayout: a LinearLayout showing its content or a loading indicator.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Children added at run time are content too.
 */
public class ProgressLinearLayout extends LinearLayout {
  private final ProgressStates states = new ProgressStates(this, () -> {
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    return params;
  });

  public ProgressLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    states.added(child);
  }

  public void showContent() {
    states.showContent();
  }

  public void showLoading() {
    states.showLoading();
  }
}

// Stand-in for ProgressActivity's ProgressFrameLayout: a FrameLayout showing its content or a loading indicator.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the library's layout, this stub offers no showEmpty or showError, only the content and a
 * plain ProgressBar.
 */
public class ProgressFrameLayout extends FrameLayout {
  private final ProgressStates states = new ProgressStates(this,
      () -> new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

  public ProgressFrameLayout(Context context, AttributeSet attrs) {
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

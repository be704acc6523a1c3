// Stand-in for ProgressActivity's ProgressConstraintLayout: a ConstraintLayout showing its content, a loading indicator or an empty message.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ProgressConstraintLayout extends ConstraintLayout {
  private final ProgressStates states = new ProgressStates(this, () -> {
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.topToTop = params.bottomToBottom = params.startToStart = params.endToEnd = LayoutParams.PARENT_ID;
    return params;
  });

  public ProgressConstraintLayout(Context context, AttributeSet attrs) {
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

  /**
   * The empty state here is a single centred TextView with the icon above and the title and
   * description on two lines, not the library's own empty layout.
   */
  public void showEmpty(Drawable icon, String title, String description) {
    states.showEmpty(icon, title, description);
  }
}

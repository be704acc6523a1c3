// Stand-in for ProgressActivity (com.vlonjatg.progressactivity): the content / loading / empty switch its layouts share.
package com.vlonjatg.progressactivity;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * Every child of the host other than the loading indicator and the empty message is content.
 * Hidden content children get back their own visibility when the content shows again.
 */
final class ProgressStates {
  private final ViewGroup host;
  private final Supplier<ViewGroup.LayoutParams> centred;
  private final Map<View, Integer> hidden = new WeakHashMap<>();
  private ProgressBar loading;
  private TextView empty;
  /** The state view showing, or null while the content shows. */
  private View shown;

  ProgressStates(ViewGroup host, Supplier<ViewGroup.LayoutParams> centred) {
    this.host = host;
    this.centred = centred;
  }

  /** A content child added while another state shows stays hidden until showContent. */
  void added(View child) {
    if (shown != null && child != loading && child != empty) {
      hide(child);
    }
  }

  void showContent() {
    show(null);
  }

  void showLoading() {
    if (loading == null) {
      loading = new ProgressBar(host.getContext());
      host.addView(loading, centred.get());
    }
    show(loading);
  }

  void showEmpty(Drawable icon, String title, String description) {
    if (empty == null) {
      empty = new TextView(host.getContext());
      empty.setGravity(Gravity.CENTER);
      host.addView(empty, centred.get());
    }
    empty.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    empty.setText(title == null ? description : description == null ? title : title + "\n" + description);
    show(empty);
  }

  private void show(View state) {
    shown = state;
    for (int i = 0; i < host.getChildCount(); i++) {
      View child = host.getChildAt(i);
      if (child == loading || child == empty) {
        child.setVisibility(child == state ? View.VISIBLE : View.GONE);
      } else if (state != null) {
        hide(child);
      } else if (hidden.containsKey(child)) {
        child.setVisibility(hidden.remove(child));
      }
    }
  }

  private void hide(View child) {
    if (!hidden.containsKey(child)) {
      hidden.put(child, child.getVisibility());
      child.setVisibility(View.GONE);
    }
  }
}

// Stand-in for PageIndicatorView (com.rd): one dot per page of the ViewPager beside it, the current page's dot brighter.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

/**
 * The dots follow the first ViewPager among this view's siblings.
 */
public class PageIndicatorView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float radius = 3 * getResources().getDisplayMetrics().density;
  private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      invalidate();
    }
  };
  private ViewPager pager;

  /**
   * Unlike the library, which reads its own piv_ attributes from attrs, this stub passes them only
   * to View, so the dots are white with a fixed 3 dp radius whatever the layout sets.
   */
  public PageIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE);
  }

  /** The selection moves without an animation here, whatever the type. */
  public void setAnimationType(AnimationType animationType) {
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    ViewGroup parent = (ViewGroup) getParent();
    for (int i = 0; pager == null && i < parent.getChildCount(); i++) {
      if (parent.getChildAt(i) instanceof ViewPager) {
        pager = (ViewPager) parent.getChildAt(i);
        pager.addOnPageChangeListener(listener);
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (pager != null) {
      pager.removeOnPageChangeListener(listener);
      pager = null;
    }
    super.onDetachedFromWindow();
  }

  private int count() {
    return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(resolveSize((int) (4 * radius * count()), widthMeasureSpec),
        resolveSize((int) (4 * radius), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int count = count();
    float step = 4 * radius;
    float x = (getWidth() - step * (count - 1)) / 2;
    for (int i = 0; i < count; i++) {
      paint.setAlpha(i == pager.getCurrentItem() ? 255 : 96);
      canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
    }
  }
}

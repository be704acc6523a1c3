// Stand-in for ScrollHmsPicker (io.github.deweyreed.scrollhmspicker): three NumberPickers for hours, minutes and seconds.
package io.github.deweyreed.scrollhmspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class ScrollHmsPicker extends LinearLayout {
  private final NumberPicker hours = add(99, "h");
  private final NumberPicker minutes = add(59, "m");
  private final NumberPicker seconds = add(59, "s");

  /**
   * The library's own picker attributes in attrs have no effect in this stub; only LinearLayout
   * reads them.
   */
  public ScrollHmsPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
  }

  /** Adds a picker from 0 to max followed by its unit label. */
  private NumberPicker add(int max, String unit) {
    NumberPicker picker = new NumberPicker(getContext());
    picker.setMaxValue(max);
    addView(picker);
    TextView label = new TextView(getContext());
    label.setText(unit);
    addView(label);
    return picker;
  }

  private void setVisibility(NumberPicker picker, boolean visible) {
    int visibility = visible ? VISIBLE : GONE;
    picker.setVisibility(visibility);
    getChildAt(indexOfChild(picker) + 1).setVisibility(visibility);
  }

  public int getHours() {
    return hours.getValue();
  }

  public void setHours(int hours) {
    this.hours.setValue(hours);
  }

  public int getMinutes() {
    return minutes.getValue();
  }

  public void setMinutes(int minutes) {
    this.minutes.setValue(minutes);
  }

  public int getSeconds() {
    return seconds.getValue();
  }

  public void setSeconds(int seconds) {
    this.seconds.setValue(seconds);
  }

  public void setHoursVisibility(boolean visible) {
    setVisibility(hours, visible);
  }

  public void setMinutesVisibility(boolean visible) {
    setVisibility(minutes, visible);
  }

  public void setSecondsVisibility(boolean visible) {
    setVisibility(seconds, visible);
  }
}

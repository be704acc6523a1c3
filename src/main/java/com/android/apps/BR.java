/*
 * Assigns each bindable property name a fixed integer id, counting up from 0. InnerBrLookup in
 * DataBinderMapperImpl maps the same numbers back to these names, so the two tables must change
 * together.
 */
package com.android.apps;

public class BR {
  public static final int _all = 0;

  public static final int song = 1;

  public static final int onClick = 2;

  public static final int isPlaying = 3;

  public static final int isShowActionMove = 4;

  public static final int title = 5;

  public static final int isVisibleImage = 6;

  public static final int playbackState = 7;

  public static final int name = 8;

  public static final int viewModel = 9;

  public static final int position = 10;

  public static final int text = 11;

  public static final int isVisiblePosition = 12;

  public static final int thumbnailURL = 13;
}

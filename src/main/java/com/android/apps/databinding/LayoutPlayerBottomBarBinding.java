/*
 * Binds the layout_player_bottom_bar layout to one playback state value and exposes the playback
 * button, progress bar and title text. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind for R.layout.layout_player_bottom_bar, using the default
 * component when none is given. The setter is abstract and is implemented by a subclass that
 * triggers the rebind.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.apps.R;
import com.android.apps.realm.model.RealmPlaybackState;

public abstract class LayoutPlayerBottomBarBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imageButtonPlayback;

  @NonNull
  public final ProgressBar progressBarPlayer;

  @NonNull
  public final TextView textTitle;

  /**
   * Stays null until the setter is called; the implementation then binds zero duration, zero
   * progress and a null title.
   */
  @Bindable
  protected RealmPlaybackState mPlaybackState;

  /**
   * The subclass supplies these views already found in the inflated roots and passes 0 local
   * fields, since the state is not observed field by field.
   */
  protected LayoutPlayerBottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageButtonPlayback, ProgressBar progressBarPlayer, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButtonPlayback = imageButtonPlayback;
    this.progressBarPlayer = progressBarPlayer;
    this.textTitle = textTitle;
  }

  public abstract void setPlaybackState(@Nullable RealmPlaybackState playbackState);

  @Nullable
  public RealmPlaybackState getPlaybackState() {
    return mPlaybackState;
  }

  @NonNull
  public static LayoutPlayerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPlayerBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPlayerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated views are returned detached.
    return ViewDataBinding.<LayoutPlayerBottomBarBinding>inflateInternal(inflater, R.layout.layout_player_bottom_bar, null, false, component);
  }

  @Deprecated
  @NonNull
  public static LayoutPlayerBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPlayerBottomBarBinding>inflateInternal(inflater, R.layout.layout_player_bottom_bar, root, attachToRoot, component);
  }

  /**
   * Works only on a view from R.layout.layout_player_bottom_bar; the cast in the component
   * overload fails on any other layout.
   */
  public static LayoutPlayerBottomBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPlayerBottomBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPlayerBottomBarBinding)bind(component, view, R.layout.layout_player_bottom_bar);
  }
}

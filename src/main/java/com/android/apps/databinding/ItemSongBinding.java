/*
 * Binds the item_song layout to a Song row, exposing five views and four bindable values:
 * visibility flag, click listener, position text and song. The static inflate and bind overloads
 * all end in ViewDataBinding.inflateInternal or bind for R.layout.item_song, with the default
 * component filled in when none is given. The setters are abstract, so callers store values
 * through a concrete subclass, which also marks them dirty and schedules a rebind. The getters
 * only return the last stored value.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.apps.R;
import com.android.apps.content.song.Song;

public abstract class ItemSongBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final TextView textDurationSong;

  @NonNull
  public final TextView textPosition;

  @NonNull
  public final TextView textTitleSong;

  @NonNull
  public final ImageView thumbnail;

  /**
   * A boxed Boolean, so it can be null; the implementation unboxes null to false and then hides
   * the position text.
   */
  @Bindable
  protected Boolean mIsVisiblePosition;

  @Bindable
  protected View.OnClickListener mOnClick;

  @Bindable
  protected String mPosition;

  @Bindable
  protected Song mSong;

  /**
   * The views arrive already located in the inflated hierarchy; this constructor only stores them,
   * so each must be of the declared type or the subclass's cast fails before this runs.
   */
  protected ItemSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageButtonMore, TextView textDurationSong, TextView textPosition,
      TextView textTitleSong, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButtonMore = imageButtonMore;
    this.textDurationSong = textDurationSong;
    this.textPosition = textPosition;
    this.textTitleSong = textTitleSong;
    this.thumbnail = thumbnail;
  }

  public abstract void setIsVisiblePosition(@Nullable Boolean isVisiblePosition);

  @Nullable
  public Boolean getIsVisiblePosition() {
    return mIsVisiblePosition;
  }

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setPosition(@Nullable String position);

  @Nullable
  public String getPosition() {
    return mPosition;
  }

  public abstract void setSong(@Nullable Song song);

  @Nullable
  public Song getSong() {
    return mSong;
  }

  /**
   * Convenience overload that fills in DataBindingUtil's default component and forwards to the
   * four-argument inflate.
   */
  @NonNull
  public static ItemSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root has no parent and receives
    // no layout params from one.
    return ViewDataBinding.<ItemSongBinding>inflateInternal(inflater, R.layout.item_song, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSongBinding>inflateInternal(inflater, R.layout.item_song, root, attachToRoot, component);
  }

  /**
   * Binds an item_song view that was inflated elsewhere, using the default component.
   */
  public static ItemSongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSongBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view really was inflated from R.layout.item_song; another layout
    // yields a different binding type and a ClassCastException.
    return (ItemSongBinding)bind(component, view, R.layout.item_song);
  }
}

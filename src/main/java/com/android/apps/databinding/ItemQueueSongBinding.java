/*
 * Declares the binding for a queue row: three views fixed at construction and two bindable values,
 * the song and whether it is playing. A subclass implements the setters and decides how the values
 * reach the views.
 */
package com.android.apps.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.android.apps.realm.model.RealmSong;

/**
 * Binding for item_queue_song. It holds three views plus the song and isPlaying values.
 */
public abstract class ItemQueueSongBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageButtonAction;

  @NonNull
  public final TextView textLine1;

  @NonNull
  public final TextView textLine2;

  @Bindable
  protected RealmSong mSong;

  @Bindable
  protected Boolean mIsPlaying;

  protected ItemQueueSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageButtonAction, TextView textLine1, TextView textLine2) {
    // Passes the binding component, the root view and the count of tracked observable fields to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButtonAction = imageButtonAction;
    this.textLine1 = textLine1;
    this.textLine2 = textLine2;
  }

  public abstract void setSong(@Nullable RealmSong song);

  public abstract void setIsPlaying(@Nullable Boolean isPlaying);
}

/*
 * Declares the binding for the item_realm_song layout. It has five view fields: a move button, a
 * more button, duration and title text, and a thumbnail. It also has a bindable Boolean that
 * controls the move button and a bindable RealmSong. The setters are abstract and implemented by
 * the subclass, which writes the protected fields that the getters read back. All static inflate
 * and bind overloads end in ViewDataBinding with R.layout.item_realm_song, and those without a
 * component pass DataBindingUtil's default component.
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
import com.android.apps.realm.model.RealmSong;

public abstract class ItemRealmSongBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageButtonActionMove;

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final TextView textDurationSong;

  @NonNull
  public final TextView textTitleSong;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Null is allowed; the subclass reads it as false, which hides the move button.
   */
  @Bindable
  protected Boolean mIsShowActionMove;

  /**
   * The song whose title, duration string and thumbnail URL are shown; when it is null, all three
   * values passed to the views are null.
   */
  @Bindable
  protected RealmSong mSong;

  protected ItemRealmSongBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageButtonActionMove, ImageView imageButtonMore, TextView textDurationSong,
      TextView textTitleSong, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned in constructor argument order, which the subclass relies on when it passes views
    // from its bindings array.
    this.imageButtonActionMove = imageButtonActionMove;
    this.imageButtonMore = imageButtonMore;
    this.textDurationSong = textDurationSong;
    this.textTitleSong = textTitleSong;
    this.thumbnail = thumbnail;
  }

  public abstract void setIsShowActionMove(@Nullable Boolean isShowActionMove);

  @Nullable
  public Boolean getIsShowActionMove() {
    return mIsShowActionMove;
  }

  public abstract void setSong(@Nullable RealmSong song);

  @Nullable
  public RealmSong getSong() {
    return mSong;
  }

  @NonNull
  public static ItemRealmSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRealmSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRealmSongBinding>inflateInternal(inflater, R.layout.item_realm_song, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRealmSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRealmSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached and the caller attaches it.
    return ViewDataBinding.<ItemRealmSongBinding>inflateInternal(inflater, R.layout.item_realm_song, null, false, component);
  }

  public static ItemRealmSongBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRealmSongBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for an existing view, and the
    // result is cast to this type.
    return (ItemRealmSongBinding)bind(component, view, R.layout.item_realm_song);
  }
}

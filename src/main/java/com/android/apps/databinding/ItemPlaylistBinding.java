/*
 * Declares the binding for the item_playlist layout. It has three view fields (the more-button
 * image, the title text and the thumbnail image) and two bindable strings, a thumbnail URL and a
 * title. The setters are abstract and implemented by the subclass, which stores into the protected
 * fields that the getters return. All static inflate and bind factories end in ViewDataBinding
 * with R.layout.item_playlist, and the overloads without a component argument pass
 * DataBindingUtil's default component.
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

public abstract class ItemPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final TextView textTitlePlaylist;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Holds the last URL handed to setThumbnailURL; it is null until one is set.
   */
  @Bindable
  protected String mThumbnailURL;

  @Bindable
  protected String mTitle;

  protected ItemPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageButtonMore, TextView textTitlePlaylist, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    // Fields are assigned in constructor argument order, so the subclass must pass the views as
    // more button, title, thumbnail.
    this.imageButtonMore = imageButtonMore;
    this.textTitlePlaylist = textTitlePlaylist;
    this.thumbnail = thumbnail;
  }

  public abstract void setThumbnailURL(@Nullable String thumbnailURL);

  @Nullable
  public String getThumbnailURL() {
    return mThumbnailURL;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<ItemPlaylistBinding>inflateInternal(inflater, R.layout.item_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPlaylistBinding>inflateInternal(inflater, R.layout.item_playlist, null, false, component);
  }

  public static ItemPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to create for an already inflated view,
    // and the result is cast to this type.
    return (ItemPlaylistBinding)bind(component, view, R.layout.item_playlist);
  }
}

/*
 * Declares the binding for the item_history_search layout. It holds one ImageView field and two
 * bindable values: a Boolean that drives the image and a String of text. Their setters are
 * abstract and implemented by the subclass, and the getters return whatever the subclass last
 * stored in the protected fields. Callers get an instance through the static inflate or bind
 * factories, which all end in ViewDataBinding with R.layout.item_history_search, and then push
 * values in through the setters.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.apps.R;

public abstract class ItemHistorySearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * Written by the subclass setter before a rebind is requested; null is accepted and is read as
   * false when the views are updated.
   */
  @Bindable
  protected Boolean mIsVisibleImage;

  @Bindable
  protected String mText;

  protected ItemHistorySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setIsVisibleImage(@Nullable Boolean isVisibleImage);

  @Nullable
  public Boolean getIsVisibleImage() {
    return mIsVisibleImage;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static ItemHistorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument pass DataBindingUtil's default component and
    // otherwise behave like their deprecated counterparts.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHistorySearchBinding>inflateInternal(inflater, R.layout.item_history_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHistorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view comes back detached and the caller has to attach
    // it.
    return ViewDataBinding.<ItemHistorySearchBinding>inflateInternal(inflater, R.layout.item_history_search, null, false, component);
  }

  public static ItemHistorySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHistorySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for an already inflated view,
    // and the result is cast to this type.
    return (ItemHistorySearchBinding)bind(component, view, R.layout.item_history_search);
  }
}

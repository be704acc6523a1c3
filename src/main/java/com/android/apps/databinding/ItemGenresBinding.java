/*
 * Declares the typed holder for the item_genres layout: one TextView reference and a bindable name
 * whose setter a subclass supplies. The inflate and bind overloads without a component argument
 * forward to the deprecated ones with DataBindingUtil.getDefaultComponent(). Those in turn call
 * the library's inflateInternal or bind with the item_genres layout id.
 */
package com.android.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemGenresBinding extends ViewDataBinding {

    /**
     * Last value handed to setName; may be null.
     */
    @Bindable
    protected String mName;
    @NonNull
    public final TextView textGenres;

    /**
     * _localFieldCount is the number of observable slots the subclass needs; textGenres comes from
     * a view the subclass has already located.
     */
    protected ItemGenresBinding(Object _bindingComponent, View _root,
                                int _localFieldCount, TextView textGenres) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textGenres = textGenres;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    /**
     * The implementation stores the name and schedules a rebind, so the text changes only when the
     * pending bindings run.
     */
    public abstract void setName(@Nullable String Name);

    @NonNull
    public static ItemGenresBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGenresBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemGenresBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemGenresBinding>inflateInternal(inflater,
                com.android.apps.R.layout.item_genres, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemGenresBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable Object component) {
        // A null parent and attachToRoot false mean the item view is returned without a parent.
        return ViewDataBinding.<ItemGenresBinding>inflateInternal(inflater,
                com.android.apps.R.layout.item_genres, null, false, component);
    }

    public static ItemGenresBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemGenresBinding bind(@NonNull View view,
                                         @Nullable Object component) {
        // The layout id tells the library which layout's binding to build for this view before the
        // cast.
        return (ItemGenresBinding)bind(component, view, com.android.apps.R.layout.item_genres);
    }
}

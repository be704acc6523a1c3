/*
 * Base for the app's screens: subclasses give a layout and override the hooks instead of the
 * lifecycle methods.
 */
package com.android.apps.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates [getLayoutId]; once the view exists runs [initialVariable], [initialViewComponent]
 * and [load], in that order.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initialVariable() {
    }

    open fun initialViewComponent() {
    }

    protected open fun load() {
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * The hooks run here, not in onCreateView, so requireView() already works inside them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialVariable()
        initialViewComponent()
        load()
    }
}

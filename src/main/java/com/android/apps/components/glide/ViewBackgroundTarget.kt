/*
 * A Glide target that paints the loaded image as the background of any view, not as the drawable
 * of an ImageView.
 */
package com.android.apps.components.glide

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows the loaded image as the background of [view].
 */
class ViewBackgroundTarget(view: View) : CustomViewTarget<View, Drawable>(view) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.background = resource
    }

    override fun onResourceLoading(placeholder: Drawable?) {
        // A null placeholder leaves the current background as it is.
        placeholder?.let { view.background = it }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        errorDrawable?.let { view.background = it }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        // The loaded drawable must be let go here, so a null placeholder removes the background
        // entirely.
        view.background = placeholder
    }
}

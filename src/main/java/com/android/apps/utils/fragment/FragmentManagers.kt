package com.android.apps.utils.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Adds [fragment] on top of what [containerId] shows; with [addToBackStack] back removes it again.
 */
fun FragmentManager.push(fragment: Fragment, containerId: Int, addToBackStack: Boolean = true) {
    beginTransaction()
        .add(containerId, fragment)
        .apply { if (addToBackStack) addToBackStack(null) }
        .commit()
}

/*
 * Makes a bottom sheet dialog take the full height and open expanded each time it starts.
 */
package com.android.apps.views.fragments.bottomsheet

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that opens expanded over the whole screen.
 */
open class FullScreenBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * onStart runs after the dialog is built, so its sheet view can be looked up; the safe cast
     * skips everything if the dialog is not a BottomSheetDialog.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.also { dialog ->
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.layoutParams?.height =
                ViewGroup.LayoutParams.MATCH_PARENT
            // skipCollapsed makes a drag down hide the sheet instead of stopping at the collapsed
            // peek height.
            dialog.behavior.skipCollapsed = true
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

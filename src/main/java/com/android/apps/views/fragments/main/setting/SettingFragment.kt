/*
 * Settings screen whose sleep-timer row opens the timer dialog in this fragment's child fragment
 * manager.
 */
package com.android.apps.views.fragments.main.setting

import android.view.View
import com.android.apps.R
import com.android.apps.views.dialog.timer.SetTimerDialogFragment
import com.android.apps.views.fragments.BaseFragment

/**
 * The settings page: the sleep timer.
 */
class SettingFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_setting

    override fun initialViewComponent() {
        requireView().findViewById<View>(R.id.text_sleep_timer).setOnClickListener {
            SetTimerDialogFragment.show(childFragmentManager)
        }
    }
}

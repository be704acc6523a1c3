package com.android.apps.views.activities

import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import com.android.apps.R
import com.android.apps.extensions.toast

/**
 * Sets the content view from [getLayoutId], then runs [initializeVariable] and
 * [initializeViewComponent] once.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    /**
     * When true, back on the last screen asks for a second press within two seconds before it
     * leaves.
     */
    open val enablePressAgainToExit: Boolean
        get() = false

    private var lastBackPressedTime = 0L

    abstract fun initializeVariable()

    abstract fun initializeViewComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initializeVariable()
        initializeViewComponent()
    }

    override fun onBackPressed() {
        if (enablePressAgainToExit && supportFragmentManager.backStackEntryCount == 0) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastBackPressedTime > EXIT_INTERVAL) {
                lastBackPressedTime = now
                toast(message = R.string.text_press_back_again_to_exit)
                return
            }
        }
        super.onBackPressed()
    }

    companion object {
        private const val EXIT_INTERVAL = 2000L
    }
}

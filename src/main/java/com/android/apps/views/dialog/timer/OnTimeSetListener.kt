/*
 * Callback that receives a time as separate hour, minute and second values.
 */
package com.android.apps.views.dialog.timer

interface OnTimeSetListener {
    fun onTimeSet(hour: Int, minute: Int, second: Int)
}

/*
 * Shows a dialog where the user picks hours, minutes and seconds, then schedules music playback to
 * stop after that duration. show() adds the fragment, and onCreateDialog builds the nested
 * TimePickerDialog with this fragment as its listener. OK hands the picker's values to onTimeSet,
 * which toasts a summary and starts a timer whose callback sends a stop command to the music
 * service. The neutral button stops the running timer. Hours and minutes are kept across
 * recreation through the dialog's own saved-state bundle.
 */
package com.android.apps.views.dialog.timer

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.android.apps.R
import com.android.apps.extensions.toast
import com.android.apps.services.music.MusicStreamingServices
import com.android.apps.utils.timer.TimerHelper
import io.github.deweyreed.scrollhmspicker.ScrollHmsPicker

class SetTimerDialogFragment : DialogFragment(), OnTimeSetListener {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Opens the picker preset to 24 hours and 15 minutes.
        val timePickerDialog = TimePickerDialog(context, R.style.AppDialog, 24, 15, this)
        timePickerDialog.setOnShowListener { }
        return timePickerDialog
    }

    override fun onTimeSet(hour: Int, minute: Int, second: Int) {
        // Plain Int arithmetic: 1 h 2 min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
        val timerMillis = hour * 3600 * 1000 + minute * 60 * 1000 + second * 1000

        // A zero unit passes an empty string into its slot, so 0 h 5 min 0 s fills only the
        // minutes part of the message.
        val text = getString(
            R.string.text_music_will_stop_after,
            if (hour == 0) "" else resources.getQuantityString(R.plurals.text_hours, hour, hour),
            if (minute == 0) "" else resources.getQuantityString(R.plurals.text_minutes, minute, minute),
            if (second == 0) "" else resources.getQuantityString(R.plurals.text_seconds, second, second)
        )
        context?.toast(text)

        // The stop callback runs later, when the timer elapses, so it captures the application
        // context rather than the fragment's.
        val applicationContext = requireContext().applicationContext
        TimerHelper.instance().startTimer(timerMillis) {
            MusicStreamingServices.sendCommand(
                applicationContext,
                "com.android.apps.services.music.MusicStreamingServices.ACTION_STOP"
            )
        }
    }

    class TimePickerDialog(
        context: Context,
        themeResId: Int,
        hour: Int,
        minutes: Int,
        private val listener: OnTimeSetListener?
    ) : AlertDialog(context, themeResId), DialogInterface.OnClickListener {
        /**
         * The run block sets the view, buttons and title before returning the picker found in the
         * inflated layout. Property initializers run before init, so init can already use
         * timePicker. All three buttons route to this class's onClick.
         */
        private val timePicker: ScrollHmsPicker = run {
            val view = LayoutInflater.from(context).inflate(R.layout.time_picker_dialog, null)
            setView(view)
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this)
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this)
            setButton(BUTTON_NEUTRAL, "Disable", this)
            setTitle("Set time to stop")
            view.findViewById(R.id.timePicker)
        }

        init {
            updateTime(hour, minutes)
            timePicker.setHoursVisibility(true)
            timePicker.setMinutesVisibility(true)
            timePicker.setSecondsVisibility(true)
        }

        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (which) {
                BUTTON_POSITIVE -> listener?.onTimeSet(timePicker.hours, timePicker.minutes, timePicker.seconds)
                // "Disable" stops any running timer
                BUTTON_NEUTRAL -> TimerHelper.instance().stopTimer()
                BUTTON_NEGATIVE -> cancel()
            }
        }

        /**
         * This runs after super so the saved hours and minutes are written back onto the picker.
         */
        override fun onRestoreInstanceState(savedInstanceState: Bundle) {
            super.onRestoreInstanceState(savedInstanceState)
            updateTime(
                savedInstanceState.getInt(HOUR),
                savedInstanceState.getInt(MINUTE)
            )
        }

        @Suppress("SameParameterValue")
        fun updateTime(hour: Int, minute: Int) {
            timePicker.hours = hour
            timePicker.minutes = minute
        }

        /**
         * Only hours and minutes go into the bundle, under the HOUR and MINUTE keys read back in
         * onRestoreInstanceState.
         */
        override fun onSaveInstanceState(): Bundle {
            val state = super.onSaveInstanceState()
            state.putInt(HOUR, timePicker.hours)
            state.putInt(MINUTE, timePicker.minutes)
            return state
        }

        companion object {
            private const val HOUR = "hour"
            private const val MINUTE = "minute"
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            SetTimerDialogFragment().show(fragmentManager, SetTimerDialogFragment::class.java.name)
        }
    }
}

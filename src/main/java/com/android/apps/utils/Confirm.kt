package com.android.apps.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * A yes/cancel dialog; the caller adds the confirm action (onConfirmed) and shows it.
 */
fun Context.confirm(title: String, message: String): AlertDialog.Builder =
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(android.R.string.cancel, null)

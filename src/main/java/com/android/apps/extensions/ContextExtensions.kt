package com.android.apps.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * Shows [text], or the string [message] when no text is given.
 */
fun Context.toast(text: String? = null, message: Int? = null) {
    val content = text ?: message?.let { getString(it) } ?: return
    Toast.makeText(this, content, Toast.LENGTH_SHORT).show()
}

/**
 * Opens the store page of [packageName], in the web store when no store app handles it.
 */
fun Context.goStore(packageName: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

fun Context.isPackageInstalled(packageName: String) = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Runs [action] when the user confirms the dialog.
 */
fun AlertDialog.Builder.onConfirmed(action: () -> Unit): AlertDialog.Builder =
    setPositiveButton(android.R.string.ok) { _, _ -> action() }

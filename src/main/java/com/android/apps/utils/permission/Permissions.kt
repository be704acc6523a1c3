package com.android.apps.utils.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class Permissions {

    /**
     * Checks the given permissions. Callbacks receive the granted and the denied permissions.
     */
    class Builder(private val context: Context) {
        private val permissions = mutableListOf<String>()
        private var ensure = false
        private var requestIfFailed = false
        private var onGranted: (List<String>, List<String>) -> Unit = { _, _ -> }
        private var onDenied: (List<String>, List<String>) -> Unit = { _, _ -> }

        fun permission(permission: String) = apply { permissions.add(permission) }

        /** Every permission must be granted, not just one of them. */
        fun ensure() = apply { ensure = true }

        /** Asks the user for the missing permissions when the context is an activity. */
        fun requestIfFailed() = apply { requestIfFailed = true }

        fun onGranted(callback: (List<String>, List<String>) -> Unit) = apply { onGranted = callback }

        fun onDenied(callback: (List<String>, List<String>) -> Unit) = apply { onDenied = callback }

        fun check() {
            val (granted, denied) = permissions.partition {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (denied.isEmpty() || (!ensure && granted.isNotEmpty())) {
                onGranted(granted, denied)
            } else {
                if (requestIfFailed && context is Activity) {
                    ActivityCompat.requestPermissions(context, denied.toTypedArray(), REQUEST_CODE)
                }
                onDenied(granted, denied)
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 4721
    }
}

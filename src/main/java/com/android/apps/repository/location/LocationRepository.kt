/*
 * Resolves the user's country code through one process-wide instance built on the application
 * context.
 */
package com.android.apps.repository.location

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The user's country as a lower-case code: the mobile network's, else the SIM's, else the
 * default locale's.
 */
class LocationRepository private constructor(private val context: Context) {

    val location: String
        get() {
            // Read again on every access, so a change of network shows up at once. An empty code
            // at one step falls through to the next.
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            return (telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
                ?: telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
                ?: Locale.getDefault().country).lowercase(Locale.ROOT)
        }

    companion object {
        @Volatile
        private var instance: LocationRepository? = null

        @JvmStatic
        fun getInstance(context: Context): LocationRepository = instance ?: synchronized(this) {
            instance ?: LocationRepository(context.applicationContext).also { instance = it }
        }
    }
}

package com.android.apps.utils.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default preferences, ready once the Application has called [init].
 */
object Preferences {
    lateinit var default: SharedPreferences

    fun init(context: Context) {
        default = defaultPrefs(context)
    }
}

fun defaultPrefs(context: Context): SharedPreferences =
    context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

/**
 * The stored value, or default when the key is missing; the value must have default's type.
 */
@Suppress("UNCHECKED_CAST")
operator fun <T> SharedPreferences.get(key: String, default: T): T = (all[key] ?: default) as T

fun SharedPreferences.put(key: String, value: Any) = edit().apply {
    when (value) {
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        else -> putString(key, value.toString())
    }
}.apply()

fun SharedPreferences.remove(key: String) = edit().remove(key).apply()

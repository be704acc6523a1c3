/*
 * Initializes the preferences store and then Realm storage when the application process starts,
 * before activities run.
 */
package com.android.apps

import android.app.Application
import com.android.apps.realm.RealmUtils
import com.android.apps.utils.prefs.Preferences

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Preferences.init(this)
        RealmUtils.initialize(this)
    }
}

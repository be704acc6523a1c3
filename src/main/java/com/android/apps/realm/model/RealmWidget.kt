/*
 * A Realm-stored object holding one isShowing flag, false by default.
 */
package com.android.apps.realm.model

import io.realm.RealmObject

open class RealmWidget : RealmObject() {

    var isShowing: Boolean = false
}

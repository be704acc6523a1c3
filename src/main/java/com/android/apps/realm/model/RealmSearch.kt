package com.android.apps.realm.model

import io.realm.RealmObject
import java.util.Date

/**
 * A search history entry: the user's own when country is empty, else one of the config's
 * suggestions for that country ("default" for any other)
 */
open class RealmSearch : RealmObject() {

    var keySearch: String = ""

    var country: String = ""

    var time: Long = Date().time
}

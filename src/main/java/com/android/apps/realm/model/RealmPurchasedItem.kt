/*
 * A Realm record of one song id; the primary key allows no duplicates.
 */
package com.android.apps.realm.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmPurchasedItem : RealmObject() {

    @PrimaryKey
    var songId: String = ""
}

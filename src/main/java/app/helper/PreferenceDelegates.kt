/*
 * Turns SharedPreferences keys into Kotlin delegated properties. Every read goes straight to the
 * stored value and every write queues an apply, so the delegate caches nothing. Two delegates on
 * the same key therefore see each other's writes.
 */
package app.helper

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in [SharedPreferences] under [key]: reading gives the stored string or
 * [defaultValue]; writing stores the value at once (apply).
 */
fun SharedPreferences.stringPreference(key: String, defaultValue: String): ReadWriteProperty<Any, String> =
    object : ReadWriteProperty<Any, String> {
        // getString is typed nullable, so the default is applied again to keep the property's
        // non-null String type.
        override fun getValue(thisRef: Any, property: KProperty<*>): String =
            getString(key, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            // apply updates the in-memory map at once and writes to disk in the background, so an
            // immediate read sees the new value.
            edit().putString(key, value).apply()
        }
    }

/**
 * A property stored in [SharedPreferences] under [key]: reading gives the stored int or
 * [defaultValue]; writing stores the value at once (apply).
 */
fun SharedPreferences.intPreference(key: String, defaultValue: Int): ReadWriteProperty<Any, Int> =
    object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int = getInt(key, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            edit().putInt(key, value).apply()
        }
    }

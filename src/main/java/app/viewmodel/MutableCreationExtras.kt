package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Starts as a copy of the given extras; later set calls change this object only, not
 * initialExtras.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty): CreationExtras() {
    init{
        map.putAll(initialExtras.map)
    }
    /**
     * Add a value to a [CreationExtras] object at the [key]. If a value for that [key] already exists, it will be replaced.
     *
     * @param key - the key identifying the value
     * @param value - the value corresponding to the key
     */
    operator fun <T> set(key: Key<T>, value: T) {
        map[key] = value
    }
}

package app.pool

import androidx.core.util.Pools

/**
 * Pool whose acquire and release are synchronized on a private lock.
 */
class SynchronizedPool<T : Any>(maxPoolSize: Int) : Pools.SimplePool<T>(maxPoolSize) {
    /**
     * Both overrides lock on this private object, so a release and an acquire never run at the
     * same time on this pool.
     */
    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}

package app.text;

import java.io.Serializable;

/**
 * Serializable supplier that calls its delegate once under double-checked locking and caches the
 * result. The flag and the value are transient, so a deserialized copy computes the value again.
 */
public final class MemoizingSupplier<T> implements Supplier<T>, Serializable {
    public final Supplier<T> delegate;
    public transient volatile boolean initialized;
    public transient T value;


    @Override
    public final T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    T obj = this.delegate.get();
                    this.value = obj;
                    // The flag is written after the value, and because it is volatile, readers
                    // that see true also see the value.
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return value;
    }

    public final String toString() {
        Object obj = this.delegate;
        // Before the first get, the delegate is described; afterwards the cached value is, as in
        // Suppliers.memoize(<supplier that returned 5>).
        if (this.initialized) {
            StringBuilder sb = new StringBuilder("<supplier that returned ");
            sb.append(value);
            sb.append(">");
            obj = sb.toString();
        }
        StringBuilder sb2 = new StringBuilder(String.valueOf(obj).length() + 19);
        sb2.append("Suppliers.memoize(");
        sb2.append(obj);
        sb2.append(")");
        return sb2.toString();
    }

    public MemoizingSupplier(Supplier<T> delegate) {
        this.delegate = (Supplier) delegate;
    }
}

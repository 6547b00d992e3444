/*
 * Computes a value from the delegate supplier once, using double-checked locking on this object,
 * then clears the delegate and returns the cached value on every later call.
 */
package app.text;

import java.util.Objects;

public final class DoubleCheckedSupplier<T> implements Supplier<T> {
    public volatile Supplier<T> delegate;
    public volatile boolean initialized;
    public T value;

    public final T get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    Supplier<T> supplier = this.delegate;
                    // A null delegate on the first call throws NullPointerException here.
                    Objects.requireNonNull(supplier);
                    T obj = supplier.get();
                    this.value = obj;
                    // initialized is volatile and written after value, so a thread that reads true
                    // on the fast path also sees the value.
                    this.initialized = true;
                    this.delegate = null;
                    return obj;
                }
            }
        }
        return value;
    }

    public final String toString() {
        // Once the delegate is cleared, the text shows the computed value instead of the supplier.
        Object obj = this.delegate;
        if (obj == null) {
            StringBuilder sb = new StringBuilder("<supplier that returned ");
            sb.append(this.value);
            sb.append(">");
            obj = sb.toString();
        }
        StringBuilder sb2 = new StringBuilder(String.valueOf(obj).length() + 19);
        sb2.append("Suppliers.memoize(");
        sb2.append(obj);
        sb2.append(")");
        return sb2.toString();
    }
}

package app.text;

/**
 * Single-method interface that produces a value of type T on each call to get.
 */
public interface Supplier<T> {
    T get();
}

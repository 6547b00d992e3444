package app.text;

/**
 * Single-method interface that tests whether a value of type T satisfies a condition.
 */
public interface Predicate<T> {
    boolean apply(T t);
}

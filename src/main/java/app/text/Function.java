/*
 * Single-method interface that maps an input of type F to a result of type T.
 */
package app.text;

public interface Function<F, T> {
    T apply(F f);
}

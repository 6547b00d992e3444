package app.di;

/**
 * Gives view injection its own component type.
 */
public abstract class ViewComponentBase implements o7.d_2.a_2, r7.a_2 {
}

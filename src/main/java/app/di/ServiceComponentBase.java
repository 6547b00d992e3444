package app.di;

/**
 * Ties the retained component to its framework interfaces.
 */
public abstract class ServiceComponentBase implements l7.a_2, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, r7.a_2 {
}

package app.di;

/**
 * Gathers the framework interfaces for the view model component.
 */
public abstract class ViewModelComponentBase implements ApplicationInjector, m7.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.a_2, r7.a_2 {
}

package app.di;

public final class ActivityRetainedComponentImpl extends ServiceComponentBase {
    public final AppComponent singletonCImpl;

    public final ActivityRetainedComponentImpl selfRef = this;
    public final u7.a_2<k7.a_2>
            lifecycleProvider;

    public ActivityRetainedComponentImpl(AppComponent singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
        // Built once per instance, and a() returns whatever this provider yields.
        this.lifecycleProvider = s7.a_2.a(new LazyObjectProvider<>());
    }

    @Override
    public ActivityRetainedBuilder b() {
        // Hands the builder this instance so later components share the same retained scope.
        return new ActivityRetainedBuilder(singletonCImpl, selfRef);
    }

    @Override
    public k7.a_2 a() {
        return lifecycleProvider.get();
    }

    @SuppressWarnings("unchecked")
    public static final class LazyObjectProvider<T> implements u7.a_2<T> {
        @Override
        public T get() {
            return (T) new o7.e_2();
        }
    }
}

/*
 * Provider whose get builds a new AppDispatchersImpl on every call, while create returns one
 * shared factory from a lazily loaded holder class.
 */
package com.tv.qsmart.network;

import javax.inject.Provider;

public final class AppDispatchersImpl_Factory implements Provider<AppDispatchersImpl> {

    @Override
    public AppDispatchersImpl get() {
        return newInstance();
    }

    public static AppDispatchersImpl_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AppDispatchersImpl newInstance() {
        return new AppDispatchersImpl();
    }

    /**
     * This class is initialised on the first create call, which builds the factory then.
     */
    public static final class InstanceHolder {
        private static final AppDispatchersImpl_Factory INSTANCE = new AppDispatchersImpl_Factory();

        private InstanceHolder() {
        }
    }
}

/*
 * Holds one AppComponent reference given at construction and does nothing else.
 */
package app.di;

public final class SingletonHolder {
    public final AppComponent singletonCImpl;

    public SingletonHolder(AppComponent singletonCImpl) {
        this.singletonCImpl = singletonCImpl;
    }
}

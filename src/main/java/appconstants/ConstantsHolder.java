/*
 * Empty interface that exposes one shared anonymous instance as a constant.
 */
package appconstants;

public interface ConstantsHolder {
    public static final ConstantsHolder instance = new ConstantsHolder() {};
}

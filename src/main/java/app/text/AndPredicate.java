/*
 * Predicate that holds when every component in the stored list holds. It checks them in list order
 * and stops at the first false, and an empty list yields true.
 */
package app.text;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate<T> implements Predicate<T>, Serializable {
    public final List<? extends Predicate<? super T>> components;

    @Override
    public final boolean apply(T t) {
        for (int i = 0; i < components.size(); i++) {
            if (!components.get(i).apply(t)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AndPredicate)) {
            return false;
        }
        return components.equals(((AndPredicate<?>) obj).components);
    }

    @Override
    public final int hashCode() {
        // Adding a fixed constant offsets this hash from the hash of the bare component list.
        return components.hashCode() + 306654252;
    }

    @Override
    public final String toString() {
        // Joins the components with commas and no spaces, giving for example Predicates.and(a,b).
        StringBuilder sb = new StringBuilder("Predicates.and(");
        Iterator<? extends Predicate<? super T>> it = components.iterator();
        boolean first = true;
        while (it.hasNext()) {
            if (!first) {
                sb.append(',');
            }
            sb.append(it.next());
            first = false;
        }
        sb.append(')');
        return sb.toString();
    }

    public AndPredicate(List<? extends Predicate<? super T>> list) {
        // The list reference is kept as given, so later changes to that list change what this
        // predicate tests.
        this.components = list;
    }

    public AndPredicate() {
        // throw null raises NullPointerException, so this constructor never yields an instance.
        throw null;
    }
}

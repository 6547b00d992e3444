/*
 * Receiver value built from a KotlinType and a parent receiver, both passed to the superclass,
 * whose string form is its type after a transient marker.
 */
package ea;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue;

public final class j_2 extends AbstractReceiverValue {
    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }

    public j_2(KotlinType type, ReceiverValue parent) {
        super(type, parent);
    }
}

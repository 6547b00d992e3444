/*
 * Adds a ClassDescriptor, returned by p(), to the type-bearing interface.
 */
package ea;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

public interface i_2 extends g_2 {
    ClassDescriptor p();
}

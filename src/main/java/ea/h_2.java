/*
 * Adds a second KotlinType, returned by b(), to the type-bearing interface.
 */
package ea;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface h_2 extends g_2 {
    KotlinType b();
}

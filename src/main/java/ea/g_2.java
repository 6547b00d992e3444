/*
 * Base interface for values that report a Kotlin reflection KotlinType.
 */
package ea;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface g_2 {
    KotlinType getType();
}

/*
 * Type-bearing interface that also exposes a Kotlin Name through a().
 */
package ea;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface f_2 extends g_2 {
    Name a();
}

package ea;

import ka.e0_2;

/**
 * Base contract: every implementer reports a type.
 */
public interface g_2 {
    e0_2 getType();
}

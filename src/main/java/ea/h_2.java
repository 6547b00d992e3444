package ea;

import ka.e0_2;

/**
 * Adds a second e0_2 accessor beside getType.
 */
public interface h_2 extends g_2 {
    e0_2 b();
}

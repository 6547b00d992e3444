package ea;

/**
 * Adds an accessor to the typed contract of g_2.
 */
public interface i_2 extends g_2 {
    u8.e_2 p();
}

package ea;

/**
 * Adds an accessor to the typed contract of g_2.
 */
public interface f_2 extends g_2 {
    t9.f_2 a();
}

package ea;

import ka.e0_2;

public final class j_2 extends a_2 {
    @Override
    public final String toString() {
        // The type is shown after a fixed {Transient} label.
        return "{Transient} : " + getType();
    }

    public j_2(e0_2 type, g_2 parent) {
        super(type, parent);
    }
}

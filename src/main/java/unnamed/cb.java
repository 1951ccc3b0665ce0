package unnamed;

import calrarel.CalraRel;

/** Registered under "cb" in calrarel.ClassManager; no other part of the program uses it. */
public final class cb {
    static {
        CalraRel.classLoaded("cb");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cb");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

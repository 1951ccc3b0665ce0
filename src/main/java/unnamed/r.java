package unnamed;

import calrarel.CalraRel;

/** Registered under "r" in calrarel.ClassManager; no other part of the program uses it. */
public final class r {
    static {
        CalraRel.classLoaded("r");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("r");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

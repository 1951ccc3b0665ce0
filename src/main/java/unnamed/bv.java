package unnamed;

import calrarel.CalraRel;

/** Registered under "bv" in calrarel.ClassManager; no other part of the program uses it. */
public final class bv {
    static {
        CalraRel.classLoaded("bv");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bv");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

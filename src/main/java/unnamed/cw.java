package unnamed;

import calrarel.CalraRel;

/** Registered under "cw" in calrarel.ClassManager; no other part of the program uses it. */
public final class cw {
    static {
        CalraRel.classLoaded("cw");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cw");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

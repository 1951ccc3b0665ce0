package unnamed;

import calrarel.CalraRel;

/** Registered under "cg" in calrarel.ClassManager; no other part of the program uses it. */
public final class cg {
    static {
        CalraRel.classLoaded("cg");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cg");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

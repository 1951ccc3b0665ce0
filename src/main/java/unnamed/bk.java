package unnamed;

import calrarel.CalraRel;

/** Registered under "bk" in calrarel.ClassManager; no other part of the program uses it. */
public final class bk {
    static {
        CalraRel.classLoaded("bk");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bk");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

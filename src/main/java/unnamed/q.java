package unnamed;

import calrarel.CalraRel;

/** Registered under "q" in calrarel.ClassManager; no other part of the program uses it. */
public final class q {
    static {
        CalraRel.classLoaded("q");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("q");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

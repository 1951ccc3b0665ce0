package unnamed;

import calrarel.CalraRel;

/** Registered under "o" in calrarel.ClassManager; no other part of the program uses it. */
public final class o {
    static {
        CalraRel.classLoaded("o");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("o");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

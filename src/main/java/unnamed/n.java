package unnamed;

import calrarel.CalraRel;

/** Registered under "n" in calrarel.ClassManager; no other part of the program uses it. */
public final class n {
    static {
        CalraRel.classLoaded("n");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("n");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

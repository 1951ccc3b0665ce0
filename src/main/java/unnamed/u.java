package unnamed;

import calrarel.CalraRel;

/** Registered under "u" in calrarel.ClassManager; no other part of the program uses it. */
public final class u {
    static {
        CalraRel.classLoaded("u");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("u");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

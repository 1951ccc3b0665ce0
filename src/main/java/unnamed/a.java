package unnamed;

import calrarel.CalraRel;

/** Registered under "a" in calrarel.ClassManager; no other part of the program uses it. */
public final class a {
    static {
        CalraRel.classLoaded("a");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("a");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

package unnamed;

import calrarel.CalraRel;

/** Registered under "Browser" in calrarel.ClassManager; no other part of the program uses it. */
public final class Browser {
    static {
        CalraRel.classLoaded("Browser");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("Browser");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

package unnamed;

import calrarel.CalraRel;

/** Registered under "h" in calrarel.ClassManager; no other part of the program uses it. */
public final class h {
    static {
        CalraRel.classLoaded("h");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("h");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

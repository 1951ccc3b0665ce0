package unnamed;

import calrarel.CalraRel;

/** Registered under "m" in calrarel.ClassManager; no other part of the program uses it. */
public final class m {
    static {
        CalraRel.classLoaded("m");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("m");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

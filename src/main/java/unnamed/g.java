package unnamed;

import calrarel.CalraRel;

/** Registered under "g" in calrarel.ClassManager; no other part of the program uses it. */
public final class g {
    static {
        CalraRel.classLoaded("g");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("g");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

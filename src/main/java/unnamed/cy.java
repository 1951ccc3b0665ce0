package unnamed;

import calrarel.CalraRel;

/** Registered under "cy" in calrarel.ClassManager; no other part of the program uses it. */
public final class cy {
    static {
        CalraRel.classLoaded("cy");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cy");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

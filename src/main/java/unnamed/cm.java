package unnamed;

import calrarel.CalraRel;

/** Registered under "cm" in calrarel.ClassManager; no other part of the program uses it. */
public final class cm {
    static {
        CalraRel.classLoaded("cm");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cm");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

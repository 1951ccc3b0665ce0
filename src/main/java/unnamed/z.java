package unnamed;

import calrarel.CalraRel;

/** Registered under "z" in calrarel.ClassManager; no other part of the program uses it. */
public final class z {
    static {
        CalraRel.classLoaded("z");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("z");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

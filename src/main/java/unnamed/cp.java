package unnamed;

import calrarel.CalraRel;

/** Registered under "cp" in calrarel.ClassManager; no other part of the program uses it. */
public final class cp {
    static {
        CalraRel.classLoaded("cp");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cp");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

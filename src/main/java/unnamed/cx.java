package unnamed;

import calrarel.CalraRel;

/** Registered under "cx" in calrarel.ClassManager; no other part of the program uses it. */
public final class cx {
    static {
        CalraRel.classLoaded("cx");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cx");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

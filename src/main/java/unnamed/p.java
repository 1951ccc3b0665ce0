package unnamed;

import calrarel.CalraRel;

/** Registered under "p" in calrarel.ClassManager; no other part of the program uses it. */
public final class p {
    static {
        CalraRel.classLoaded("p");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("p");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

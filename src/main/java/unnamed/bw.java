package unnamed;

import calrarel.CalraRel;

/** Registered under "bw" in calrarel.ClassManager; no other part of the program uses it. */
public final class bw {
    static {
        CalraRel.classLoaded("bw");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bw");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

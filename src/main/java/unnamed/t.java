package unnamed;

import calrarel.CalraRel;

/** Registered under "t" in calrarel.ClassManager; no other part of the program uses it. */
public class t {
    static {
        CalraRel.classLoaded("t");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("t");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

package unnamed;

import calrarel.CalraRel;

/** Registered under "l" in calrarel.ClassManager; no other part of the program uses it. */
public final class l {
    static {
        CalraRel.classLoaded("l");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("l");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

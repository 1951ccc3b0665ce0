package unnamed;

import calrarel.CalraRel;

/** Registered under "Code" in calrarel.ClassManager; no other part of the program uses it. */
public final class Code {
    static {
        CalraRel.classLoaded("Code");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("Code");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

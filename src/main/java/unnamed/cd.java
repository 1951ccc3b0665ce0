package unnamed;

import calrarel.CalraRel;

/** Registered under "cd" in calrarel.ClassManager; no other part of the program uses it. */
public final class cd {
    static {
        CalraRel.classLoaded("cd");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cd");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

package unnamed;

import calrarel.CalraRel;

/** Registered under "bi" in calrarel.ClassManager; no other part of the program uses it. */
public final class bi {
    static {
        CalraRel.classLoaded("bi");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bi");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

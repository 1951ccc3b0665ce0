package unnamed;

import calrarel.CalraRel;

/** Registered under "db" in calrarel.ClassManager; no other part of the program uses it. */
public final class db {
    static {
        CalraRel.classLoaded("db");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("db");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

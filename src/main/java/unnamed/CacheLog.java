package unnamed;

import calrarel.CalraRel;

/** Reports record-store failures of the cache on the error output. */
public final class CacheLog {
    static {
        CalraRel.classLoaded("cv");
    }

    public static void report(String name, Exception e) {
        System.err.println("record store " + name + ": " + e);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cv");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

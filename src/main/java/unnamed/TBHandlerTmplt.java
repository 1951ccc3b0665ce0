package unnamed;

import calrarel.CalraRel;

/** Registered under "TBHandlerTmplt" in calrarel.ClassManager; no other part of the program uses it. */
public final class TBHandlerTmplt {
    static {
        CalraRel.classLoaded("TBHandlerTmplt");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("TBHandlerTmplt");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

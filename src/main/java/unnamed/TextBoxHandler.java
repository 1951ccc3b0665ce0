package unnamed;

import calrarel.CalraRel;

/** Registered under "TextBoxHandler" in calrarel.ClassManager; no other part of the program uses it. */
public final class TextBoxHandler {
    static {
        CalraRel.classLoaded("TextBoxHandler");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("TextBoxHandler");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

/*
 * Made by the MIDlet's startApp; calls the MIDlet back through startPoint, where the program is
 * set up on the display that startApp has made available.
 */
package unnamed;

import calrarel.CalraRel;

public final class HandlerUI {
    static {
        CalraRel.classLoaded("HandlerUI");
    }

    public HandlerUI(HandlerUIIFace midlet) {
        midlet.startPoint();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("HandlerUI");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

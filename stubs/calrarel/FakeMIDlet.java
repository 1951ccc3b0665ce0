/*
 * Stand-in for calrarel.FakeMIDlet of the CalraRel runtime, which is not served anywhere: the base
 * class of the program's MIDlet. Here it is a plain MIDP MIDlet; the subclass implements startApp,
 * pauseApp and destroyApp.
 */
package calrarel;

import javax.microedition.midlet.MIDlet;

public abstract class FakeMIDlet extends MIDlet {
    /** Public here, so the program's application object can end the MIDlet through it. */
    public abstract void destroyApp(boolean unconditional);
}

/*
 * Test harness: MicroEmulator run inside the test JVM with no window, as org.microemu.app.Headless
 * runs it (record stores in memory, fresh for each start), loading the MIDlet with the test class
 * path's class loader so tests see the same classes and statics as the running program.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

public final class Emu {
    /** Key codes of the emulator's default device. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7, CLEAR = -8;

    private static volatile Throwable failure;

    private Emu() {
    }

    /** Sets up the emulator's device once per JVM, so lcdui classes can be made; no MIDlet is started. */
    public static synchronized void init() {
        if (DeviceFactory.getDevice() == null) {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> failure = e);
            Headless.main(new String[] {"--usesystemclassloader"});
        }
    }

    /**
     * Starts the MIDlet class on the emulator (its startApp runs on this thread) and returns it;
     * more emulator arguments may follow, e.g. "--propertiesjad", a .jad file giving getAppProperty.
     */
    public static MIDlet start(String midletClass, String... emulatorArgs) {
        init();
        String[] args = new String[emulatorArgs.length + 2];
        args[0] = "--usesystemclassloader";
        args[1] = midletClass;
        System.arraycopy(emulatorArgs, 0, args, 2, emulatorArgs.length);
        Headless.main(args);
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        if (m == null || !m.getClass().getName().equals(midletClass))
            throw new AssertionError("the emulator did not start " + midletClass + " (see its log)");
        sync();
        return m;
    }

    /** True while the MIDlet has not been destroyed. */
    public static boolean running(MIDlet m) {
        return MIDletBridge.getMIDletContext(m) != null;
    }

    /** Waits until the event thread has run what is queued; rethrows an exception a thread died of. */
    public static void sync() {
        for (int i = 0; i < 3; i++) {
            DisplayAccess da = access();
            if (da == null)
                break;
            CountDownLatch done = new CountDownLatch(1);
            da.getDisplay().callSerially(done::countDown);
            long end = System.currentTimeMillis() + 10000;
            try {
                while (!done.await(20, TimeUnit.MILLISECONDS) && access() == da)
                    if (System.currentTimeMillis() > end)
                        throw new AssertionError("event thread stuck");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Throwable f = failure;
        failure = null;
        if (f != null)
            throw new AssertionError("uncaught in a MIDlet thread: " + f, f);
    }

    /** Polls (syncing) until the condition holds, up to 10 s. */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        for (sync(); !condition.getAsBoolean(); sync()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The Displayable the current MIDlet shows, once queued events have run. */
    public static Displayable current() {
        sync();
        DisplayAccess da = access();
        return da == null ? null : da.getCurrent();
    }

    /** Presses and releases a key on the current Displayable (a digit's code is its character). */
    public static void key(int keyCode) {
        access().keyPressed(keyCode);
        access().keyReleased(keyCode);
        sync();
    }

    /** Taps the current Canvas at (x, y). */
    public static void click(int x, int y) {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        sync();
    }

    /** Runs, on the event thread, the current Displayable's command with this label. */
    public static void command(String label) {
        final Displayable d = current();
        final DisplayAccess da = access();
        try {
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            Vector cs = (Vector) m.invoke(d);
            for (int i = 0; i < cs.size(); i++) {
                final Command c = (Command) cs.elementAt(i);
                if (c.getLabel().equals(label)) {
                    da.getDisplay().callSerially(() -> da.commandAction(c, d));
                    sync();
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Record id of the named record store (in memory, fresh for each start); null when there is no such store. */
    public static byte[] record(String store, int id) throws Exception {
        String[] names = RecordStore.listRecordStores();
        if (names == null || !java.util.Arrays.asList(names).contains(store))
            return null;
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return rs.getRecord(id);
        } finally {
            rs.closeRecordStore();
        }
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }
}

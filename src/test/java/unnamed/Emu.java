/*
 * Test harness: MicroEmulator run inside the test JVM with no window, as org.microemu.app.Headless
 * runs it (record stores in memory, fresh for each start), loading the MIDlet with the test class
 * path's class loader so tests see the same classes and statics as the running program.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.EventDispatcher;

public final class Emu {
    /** Key codes of the emulator's default device. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7, CLEAR = -8;

    private static volatile Throwable failure;

    /** Each display's event thread, as seen by settle; it ends when the display's MIDlet is destroyed. */
    private static final Map<Display, Thread> eventThreads = Collections.synchronizedMap(new WeakHashMap<>());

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
        settle(access(), () -> true);
    }

    /** Polls until the condition holds, up to 10 s; it is checked on the event thread when nothing is queued there. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!settle(access(), condition)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the task on the event thread, as the program runs its commands, and waits until it and what
     * it queues there have run (also when it ends the MIDlet); an exception it throws is thrown here.
     */
    public static void run(Runnable task) {
        final Throwable[] thrown = new Throwable[1];
        DisplayAccess da = access();
        da.getDisplay().callSerially(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        settle(da, () -> true);
        if (thrown[0] instanceof RuntimeException)
            throw (RuntimeException) thrown[0];
        if (thrown[0] != null)
            throw new AssertionError(thrown[0]);
    }

    /**
     * Evaluates the check on the display's event thread at a moment when nothing else is queued there,
     * so that all queued before it, and all that queued, has run; with no display, or on an event
     * thread, it is evaluated at once. When the display's MIDlet is destroyed meanwhile, its event
     * thread (which then stops) is waited for and the check goes to the display shown next.
     * Rethrows what the check or a MIDlet thread threw.
     */
    private static boolean settle(DisplayAccess da, BooleanSupplier check) {
        final Object[] outcome = new Object[1];
        long end = System.currentTimeMillis() + 10000;
        while (outcome[0] == null) {
            if (da != null && da != access()) {
                join(eventThreads.get(da.getDisplay()));
                da = access();
            }
            if (da == null || EventDispatcher.EVENT_DISPATCHER_NAME.equals(Thread.currentThread().getName())) {
                outcome[0] = check.getAsBoolean();
                break;
            }
            final Display display = da.getDisplay();
            CountDownLatch done = new CountDownLatch(1);
            display.callSerially(() -> {
                eventThreads.put(display, Thread.currentThread());
                try {
                    boolean holds = check.getAsBoolean(); // then the queue: a thread may post as it ends
                    if (queueEmpty(display))
                        outcome[0] = holds;
                } catch (Throwable e) {
                    outcome[0] = e;
                }
                done.countDown();
            });
            try {
                while (!done.await(20, TimeUnit.MILLISECONDS) && access() == da)
                    if (System.currentTimeMillis() > end)
                        throw new AssertionError("event thread stuck");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (outcome[0] == null && System.currentTimeMillis() > end)
                throw new AssertionError("events still queued after 10 s");
        }
        Throwable f = failure;
        failure = null;
        if (f != null)
            throw new AssertionError("uncaught in a MIDlet thread: " + f, f);
        if (outcome[0] instanceof RuntimeException)
            throw (RuntimeException) outcome[0];
        if (outcome[0] instanceof Error)
            throw (Error) outcome[0];
        return (Boolean) outcome[0];
    }

    private static void join(Thread eventThread) {
        try {
            if (eventThread != null)
                eventThread.join(10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** True when no event waits in the display's queue (read under the queue's own lock). */
    private static boolean queueEmpty(Display display) throws ReflectiveOperationException {
        Field queue = Display.class.getDeclaredField("eventDispatcher");
        queue.setAccessible(true);
        EventDispatcher events = (EventDispatcher) queue.get(display);
        Field head = EventDispatcher.class.getDeclaredField("head");
        head.setAccessible(true);
        synchronized (events) {
            return head.get(events) == null;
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
                    run(() -> da.commandAction(c, d));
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

/*
 * Stand-in for calrarel.CalraRel of the CalraRel runtime, which is not served anywhere. It holds
 * only the members the program calls, each handing on to MIDP: record stores to
 * javax.microedition.rms.RecordStore, resources to Class.getResourceAsStream, images to
 * Image.createImage. The registry keys callers pass are not needed for that; classLoaded keeps the
 * last one, and previewCommandAction declines every command so the screen handles its own.
 */
package calrarel;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class CalraRel {
    /** The key given to the last classLoaded call. */
    public static String lastLoaded;

    private CalraRel() {
    }

    /** Called from each registered class's static initialiser (and its reinit hook) with its key. */
    public static void classLoaded(String key) {
        lastLoaded = key;
    }

    public static RecordStore openRecordStore(String name, boolean create, String key) throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public static void deleteRecordStore(String name, String key) throws RecordStoreException {
        RecordStore.deleteRecordStore(name);
    }

    public static String[] listRecordStores(String key) {
        return RecordStore.listRecordStores();
    }

    public static InputStream getResourceAsStream(Class c, String name, String key) {
        return c.getResourceAsStream(name);
    }

    public static Image createImage(String name, String key) throws IOException {
        return Image.createImage(name);
    }

    /** Gives the runtime the first chance at a screen's command; here it never takes it. */
    public static boolean previewCommandAction(Object screen, Command c, Displayable d) {
        return false;
    }
}

/*
 * The program's resources and settings. The instance made over the settings store keeps settings
 * records (written on flush), makes fonts and answers key questions; an instance made over an
 * image path is a key map: a strip of key glyphs in the order of its characters. getString names a
 * text by number; the table behind the numbers is not part of this program.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import calrarel.CalraRel;

public class Resources {
    public static int selectKey = -5;
    public static int fireKey = -5;
    public static int backKey = -8;
    public static boolean rtl;
    public static boolean closeMenuOnBack;
    public static boolean extraCreditsEnabled;
    public static boolean hideKeyHints;
    public static int inputMode;
    private static Resources instance;
    private static final byte[] REMOVED = new byte[0];

    private RecordStoreCache store;
    private final Hashtable pending = new Hashtable();
    private Graphics keys;
    private String keyChars;

    static {
        CalraRel.classLoaded("di");
    }

    public Resources(RecordStoreCache store) {
        this.store = store;
        instance = this;
    }

    public Resources(String imagePath, String keyChars) {
        this.keys = Codec.loadImage(imagePath);
        this.keyChars = keyChars;
    }

    public static Resources getInstance() {
        return instance;
    }

    /** A placeholder that names the text by its number. */
    public static String getString(int n) {
        return "[" + n + "]";
    }

    /** A setting from the MIDlet's properties or, failing that, the system properties. */
    public static boolean getBoolean(String name, boolean def) {
        String value = RecordStoreCache.getInstance().getProperty(name);
        return value == null ? def : "true".equals(value.trim().toLowerCase());
    }

    public static String getLocale() {
        return System.getProperty("microedition.locale");
    }

    public static void closeQuietly(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
        }
    }

    public DataSource getDataSource() {
        return store;
    }

    public Resources getFontFactory() {
        return this;
    }

    /** Size 1 is medium, 2 small, 3 large. */
    public Font createFont(int size, boolean bold, boolean italic, int face, boolean underlined) {
        int s = size == 3 ? javax.microedition.lcdui.Font.SIZE_LARGE
                : size == 2 ? javax.microedition.lcdui.Font.SIZE_SMALL : javax.microedition.lcdui.Font.SIZE_MEDIUM;
        int style = (bold ? javax.microedition.lcdui.Font.STYLE_BOLD : 0) | (italic ? javax.microedition.lcdui.Font.STYLE_ITALIC : 0)
                | (underlined ? javax.microedition.lcdui.Font.STYLE_UNDERLINED : 0);
        return new Font(javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, style, s));
    }

    public int getGameAction(Canvas canvas, int keyCode) {
        try {
            return canvas == null ? 0 : canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public boolean isSelectKey(Canvas canvas, int keyCode) {
        return keyCode == selectKey || keyCode == fireKey || getGameAction(canvas, keyCode) == Canvas.FIRE;
    }

    /** 2 for the back key, 0 for any other key press. */
    public int getKeyType(Canvas canvas, int keyCode) {
        return keyCode == backKey ? 2 : 0;
    }

    // ---- settings records

    /** Keeps the record for the next flush; null removes it. */
    public boolean storeBytes(String name, byte[] data) {
        pending.put(name, data == null ? REMOVED : data);
        return true;
    }

    public byte[] fetchBytes(String name) {
        byte[] data = (byte[]) pending.get(name);
        if (data != null) {
            return data == REMOVED ? null : data;
        }
        return store.readRecord(name);
    }

    public void flush() {
        synchronized (pending) {
            for (Enumeration e = pending.keys(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                byte[] data = (byte[]) pending.get(name);
                if (data == REMOVED) {
                    store.removeStore(name);
                } else {
                    store.save(data, name);
                }
            }
            pending.clear();
        }
    }

    // ---- key map

    public int keyWidth() {
        return keys == null ? 0 : keys.getWidth() / keyChars.length();
    }

    public int keyHeight() {
        return keys == null ? 0 : keys.getHeight();
    }

    /** Draws the glyph of the key; a key the map lacks draws nothing. */
    public void drawKey(Graphics g, char key, int x, int y) {
        int i = keyChars.indexOf(key);
        if (keys != null && i >= 0) {
            int w = keyWidth();
            g.g.drawRegion(keys.image, i * w, 0, w, keys.getHeight(), 0, x, y,
                    javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("di");
    }

    public static void staticSuperCleaningRoutine() {
        instance = null;
    }
}

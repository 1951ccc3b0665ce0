/*
 * Small shared helpers: templates, text tests, numbered images and decoding, gradients, opening a
 * web page on the platform, and reporting errors.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class Codec {
    /** The message of the exception decodeImage throws for bytes that are no image. */
    public static final String ERROR_TEXT = "Not an image";
    public static String errorMessage = "Error";

    static {
        CalraRel.classLoaded("bh");
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The template with {{TOKEN}} replaced by the value wherever it stands. */
    public static String replace(String template, String value, String token) {
        String mark = "{{" + token + "}}";
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int at;
        while ((at = template.indexOf(mark, from)) >= 0) {
            sb.append(template.substring(from, at)).append(value);
            from = at + mark.length();
        }
        return sb.append(template.substring(from)).toString();
    }

    /** A key of the phone's keypad: a digit, '*' or '#'. */
    public static boolean isKeyChar(int key) {
        return (key >= '0' && key <= '9') || key == '*' || key == '#';
    }

    public static Graphics loadImage(String path) {
        try {
            return new Graphics(Image.createImage(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** Image n of the program's resources, or null when it has none. */
    public static Graphics getImage(int n) {
        return loadImage("/" + n + ".png");
    }

    public static Graphics decodeImage(byte[] data) {
        try {
            return new Graphics(Image.createImage(data, 0, data.length));
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(ERROR_TEXT);
        }
    }

    /** The next line of the reply, or "" when it has none. */
    public static String readString(Dialog dialog) {
        try {
            return dialog.readLine();
        } catch (IOException e) {
            return "";
        }
    }

    /** An image sent as a block: a 4-byte length and the bytes; null when it cannot be read. */
    public static Graphics readImage(InputStream in) {
        try {
            DataInputStream data = new DataInputStream(in);
            byte[] bytes = new byte[data.readInt()];
            data.readFully(bytes);
            return decodeImage(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /** Vertical gradient from the top colour to the bottom one over the rectangle. */
    public static void fillGradient(Graphics g, int top, int bottom, int x, int y, int w, int h) {
        for (int i = 0; i < h; i++) {
            int r = mix(top >> 16, bottom >> 16, i, h);
            int gr = mix(top >> 8, bottom >> 8, i, h);
            int b = mix(top, bottom, i, h);
            g.setColor((r << 16) | (gr << 8) | b);
            g.drawLine(x, y + i, x + w - 1, y + i);
        }
    }

    private static int mix(int from, int to, int i, int n) {
        from &= 255;
        to &= 255;
        return from + (to - from) * i / Math.max(n - 1, 1);
    }

    /** Hands the URL to the platform (MIDlet.platformRequest). */
    public static void open(CacheHandle app, String url, boolean connect) {
        try {
            app.platformRequest(url);
        } catch (Exception e) {
            handleError(app, errorMessage, e);
        }
    }

    public static void handleOutOfMemory(CacheHandle app) {
        System.gc();
        handleError(app, errorMessage, new OutOfMemoryError());
    }

    /** Shows the message and the error in an alert over the canvas. */
    public static void handleError(CacheHandle app, String message, Throwable t) {
        if (t instanceof StatusException && ((StatusException) t).statusCode == 401) {
            LoginScreen.showLogin(t.getMessage()); // a refused session: the form with the server's message
            return;
        }
        String text = t.getMessage() == null ? t.toString() : t.getMessage();
        app.getDisplay().setCurrent(new Alert(message, text, null, AlertType.ERROR), app.commands);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bh");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

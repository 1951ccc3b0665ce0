package unnamed;

import calrarel.CalraRel;

public final class FontCache {
    private static Font plainFont;
    private static Font boldFont;
    private static Font largeFont;
    private static Font largeBoldFont;
    private static boolean useLargeFont;

    static {
        CalraRel.classLoaded("");
        useLargeFont = true;
        plainFont = createFont(1, false);
        boldFont = createFont(1, true);
        largeFont = createFont(3, true);
        createFont(1, false);
        createFont(1, true);
        largeBoldFont = createFont(3, false);
        createFont(2, false);
        createFont(2, true);
    }

    private static Font createFont(int size, boolean encrypted) {
        return Resources.getInstance().getFontFactory().createFont(size, encrypted, false, -1, false);
    }

    public static Font getDefaultFont() {
        return plainFont;
    }

    public static Font getCurrentFont() {
        return useLargeFont ? boldFont : largeFont;
    }

    public static Font getAltFont() {
        return !useLargeFont ? largeBoldFont : plainFont;
    }

    public static boolean fontsDiffer() {
        return plainFont.getHeight() != largeBoldFont.getHeight();
    }

    public static void setLargeFont(boolean useLarge) {
        useLargeFont = useLarge;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
        useLargeFont = true;
        plainFont = createFont(1, false);
        boldFont = createFont(1, true);
        largeFont = createFont(3, true);
        createFont(1, false);
        createFont(1, true);
        largeBoldFont = createFont(3, false);
        createFont(2, false);
        createFont(2, true);
    }

    public static void staticSuperCleaningRoutine() {
        useLargeFont = false;
    }
}

/*
 * Holds drawing fonts created once from the Resources font factory with size codes 1 and 3, and
 * chooses among them with the useMediumFont switch. When the switch is true, getCurrentFont
 * returns the bold size-1 font and getAltFont the plain size-1 font; when it is false, both return
 * the size-3 fonts.
 */
package unnamed;

import calrarel.CalraRel;

public final class FontCache {
    private static Font plainFont;
    private static Font boldFont;
    private static Font largeFont;
    private static Font largeBoldFont;
    private static boolean useMediumFont;

    static {
        CalraRel.classLoaded("");
        useMediumFont = true;
        plainFont = createFont(1, false);
        boldFont = createFont(1, true);
        largeBoldFont = createFont(3, true);
        createFont(1, false);
        createFont(1, true);
        largeFont = createFont(3, false);
        createFont(2, false);
        createFont(2, true);
    }

    private static Font createFont(int size, boolean bold) {
        return Resources.getInstance().getFontFactory().createFont(size, bold, false, -1, false);
    }

    public static Font getDefaultFont() {
        return plainFont;
    }

    public static Font getCurrentFont() {
        return useMediumFont ? boldFont : largeBoldFont;
    }

    public static Font getAltFont() {
        return !useMediumFont ? largeFont : plainFont;
    }

    /**
     * True when the size-1 and size-3 plain fonts have different heights.
     */
    public static boolean fontsDiffer() {
        return plainFont.getHeight() != largeFont.getHeight();
    }

    public static void setMediumFont(boolean useMedium) {
        useMediumFont = useMedium;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
        useMediumFont = true;
        plainFont = createFont(1, false);
        boldFont = createFont(1, true);
        largeBoldFont = createFont(3, true);
        createFont(1, false);
        createFont(1, true);
        largeFont = createFont(3, false);
        createFont(2, false);
        createFont(2, true);
    }

    /**
     * Sets the switch to false, so the current and alternate fonts are the size-3 ones until the
     * switch is set again.
     */
    public static void staticSuperCleaningRoutine() {
        useMediumFont = false;
    }
}

/*
 * A font of the platform, as the toolkit measures and draws with it.
 */
package unnamed;

public final class Font {
    public final javax.microedition.lcdui.Font font;

    public Font(javax.microedition.lcdui.Font font) {
        this.font = font;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }
}

/*
 * A block of text wrapped to a width given at construction, drawn top-down in the alt font.
 */
package unnamed;

import calrarel.CalraRel;

public class Item extends Component {
    public int wrapWidth;
    private String[] lines = new String[0];

    static {
        CalraRel.classLoaded("br");
    }

    public Item(AbstractMailScreen screen, int wrapWidth) {
        super("", FontCache.getAltFont());
        this.wrapWidth = wrapWidth;
    }

    public void setLabel(String label) {
        super.setLabel(label);
        // Each line is wrapped to wrapWidth minus 16, which leaves room for the 8-pixel indent
        // used when painting plus 8 pixels on the right. The height is the line count times the
        // font height plus 8, so three lines of a 12-pixel font give 44.
        lines = BaseCanvas.wrapText(font, label, wrapWidth - 16, -1, null, true);
        width = wrapWidth;
        height = lines.length * font.getHeight() + 8;
    }

    public final int contentWidth() {
        // This is the widest wrapped line. It stays 0 until a label has been set, because lines
        // starts out empty.
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, BaseCanvas.textWidth(font, lines[i]));
        }
        return w;
    }

    /** A tap at (x, y); plain text has nothing to act on. */
    public boolean click(int x, int y) {
        return false;
    }

    public void paint(Graphics g, int x, int y, int w, int h, Component focus) {
        // All drawing happens in paintShifted.
        paintShifted(g, x, y, w, h, focus);
    }

    public void paintShifted(Graphics g, int x, int y, int w, int h, Component focus) {
        g.setFont(font);
        g.setColor(0);
        // Lines start at y itself with no top margin, and each one is drawn one font height below
        // the last.
        for (int i = 0; i < lines.length; i++) {
            BaseCanvas.drawString(g, lines[i], x + 8, y);
            y += font.getHeight();
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("br");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

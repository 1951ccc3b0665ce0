/*
 * A text label: one line, or wrapped lines once a wrap width is set, in its colour and
 * alignment, at least minWidth wide and padded vertically by padding pixels.
 */
package unnamed;

import calrarel.CalraRel;

public class TextItem extends Component {
    public int color;
    /** 1 centres each line, anything else keeps it left. */
    public int align;
    public int minWidth;
    public int padding;
    private int wrapWidth = -1;
    public String[] lines;

    static {
        CalraRel.classLoaded("cq");
    }

    public TextItem(String text) {
        this(text, FontCache.getAltFont());
    }

    public TextItem(String text, int color) {
        this(text);
        this.color = color;
    }

    public TextItem(String text, Font font) {
        super(text, font);
        measure();
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setWrapWidth(int width) {
        wrapWidth = width;
        measure();
    }

    void measure() {
        int w = wrapWidth > 0 ? wrapWidth : Integer.MAX_VALUE / 2;
        lines = BaseCanvas.wrapText(font, label, w, -1, null, true);
        int widest = 0;
        for (int i = 0; i < lines.length; i++) {
            widest = Math.max(widest, BaseCanvas.textWidth(font, lines[i]));
        }
        width = wrapWidth > 0 ? wrapWidth : widest;
        height = textHeight();
    }

    int textHeight() {
        return Math.max(lines.length, 1) * font.getHeight() + padding;
    }

    /** Also brings the height up to date with a padding set after construction. */
    public int getPreferredWidth() {
        height = textHeight();
        return Math.max(minWidth, width);
    }

    public void paint(Graphics g, int x, int y, int w, int h, Component focus) {
        g.setFont(font);
        g.setColor(color);
        y += padding / 2;
        for (int i = 0; i < lines.length; i++) {
            int lx = align == 1 ? x + (w - BaseCanvas.textWidth(font, lines[i])) / 2 : x;
            BaseCanvas.drawString(g, lines[i], lx, y);
            y += font.getHeight();
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cq");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

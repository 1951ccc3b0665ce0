/*
 * One entry of a PopupMenu: its label, an id or a submenu, the key that runs it (its hint drawn
 * from the key map), an optional icon, and its text colour.
 */
package unnamed;

import calrarel.CalraRel;

public final class MenuItem2 extends Component {
    public int id;
    public PopupMenu submenu;
    public boolean dimmed;
    public int color;
    public Graphics icon;
    public char keyChar;
    private Resources keyMap;

    static {
        CalraRel.classLoaded("y");
    }

    public MenuItem2(String label) {
        super(label, FontCache.getAltFont());
        // The width is the label's text width plus 8, which matches the 4-pixel left padding in
        // paint. The height is the font height plus 4, since the text is drawn 2 pixels down. For
        // example, a 60-pixel label gives a 68-pixel width.
        this.width = BaseCanvas.textWidth(font, label) + 8;
        this.height = font.getHeight() + 4;
    }

    public MenuItem2(String label, int id) {
        this(label);
        this.id = id;
    }

    public MenuItem2(String label, PopupMenu submenu, Resources keyMap, boolean checkMarks) {
        this(label);
        // This is a submenu entry, so id stays 0, and paint appends " >" to its label.
        this.submenu = submenu;
        this.keyMap = keyMap;
    }

    public MenuItem2(String label, char key, Resources keyMap, boolean checkMark) {
        this(label);
        // The key hint is drawn only when keyChar is nonzero and a keyMap was given.
        this.keyChar = key;
        this.keyMap = keyMap;
    }

    public final void setWrapWidth(int width) {
        this.width = width;
    }

    public final boolean isFocusable() {
        return true;
    }

    public final void paint(Graphics g, int x, int y, int w, int h, Component focus) {
        // A dimmed entry gets no highlight even when it has focus.
        if (focus == this && !dimmed) {
            g.setColor(0x5691F0);
            g.fillRect(x, y, w, h);
        }
        int textX = x + 4;
        if (icon != null) {
            // The icon is centred vertically, and the text then moves right by the icon's width
            // plus 2.
            BaseCanvas.drawImage(g, icon, textX, y + (h - icon.getHeight()) / 2);
            textX += icon.getWidth() + 2;
        }
        int hint = keyChar != 0 && keyMap != null ? keyMap.keyWidth() : 0;
        g.setFont(font);
        // A dimmed entry's grey wins over focused white, and focused white wins over color.
        g.setColor(dimmed ? 0x8C8C8C : focus == this ? 0xFFFFFF : color);
        String text = submenu != null ? label + " >" : label;
        // The text gets x + w - textX - hint - 4 pixels. For example, with x=0, w=100, no icon
        // (textX=4) and a 10-pixel hint, that is 82.
        BaseCanvas.drawString(g, BaseCanvas.truncate(text, font, x + w - textX - hint - 4), textX, y + 2);
        if (hint > 0) {
            // The key is drawn 2 pixels from the right edge and centred vertically.
            keyMap.drawKey(g, keyChar, x + w - hint - 2, y + (h - keyMap.keyHeight()) / 2);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("y");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

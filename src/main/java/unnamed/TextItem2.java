/*
 * A text item that takes focus and acts as a button: the select key or a tap reports it to its
 * listener. Style bit 1 underlines it and bit 2 draws it in the link colour; an info line, when
 * given, is drawn in grey below the text.
 */
package unnamed;

import calrarel.CalraRel;

public class TextItem2 extends TextItem {
    private final int style;
    private final String info;
    private UiElement listener;

    static {
        CalraRel.classLoaded("cr");
    }

    public TextItem2(String text, Font font, int style) {
        this(text, font, style, null, null);
    }

    public TextItem2(String text, Font font, int style, CacheHandle app, String info) {
        super(text, font);
        this.style = style;
        this.info = info;
        if ((style & 2) != 0) {
            color = 0x0000CC;
        }
        height = textHeight();
    }

    public final void setListener(UiElement listener) {
        this.listener = listener;
    }

    int textHeight() {
        return super.textHeight() + (info != null ? font.getHeight() : 0);
    }

    public final boolean isFocusable() {
        return true;
    }

    public final boolean handleKey(int keyCode, int type) {
        if (listener != null && (keyCode == Resources.selectKey || keyCode == Resources.fireKey)) {
            listener.onButtonPressed(this);
            return true;
        }
        return false;
    }

    public final void paint(Graphics g, int x, int y, int w, int h, Component focus) {
        if (focus == this) {
            g.setColor(0xD5E4FD);
            g.fillRect(x - 2, y, w + 4, h);
        }
        super.paint(g, x, y, w, h - (info != null ? font.getHeight() : 0), focus);
        int lineY = y + lines.length * font.getHeight();
        if ((style & 1) != 0 && lines.length > 0) {
            g.drawLine(x, lineY - 1, x + BaseCanvas.textWidth(font, lines[lines.length - 1]), lineY - 1);
        }
        if (info != null) {
            g.setColor(0x777777);
            BaseCanvas.drawString(g, BaseCanvas.truncate(info, font, w), x, lineY);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cr");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

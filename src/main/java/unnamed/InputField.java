/*
 * A one-line text field drawn on the canvas. Selecting it (select key or tap) opens the text
 * editor with its text; Commands.submit puts the edited text back. A password field shows its
 * text masked unless clear text was asked for.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public final class InputField extends Component {
    private final String title;
    private final Commands commands;
    private final TextEditScreen editor;
    private String text = "";
    private String shown = "";
    private int constraints = TextField.ANY;
    private boolean clearText;
    private BaseCanvas listener;

    static {
        CalraRel.classLoaded("j");
    }

    public InputField(int lines, int width, String title, Commands commands, TextEditScreen editor) {
        super(title, FontCache.getAltFont());
        this.title = title;
        this.commands = commands;
        this.editor = editor;
        this.width = width;
        this.height = lines * font.getHeight() + 6;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public final int getFieldWidth() {
        return width;
    }

    /** The container repainted after an edit; with notify false none is. */
    public final void setItemListener(boolean notify, BaseCanvas listener) {
        this.listener = notify ? listener : null;
    }

    /** Constraints of the editor; a password field shows its text masked unless clearText is set. */
    public final void setConstraints(int constraints, boolean clearText) {
        this.constraints = constraints;
        this.clearText = clearText;
    }

    public final void updateDisplay() {
        if ((constraints & TextField.PASSWORD) != 0 && !clearText) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                sb.append('*');
            }
            shown = sb.toString();
        } else {
            shown = text;
        }
        if (listener != null) {
            listener.itemChanged(this);
        }
    }

    public final boolean isFocusable() {
        return true;
    }

    public final boolean handleKey(int keyCode, int type) {
        if (keyCode != Resources.selectKey && keyCode != Resources.fireKey) {
            return false;
        }
        editor.setTitle(title);
        editor.setConstraints(clearText ? constraints & ~TextField.PASSWORD : constraints);
        editor.setString(text);
        commands.edit(this, editor);
        return true;
    }

    public final void paint(Graphics g, int x, int y, int w, int h, Component focus) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, w, h);
        g.setColor(focus == this ? 0x5691F0 : 0x8C8C8C);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(0);
        g.setFont(font);
        BaseCanvas.drawString(g, BaseCanvas.truncate(shown, font, w - 6), x + 3, y + 3);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("j");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

/*
 * Base of every drawn element: its label, font, place and size inside its container, and the
 * hooks a container calls to paint it, hand it keys and ask whether it takes focus.
 */
package unnamed;

import calrarel.CalraRel;

public class Component {
    public String label;
    public Font font;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean visible = true;
    /** Layout flags given to BaseCanvas.addItem; 32 puts the item on a row of its own, centred. */
    public int layout;

    static {
        CalraRel.classLoaded("d");
    }

    public Component() {
    }

    public Component(String label) {
        this.label = label;
    }

    public Component(String label, Font font) {
        this.label = label;
        this.font = font;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFocusable() {
        return false;
    }

    public boolean handleKey(int keyCode, int type) {
        return false;
    }

    public int getPreferredWidth() {
        return width;
    }

    public void paint(Graphics g, int x, int y, int w, int h, Component focus) {
    }

    public void onFocus() {
    }

    public void onButtonPressed(Component item) {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("d");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

/*
 * A container drawn on the one lcdui Canvas: it lays its items out in rows, keeps the focused
 * item and the scroll offset, passes keys and taps to the focused or tapped item (or to an open
 * popup menu first), and paints the visible items with scroll arrows. Its static helpers measure,
 * cut and wrap text and draw the small shapes the items need.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

import calrarel.CalraRel;

public class BaseCanvas extends Component {
    private static final int TOP_LEFT = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT;

    public Canvas canvas;
    public Vector items = new Vector();
    public int selectedIndex = -1;
    public ScrollBar scrollBar;
    /** The visible part of the content; null means the whole width and height. */
    public ClipRect clip;
    public int scrollX;
    public int scrollY;
    public int backgroundColor = -1;
    public int fillColor = 0xFFFFFF;
    public boolean framed;
    public boolean scrollable;
    public boolean autoScroll;
    public boolean autoWrap;
    public boolean showTitle = true;
    public int itemSpacing;
    public int screenHeight;
    public CommandListener commandListener;
    public Command[] commandSet;
    public Command leftCommand;
    public Command rightCommand;
    public Command softCommand;
    /** The options menu opened over this screen by the menu key, while it is shown. */
    public PopupMenu menuPopup;
    public PopupMenu popupView;
    private int inset;
    private int contentHeight;
    private int contentWidth;
    private boolean layoutPaused;

    static {
        CalraRel.classLoaded("az");
    }

    public BaseCanvas(Canvas canvas, int width, int height) {
        super("");
        scrollBar = new ScrollBar(this);
        setBounds(canvas, width, height);
    }

    public final void setBounds(Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        this.screenHeight = canvas.getHeight();
        layoutItems();
    }

    public final void setSize(int width, int margin) {
        this.width = width;
        setInset(margin);
    }

    public final void setInset(int inset) {
        this.inset = inset;
        layoutItems();
    }

    public final void setStyle(int style) {
        scrollBar.style = style;
    }

    // ---- items and focus

    public final void addItem(Component c) {
        addItem(c, 0);
    }

    /** Adds an item; layout 32 gives it a centred row of its own, a value below 16 a gap before it on the row before. */
    public final void addItem(Component c, int layout) {
        c.layout = layout;
        items.addElement(c);
        layoutItems();
        if (selectedIndex == -1 && canFocus(c) && c.y + c.height <= getScrollHeight()) {
            selectedIndex = items.size() - 1;
        }
    }

    public final void addSpacer(int width, int height) {
        Component c = new Component("");
        c.width = width;
        c.height = height;
        addItem(c, 32);
    }

    public final void removeAll() {
        items.removeAllElements();
        selectedIndex = -1;
        scrollY = 0;
        layoutItems();
    }

    public final Component getItem(int i) {
        return (Component) items.elementAt(i);
    }

    public final int getItemCount() {
        return items.size();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (index >= 0 && index < items.size()) {
            getItem(index).onFocus();
            showItem(getItem(index));
        }
    }

    boolean canFocus(Component c) {
        return c.isFocusable();
    }

    public final Component getFocusedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? getItem(selectedIndex) : null;
    }

    public final void setFocus(Component c) {
        setSelectedIndex(items.indexOf(c));
    }

    // ---- layout and scrolling

    public final void setLayoutPaused(boolean paused, boolean measure) {
        layoutPaused = paused;
        if (!paused) {
            layoutItems();
        }
    }

    public final void layoutItems() {
        if (!layoutPaused) {
            measure();
        }
    }

    /**
     * Places the items top-down, one row each; an item whose layout holds a gap (1 to 15) joins
     * the row before it, that many pixels to the right, when it fits inside the whole width.
     */
    private void measure() {
        int avail = width - 2 * inset;
        int cx = inset;
        int cy = inset;
        int rowHeight = 0;
        int right = 0;
        boolean first = true;
        for (int i = 0; i < items.size(); i++) {
            Component c = getItem(i);
            if (!c.visible) {
                continue;
            }
            int w = c.getPreferredWidth();
            int gap = c.layout & 15;
            boolean own = (c.layout & 32) != 0;
            if (!first && (gap == 0 || own || cx + gap + w > width)) {
                cy += rowHeight + itemSpacing;
                cx = inset;
                rowHeight = 0;
            } else if (!first) {
                cx += gap;
            }
            first = false;
            c.x = own ? inset + Math.max(0, (avail - w) / 2) : cx;
            c.y = cy;
            cx = c.x + w;
            rowHeight = Math.max(rowHeight, c.height);
            right = Math.max(right, c.x + w);
        }
        contentHeight = cy + rowHeight + inset;
        contentWidth = right + inset;
    }

    /** The content's size with the border's insets. */
    public final ClipRect getBounds() {
        measure();
        return new ClipRect(0, 0, contentWidth, contentHeight + scrollBar.getInset(16) + scrollBar.getInset(32));
    }

    public final int getViewWidth() {
        return clip != null ? clip.width : width;
    }

    public final int getViewHeight() {
        return clip != null ? Math.min(clip.height, height) : height;
    }

    public final int getScrollHeight() {
        return getViewHeight() - scrollBar.getInset(16) - scrollBar.getInset(32);
    }

    /** True when the content is taller than the view less the frame. */
    public final boolean hasScroll() {
        return contentHeight + ((scrollBar.style & 8) != 0 ? 2 : 0) > getViewHeight();
    }

    public int getPageHeight() {
        return getViewHeight() * 3 / 4;
    }

    public final int scrollbarWidth() {
        return scrollBar.getWidth();
    }

    public void scrollTo(int y) {
        scrollY = Math.max(0, Math.min(y, contentHeight - getScrollHeight()));
    }

    public final void updateScroll() {
        layoutItems();
        scrollTo(scrollY);
    }

    private void showItem(Component c) {
        if (c.y + c.height > scrollY + getScrollHeight()) {
            scrollTo(c.y + c.height - getScrollHeight());
        }
        if (c.y < scrollY) {
            scrollTo(c.y);
        }
    }

    // ---- menus opened over this container

    private PopupMenu getOpenMenu() {
        if (popupView != null && popupView.visible) {
            return popupView;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (getItem(i) instanceof PopupMenu && getItem(i).visible) {
                return (PopupMenu) getItem(i);
            }
        }
        return null;
    }

    public final boolean isMenuOpen() {
        return getOpenMenu() != null;
    }

    public final void closeMenu() {
        PopupMenu open;
        while ((open = getOpenMenu()) != null) {
            open.dismiss();
        }
    }

    // ---- input

    public boolean handleKey(int keyCode, int type) {
        PopupMenu open = getOpenMenu();
        if (open != null) {
            boolean handled = open.handleKey(keyCode, type);
            refresh();
            return handled;
        }
        return processKey(keyCode, type);
    }

    public boolean processKey(int keyCode, int type) {
        Component focused = getFocusedItem();
        if (focused != null && focused.handleKey(keyCode, type)) {
            refresh();
            return true;
        }
        int action = Resources.getInstance().getGameAction(canvas, keyCode);
        if (action != Canvas.UP && action != Canvas.DOWN) {
            return false;
        }
        int step = action == Canvas.UP ? -1 : 1;
        for (int i = selectedIndex + step; i >= 0 && i < items.size(); i += step) {
            Component c = getItem(i);
            if (c.visible && canFocus(c)) {
                if (c.y + c.height < scrollY - getPageHeight() || c.y > scrollY + getScrollHeight() + getPageHeight()) {
                    break;
                }
                setSelectedIndex(i);
                refresh();
                return true;
            }
        }
        int before = scrollY;
        scrollTo(scrollY + step * getPageHeight());
        refresh();
        return before != scrollY;
    }

    public void handlePointer(int x, int y) {
        PopupMenu open = getOpenMenu();
        if (open != null) {
            open.handlePointer(x, y);
            refresh();
            return;
        }
        int top = scrollBar.getInset(16);
        for (int i = items.size() - 1; i >= 0; i--) {
            Component c = getItem(i);
            int cx = x + scrollX - c.x;
            int cy = y - top + scrollY - c.y;
            if (c.visible && cx >= 0 && cy >= 0 && cx < c.getPreferredWidth() && cy < c.height) {
                if (canFocus(c)) {
                    setSelectedIndex(i);
                }
                onItemClick(c, cx, cy);
                refresh();
                return;
            }
        }
    }

    /** A tap on an item: selects it as a tap (type 8). */
    public void onItemClick(Component c, int x, int y) {
        onItemSelected(c, items.indexOf(c), 8);
    }

    public void onItemSelected(Component c, int index, int type) {
        c.handleKey(Resources.selectKey, type);
    }

    /** The switch-mode command: toggles the text input mode from the one given. */
    public final void setInputMode(int current) {
        Resources.inputMode = current == 0 ? 1 : 0;
    }

    /** An item's value was edited. */
    public void itemChanged(Component item) {
        refresh();
    }

    /** Keeps this screen under number n of the Commands canvas. */
    public final void setMode(int n) {
        ((Commands) canvas).register(n, (AbstractMailScreen) this);
    }

    /** Shows a reply sent back to this screen; screens that take one override it. */
    public void restoreState(Dialog state) {
    }

    // ---- painting

    public final void refresh() {
        layoutItems();
        if (canvas != null) {
            canvas.repaint();
        }
    }

    public void paint(Graphics g, int x, int y, int w, int h, Component focus) {
        g.translate(x, y);
        paintContent(g);
        g.translate(-x, -y);
    }

    public void paintContent(Graphics g) {
        if (!visible) {
            return;
        }
        int vw = getViewWidth();
        int vh = getViewHeight();
        ClipRect saved = ClipRect.readClip(g);
        g.setColor(backgroundColor >= 0 ? backgroundColor : fillColor);
        g.fillRect(0, 0, vw, vh);
        if (framed) {
            scrollBar.paintBackground(g, new ClipRect(0, 0, vw, vh));
        }
        g.g.clipRect(0, 0, vw, vh);
        Component focus = getFocusedItem();
        int top = scrollBar.getInset(16);
        for (int i = 0; i < items.size(); i++) {
            Component c = getItem(i);
            int cy = c.y - scrollY + top;
            if (c.visible && cy + c.height > 0 && cy < vh && !(c instanceof PopupMenu)) {
                c.paint(g, c.x - scrollX, cy, c.getPreferredWidth(), c.height, focus);
            }
        }
        if (hasScroll()) {
            g.translate(vw - scrollBar.getWidth(), top);
            int max = contentHeight - getScrollHeight();
            scrollBar.paintArrows(g, scrollY, max <= 0 ? 100 : scrollY * 100 / max);
            g.translate(scrollBar.getWidth() - vw, -top);
        }
        ClipRect.applyClip(g, saved);
        for (int i = 0; i < items.size(); i++) {
            if (getItem(i) instanceof PopupMenu && getItem(i).visible) {
                ((PopupMenu) getItem(i)).paintContent(g);
            }
        }
        if (popupView != null && popupView.visible) {
            popupView.paintContent(g);
        }
    }

    // ---- text and shapes

    public static int padding() {
        return 2;
    }

    public static int titleBarHeight() {
        return FontCache.getCurrentFont().getHeight() + 2 * padding() + 2;
    }

    public static int softkeyBarHeight() {
        return FontCache.getCurrentFont().getHeight() + 2 * padding() + 2;
    }

    public static void moveTo(AbstractMailScreen screen, int x, int y) {
        screen.x = x;
        screen.y = y;
    }

    public static int textWidth(Font font, String s) {
        return s == null ? 0 : font.stringWidth(s);
    }

    /** The text cut so that it and a trailing "..." fit the width; text that fits is returned whole. */
    public static String truncate(String s, Font font, int width) {
        if (s == null || textWidth(font, s) <= width) {
            return s == null ? "" : s;
        }
        int n = s.length();
        while (n > 0 && textWidth(font, s.substring(0, n) + "...") > width) {
            n--;
        }
        return s.substring(0, n) + "...";
    }

    /** The label with the suffix added when it lacks it, cut to the width. */
    public static String formatLabel(String label, Font font, int width, String suffix) {
        if (!label.endsWith(suffix)) {
            label = label + suffix;
        }
        return truncate(label, font, width);
    }

    /**
     * Breaks the text into lines no wider than the width, at spaces where it can and at line
     * breaks when asked; at most maxLines lines (-1: no limit), the last ending in the ellipsis if
     * one is given and text was left over.
     */
    public static String[] wrapText(Font font, String text, int width, int maxLines, String ellipsis, boolean breakLines) {
        Vector lines = new Vector();
        String rest = text == null ? "" : text;
        while (rest.length() > 0 && (maxLines < 0 || lines.size() < maxLines)) {
            int nl = breakLines ? rest.indexOf('\n') : -1;
            String para = nl >= 0 ? rest.substring(0, nl) : rest;
            int end = para.length();
            while (end > 1 && textWidth(font, para.substring(0, end)) > width) {
                int space = para.lastIndexOf(' ', end - 1);
                end = space > 0 ? space : end - 1;
            }
            lines.addElement(para.substring(0, end));
            rest = end < para.length() ? para.substring(end).trim() + (nl >= 0 ? rest.substring(nl) : "")
                    : (nl >= 0 ? rest.substring(nl + 1) : "");
        }
        if (rest.length() > 0 && ellipsis != null && lines.size() > 0) {
            String last = (String) lines.lastElement();
            lines.setElementAt(truncate(last + ellipsis, font, width), lines.size() - 1);
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    public static void drawString(Graphics g, String s, int x, int y) {
        if (s != null) {
            g.g.drawString(s, x, y, TOP_LEFT);
        }
    }

    public static void drawImage(Graphics g, Graphics image, int x, int y) {
        if (image != null && image.image != null) {
            g.g.drawImage(image.image, x, y, TOP_LEFT);
        }
    }

    /** A filled triangle of the given size centred on (x, y), pointing up (Canvas.UP) or down (Canvas.DOWN). */
    public static void drawArrow(Graphics g, int x, int y, int size, int color, int direction) {
        g.setColor(color);
        int half = size / 2;
        int tip = direction == Canvas.UP ? y - half : y + half;
        int base = direction == Canvas.UP ? y + half : y - half;
        g.g.fillTriangle(x, tip, x - half, base, x + half, base);
    }

    /** The four corner pixels of the square from (x1, y1) to (x2, y2), in the given colour. */
    public static void drawBevel(Graphics g, int color, int x1, int x2, int y1, int y2) {
        g.setColor(color);
        g.drawLine(x1, y1, x1, y1);
        g.drawLine(x2, y1, x2, y1);
        g.drawLine(x1, y2, x1, y2);
        g.drawLine(x2, y2, x2, y2);
    }

    /** The corner pixels of the square, the top ones in the first colour and the bottom ones in the second. */
    public static void drawGradientBevel(Graphics g, int top, int bottom, int x1, int x2, int y1, int y2) {
        g.setColor(top);
        g.drawLine(x1, y1, x1, y1);
        g.drawLine(x2, y1, x2, y1);
        g.setColor(bottom);
        g.drawLine(x1, y2, x1, y2);
        g.drawLine(x2, y2, x2, y2);
    }

    public static void drawCheckBox(Graphics g, int x, int y, int size, boolean checked, boolean enabled) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, size, size);
        g.setColor(enabled ? 0x404040 : 0xA0A0A0);
        g.drawRect(x, y, size, size);
        if (checked) {
            int m = size / 4;
            g.drawLine(x + m, y + size / 2, x + size / 2 - 1, y + size - m);
            g.drawLine(x + size / 2 - 1, y + size - m, x + size - m, y + m);
        }
    }

    public static void drawToggleBox(Graphics g, int x, int y, int size, boolean on) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, size, size);
        g.setColor(0x404040);
        g.drawRect(x, y, size, size);
        if (on) {
            g.fillRect(x + 3, y + 3, size - 5, size - 5);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("az");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

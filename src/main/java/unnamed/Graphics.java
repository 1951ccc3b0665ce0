/*
 * The toolkit's drawing surface. Made over a platform Graphics it draws; made over an Image it is
 * a picture that can be drawn and measured; made over a BaseCanvas it is that canvas's border
 * decoration (ScrollBar), which reserves insets and paints the background.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public class Graphics {
    /** Side of a scroll arrow in pixels. */
    public static int arrowSize = 6;

    public javax.microedition.lcdui.Graphics g;
    public Image image;
    public BaseCanvas canvas;
    /** Border style bits: 1 keeps the background one pixel off the right and bottom edges, 8 frames it. */
    public int style;

    static {
        CalraRel.classLoaded("cu");
    }

    public Graphics(javax.microedition.lcdui.Graphics g) {
        this.g = g;
    }

    public Graphics(Image image) {
        this.image = image;
    }

    public Graphics(BaseCanvas canvas) {
        this.canvas = canvas;
    }

    public final void setColor(int rgb) {
        g.setColor(rgb);
    }

    public final void setFont(Font font) {
        g.setFont(font.font);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public final void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public final int getClipX() {
        return g.getClipX();
    }

    public final int getClipY() {
        return g.getClipY();
    }

    public final int getClipWidth() {
        return g.getClipWidth();
    }

    public final int getClipHeight() {
        return g.getClipHeight();
    }

    public final void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public final void translate(int x, int y) {
        g.translate(x, y);
    }

    /** An image's width; a border's is the strip it keeps beside the content for scroll arrows. */
    public int getWidth() {
        if (image != null) {
            return image.getWidth();
        }
        return canvas != null ? arrowSize + 2 : g.getClipWidth();
    }

    public int getHeight() {
        if (image != null) {
            return image.getHeight();
        }
        return canvas != null ? canvas.getViewHeight() : g.getClipHeight();
    }

    /** The room kept at edge 4 (left), 8 (right), 16 (top) or 32 (bottom): one pixel when framed. */
    public int getInset(int edge) {
        return (style & 8) != 0 ? 1 : 0;
    }

    public void paintBackground(Graphics g, ClipRect rect) {
        if ((style & 8) != 0) {
            g.setColor(0x808080);
            g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("cu");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

/*
 * Mutable rectangle used to save and restore a Graphics clip: readClip captures the current clip
 * and applyClip sets it back, so drawing code can narrow the clip and then undo it.
 */
package unnamed;

import calrarel.CalraRel;

public final class ClipRect {
    public int x;
    public int width;
    public int y;
    public int height;

    static {
        CalraRel.classLoaded("");
    }

    public ClipRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static void applyClip(Graphics graphics, ClipRect clip) {
        graphics.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    public static ClipRect readClip(Graphics graphics) {
        return new ClipRect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
    }

    public final ClipRect copy() {
        return new ClipRect(x, y, width, height);
    }

    /**
     * Equal only for the exact same class with all four fields equal.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        final ClipRect clip = (ClipRect) o;
        return clip.x == this.x && clip.y == this.y && clip.width == this.width && clip.height == this.height;
    }

    /**
     * Combines the fields in the order x, width, y, height, e.g. x 1, y 2, w 3, h 4 gives
     * ((1*29+3)*29+2)*29+4 = 26974.
     */
    public final int hashCode() {
        int result = x;
        result = 29 * result + width;
        result = 29 * result + y;
        result = 29 * result + height;
        return result;
    }

    public ClipRect() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

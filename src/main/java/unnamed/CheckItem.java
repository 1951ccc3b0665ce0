/*
 * Draws a check box followed by its label, and either an icon or wrapped multi-line text, and
 * flips its checked flag on a tap event. computeSize sets width and height from the font, label
 * and icon, and setIcon reruns it. setWrapWidth fixes the preferred width and replaces the height
 * with one font line per wrapped line. paint uses wrappedLines to choose between the
 * multi-line layout and a single centred line with the icon. Only items whose highlighted flag is
 * set can take focus.
 */
package unnamed;

/**
 * A labelled component with a check box, with a checked/unchecked state
 */
public final class CheckItem extends Component implements UiElement {

  /**
   * Shared by every instance as the gap between box and label and between label and icon, so
   * changing it alters all items.
   */
  public static int PADDING = 5;
  private int fixedWidth;
  private Graphics icon;
  private String[] wrappedLines;
  public int textColor = 0;
  public boolean checked = false;
  public Font font = FontCache.getAltFont();
  public int iconSize;
  public boolean highlighted;

  public final void setWrapWidth(int maxWidth) {
    this.fixedWidth = maxWidth;
    // The wrap width leaves out the box, the padding and one pixel so text fits beside the box.
    // The height is kept at least one line even when wrapping yields no lines.
    this.wrappedLines = BaseCanvas.wrapText(font, this.label,
        maxWidth - PADDING - 1 - iconSize, -1, null, true);
    this.height = Math.max(wrappedLines.length, 1) * font.getHeight();
  }

  public final void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
    // Highlighted items draw black text and others grey.
    this.textColor = (highlighted) ? 0 : 0x8C8C8C;
  }

  /**
   * Creates a new CheckItem.
   */
  public CheckItem(String name,  boolean value) {
    super(name);
    this.fixedWidth = -1;
    this.checked = value;
    computeSize();
  }

  public CheckItem(String name, int textColor) {
   this(name, textColor, false);
    this.highlighted = true;
  }

  public CheckItem(String name, int textColor, boolean value) {
	 
    this(name,value);
    this.textColor = textColor;
  }

  public CheckItem(String name) {
	    this(name,false);
	    this.highlighted = true;
	  }

  /**
   * Computes this item's size from its label and icon.
   */
  
  private void computeSize() {
    // The box is 4 pixels smaller than the font height so it fits inside one text line.
    this.iconSize = font.getHeight() - 4;
    this.width = iconSize + 1 + BaseCanvas.textWidth(font, label) + PADDING;
    this.height = font.getHeight();

    if (this.icon != null) {
      this.width += (icon.getWidth() + PADDING);
      this.height = Math.max(height, icon.getHeight());
    }
  }

  
  public final void setIcon(Graphics icon) {
    this.icon = icon;

    computeSize();
  }

  
  public final void paint(Graphics g, int x, int y, int w, int h, Component focus) 
  {
    boolean focused = (focus == this);
    // With more than one wrapped line, the box is centred on the first line only; otherwise it is
    // centred on the full item height. Example: font height 16 gives iconSize 12, and a single
    // line of height 16 gives boxY = y + 1.
    int lineHeight = (wrappedLines != null && wrappedLines.length > 1) ? this.font.getHeight() : height;
    int boxY = y + (lineHeight - iconSize) / 2 - 1;
    BaseCanvas.drawCheckBox(g, x + 1, boxY + 1, iconSize, this.checked, this.highlighted);

    // The focus frame is three rectangles growing outward from the box by one pixel each, with a
    // bevel and a gradient bevel over the outer two.
    if (focused) {
      // focus frame drawn as nested borders around the box
      g.setColor(0x5691F0);
      g.drawRect(x + 1, boxY + 1, iconSize, iconSize);

      g.setColor(0x81ACF0);
      g.drawRect(x, boxY, iconSize + 2, iconSize + 2);

      int offset = iconSize + 2;
      BaseCanvas.drawBevel(g, 0x9CBCF0, x, x + offset, boxY, boxY + offset);

      g.setColor(0xD5E4FD);
      g.drawRect(x - 1, boxY - 1, iconSize + 4, iconSize + 4);

      offset = iconSize + 4;
      BaseCanvas.drawGradientBevel(g, 0xE3ECFC, 0xF0F4FC, x - 1, x - 1 + offset, boxY - 1, boxY - 1 + offset);
    }

    int offset = x + 1 + iconSize + PADDING;
    g.setFont(this.font);
    g.setColor(this.textColor);

    // Once setWrapWidth has run, the wrapped lines are drawn top-down and the icon is not drawn.
    if (wrappedLines != null) {
      for (int i = 0; i < wrappedLines.length; i++) {
        BaseCanvas.drawString(g, wrappedLines[i], offset, y);
        y += this.font.getHeight();
      }
    } else {
      BaseCanvas.drawString(g, this.label, offset, y + (height - this.font.getHeight()) / 2);
      
      if (icon != null) {
        BaseCanvas.drawImage(g, icon, offset + (
            BaseCanvas.textWidth(this.font, this.label) + PADDING), y
            + (height - icon.getHeight()) / 2);
      }
    }
  }

  public final boolean isFocusable() {
	if(highlighted) {
		return true;
	}
    return false;
  }

  public final void onFocus() {
	  
  }

  /**
   * Tap events (type 8) flip checked. The method returns false in every case, so the key is always
   * reported as unhandled.
   */
  public final boolean handleKey(int keyCode, int type) {
	  final int ACTION_TAP = 8;
	    switch (type) {
	      case ACTION_TAP: 
	      checked = !checked;
	      break;
	    }
	    return false;
  }

  public final int getPreferredWidth() {
	  if(this.fixedWidth>-1) {
	      return this.fixedWidth;
	  }
	  return width;
  }
}

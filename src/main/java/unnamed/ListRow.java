/*
 * Draws one list row for a ListEntry: a title line, a subtitle line when expanded, an optional
 * toggle box while hasToggleBox is set, and a marker image at the right edge when CacheHandle.isMarked
 * accepts the entry's key. The height comes from measureHeight and changes only through
 * setExpanded. A tap flips toggled, which is the state the toggle box shows.
 */
package unnamed;

/**
 * Two-line list item for displaying an entry's first line of text and a
 * second line on demand. Also draws an optional toggle box and a marker
 * icon for marked entries.
 */
public final class ListRow extends Component {

  public final ListEntry item;

  public boolean toggled = false;
 
  public boolean hasToggleBox;

  private  static Font subFont=FontCache.getAltFont(), titleFont=FontCache.getAltFont();

  private boolean expanded;

  // reused 3 different places
  private static int measureHeight(boolean expanded) {
	  // Allows 4 pixels of padding, the title line and one pixel, plus a subtitle line when
	  // expanded. Example: both fonts 14 pixels high give 19 collapsed and 33 expanded.
	  int height = 4 + titleFont.getHeight()+1;
    if (expanded) {
      height += subFont.getHeight();
    }
    return (height);
  }

  public final void setExpanded(boolean flag) {
    // The height is recomputed only when the flag actually changes.
    if (expanded != flag) { 
      expanded = flag;
      height = measureHeight(flag);
    }
  }

  public final boolean handleKey(int keyCode, int type) 
  {
	  final int ACTION_TAP = 8;
      switch (type) {
      case ACTION_TAP: {
        toggled = !toggled;
        return true;
      }
    }

    return (false);
  }

  /**
   * Constructor.
   * 
   * @param item the entry to draw
   * @param width the row width
   */
  public ListRow(ListEntry item, int width) {
	  super("");
    this.item = item;
    this.width = width;
   
    this.expanded = false;
    
    height = measureHeight(expanded);
  }

  public final void paint(Graphics g, int x, int y, int w, int h, Component focus) 
  {
	  g.setColor((focus != this) ? 0xFFFFFF : 0x5691F0);
	  g.fillRect(x, y, w, h);

    // The box side is a third of the expanded height and the left margin two thirds of that.
    // Example: an expanded height of 33 gives s = 11 and p = 7.
    int s = measureHeight(true) / 3;
    int p = (2 * s) / 3;
    int textX = x + p;

    int textY = y + 2;

    if (this.hasToggleBox) {
    	BaseCanvas.drawToggleBox(g, textX, y + (h - s) / 2, s, this.toggled);
      if (focus == this) {
        g.setColor(0xD5E4FD);
        g.drawRect(textX, y + (h - s) / 2, s, s);
      }
      textX += (p + s);
    }
    int textColor = (focus == this)?0xFFFFFF:0;
    g.setColor(textColor);
    g.setFont(titleFont);
    // The text width excludes the box area and, when image 8 exists, that image's width plus 4
    // pixels, so text stops short of the marker. The width is clamped at zero.
    int maxWidth = w - (textX - x);
    // leave room for the marker icon
    Graphics marker = Codec.getImage(8);
    if(marker != null) {
    maxWidth -= (marker.getWidth()+4);
    }
    if(maxWidth < 0) {
    	maxWidth = 0;
    }
    BaseCanvas.drawString(g,BaseCanvas.truncate(item.title,titleFont,maxWidth), textX, textY);
    textY += titleFont.getHeight();
    if (this.expanded) {
      g.setFont(subFont);
      BaseCanvas.drawString(g,
    		  BaseCanvas.truncate(item.subtitle,subFont,maxWidth), textX, textY);
      textY += subFont.getHeight();
    }

    if (item.key != null) {
    	if(marker != null && CacheHandle.isMarked(item.key)) {
        BaseCanvas.drawImage(g, marker, x + w
            - marker.getWidth() - 2, y + (h -marker.getHeight())/ 2);
    	}
    }

    // A light grey line on the bottom pixel separates adjacent rows.
    g.setColor(0xCCCCCC);
    g.drawLine(x , y + h - 1, x + w, y + h - 1);
  }

}

/*
 * Lays out a list of menu items in a white framed panel whose bottom edge sits at baseY. The panel
 * is aligned to the right of menuWidth, or to the left in right-to-left mode. Selecting a
 * MenuItem2 that carries a submenu opens it; any other selection goes to the NetworkListener
 * through onMenuItem, and the menu is then dismissed. handleKey and handlePointer send input to
 * the open submenu when there is one. Pointer positions are turned into panel coordinates and
 * completed as a fire key. refreshItem and resize rebuild the whole layout through setup.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A popup menu. Popup menus are drawn on the screen as part of the canvas's
 * Component hierarchy. A menu item may open a submenu.
 */
public final class PopupMenu extends BaseCanvas {

  /**
   * Menu's title
   */
  public String _title;

  private int baseY;

  private int m_menuWidth;

  private NetworkListener listener;

  public int mode;

  private boolean compact = false;

  /**
   * Holds the open submenu, if any
   */
 private PopupMenu submenu = null;

  /**
   * Fallback row height, used to adjust pointer positions until setup reads the selected item's
   * font height.
   */
  private int itemHeight = 12;

  /**
   * Constructor used to create a popup menu that is not compact.
   * 
   * @param menuWidth width of the menu area
   * @param baseY bottom of the menu area
   */
  public PopupMenu(String title, Vector vector, int menuWidth, int baseY, NetworkListener listener, Canvas canvas) {
    this(title, vector, menuWidth, baseY, listener, false, canvas);
  }

  /**
   * Constructor used to create a popup menu, compact or not.
   * 
   * @param menuWidth width of the menu area
   * @param baseY bottom of the menu area; a compact menu sits 10 pixels higher
   */
  public PopupMenu(String title, Vector vector, int menuWidth, int baseY, NetworkListener listener, boolean compact, Canvas canvas) {
    super(canvas, menuWidth, baseY);

    // Only the value given to setup is raised 10 pixels; the superclass still receives the
    // original baseY.
    if (compact) {
      baseY -= 10;
    }
    setup(title, vector, menuWidth, baseY, listener,compact);
  }

  /**
   * Initializes all data-defined variables for this menu item
   * 
   * @param listener the event listener that will process menu selections
   */

  private void setup(String title, Vector vector, int menuWidth, int baseY,
      NetworkListener listener, boolean compact) {
    this._title = title;

    this.baseY = baseY;
    this.m_menuWidth = menuWidth;
    this.listener = listener;
    this.compact = compact;

    visible = false;

    this.scrollBar = new ScrollBar(this);

    this.setStyle(9);

    this.backgroundColor = 0xFFFFFF;
    framed = true;

    this.removeAll();

    clip = new ClipRect(0, 0, menuWidth, baseY);
    
    this.scrollY = 0;
	scrollX = 0;
    // Layout is paused while the items are added once, so the bounds can be measured. The panel is
    // then cleared and rebuilt with the items wrapped to the narrower visible width.
    this.setLayoutPaused(true, true);
   

    for (int i = 0; i < vector.size(); i++) {
      this.addItem((Component) vector.elementAt(i));
    }
    this.clip = this.getBounds();
    this.clip.width = getVisibleWidth();
    this.setLayoutPaused(false, false);
    this.removeAll();
    // The second pass adds back only MenuItem2 entries, so other components in the vector are
    // dropped.
    for (int i = 0; i < vector.size(); i++) {
      Component item =  (Component) vector.elementAt(i);
      if(item instanceof MenuItem2) {
    	  MenuItem2 mi = (MenuItem2)item;
          mi.setWrapWidth(this.clip.width);
          addItem(item);
      }
      
    }

    // itemHeight is taken from the font of the selected item when there is a valid selection;
    // otherwise it keeps its previous value.
    int selectedIdx = getSelectedIndex();
    if ((selectedIdx != -1) && (selectedIdx >= 0)
        && (selectedIdx < this.items.size())) {
      Component focusedItem = getItem(selectedIdx);

      if (null != focusedItem && null != focusedItem.font) {

        this.itemHeight = focusedItem.font.getHeight();
      }
    }

    
  }

  /**
   * Draw the menu, then its open submenu, if any.
   * 
   * @param g the Graphics context on which to draw
   * @param y the vertical offset of the menu
   */
  private void paintMenu(Graphics g, int y) {
    // The items of this menu are dimmed while a submenu is open.
    boolean hasSubMenu = (this.submenu != null);
    for (int i = 0; i < this.getItemCount(); i++) {
      Component item = getItem(i);
      if(item instanceof MenuItem2) {
    	  MenuItem2 mi = (MenuItem2)item;
   	  mi.dimmed = hasSubMenu;
      }
     
    }

    // Pushes the panel to the right edge of the menu width, 5 pixels further in when compact. In
    // right-to-left mode it sits at the left edge, 5 pixels in when compact. Example: menu width
    // 140 with visible width 120 gives translateX 20.
    int translateX = m_menuWidth - this.getVisibleWidth();
    if (this.compact) {
      translateX -= 5;
    }
    if (Resources.rtl) {
      translateX = 0;
      if (this.compact) {
        translateX = 5;
      }
    }

    this.clip = new ClipRect(0, 0, this.getViewWidth(), this.getViewHeight());
    g.translate(translateX, y);
    super.paintContent(g);
    g.translate(-translateX, -y);

    if (null != this.submenu) {
      PopupMenu sub = this.submenu;

      int subMenuHeight = sub.getViewHeight();
      // The submenu's bottom edge is drawn 5 pixels above this menu's base line, and it moves to y
      // 5 if it would start above the top.
      int subMenuY = this.baseY - subMenuHeight - 5;
      if (subMenuY < 0) {
        subMenuY = 5;
      }
      sub.paintMenu(g, subMenuY);
    }
  }

 
  /**
   * Handle keyboard inputs. The back key closes the submenu or the menu,
   * select keys pass selections to the menu's listener or open a submenu,
   * other keys go to the open menu.
   * 
   * @param keyCode the keyCode of the key pressed
   * @param type the type of key event that occurred
   * @return whether the key was handled
   */
  public final boolean handleKey(int keyCode, int type) 
  {
    // The back key or a type 2 event closes the open submenu, or dismisses the menu when none is
    // open.
    if (keyCode != Resources.backKey && type != 2) 
    {
      // Keys that are not select keys go to the open submenu's processKey if there is a submenu,
      // and to this menu's own processKey otherwise.
      if (!Resources.getInstance().isSelectKey(canvas, keyCode) && keyCode != Resources.selectKey && type != 5) {
        if (type != 2) {
          if (null == this.submenu) {
            return super.processKey(keyCode, type);
          }
          return this.submenu.processKey(keyCode, type);
        }
      } else {
        // While a submenu is open, select reports the submenu's selection and closes everything;
        // type 5 events are not acted on here.
        if (null != this.submenu && type != 5) {
          this.notifySelection(this.submenu, this.submenu.getSelectedItem());

          return true;
        }
        int index = this.selectedIndex;
        if (index >= 0 && index < this.items.size()) {
          Component focusedItem = getItem(index);
          // The selected item's submenu field becomes the open submenu. With none, the item itself
          // is reported; otherwise the submenu opens with no selection.
          if(focusedItem instanceof MenuItem2) {
            this.submenu = ((MenuItem2) focusedItem).submenu;
          }
          if (null == this.submenu && type != 5) {
            this.notifySelection(this, this.getSelectedItem());
            return true;
          }
          if (null != this.submenu && type != 5) {
            this.submenu.visible = true;
            this.submenu.setSelectedIndex(-1);
            this.submenu.refresh();
            return true;
          }
        }
      }
    } else {
      if (null == this.submenu) {
        dismiss();
        return true;
      }
      closeSubmenu();
    }

    return true;
  }


  /**
   * Hides the submenu and clears its selection but keeps the object, since the MenuItem2 still
   * holds it for the next time it opens.
   */
  private void closeSubmenu() {
    this.submenu.visible = false;
    this.submenu.setSelectedIndex(-1);
    this.submenu.refresh();
    this.submenu = null;
  }
  
  /**
   * Clean up the menu
   */
  public final void dismiss() {
    // if a submenu is active, get rid of its presentation but not
    // the object itself

    if (null != this.submenu) {
      closeSubmenu();
    }
    this.visible = false;
    this.setSelectedIndex(-1);
    this.refresh();
  }

  /**
   * Draws the popup above its base line.
   * 
   * @param g the Graphics context to draw on
   */
  public final void paintContent(Graphics g) {
    // The panel's top is placed one view height above baseY, so the menu grows upward from its
    // base line.
    int y = this.baseY - this.getViewHeight();

    this.paintMenu(g, y);
  }

  /**
   * Returns the visible width of the menu.
   * 
   * @return the width of the menu currently visible
   */
  private int getVisibleWidth() {
    int s = 6;

    if (this.compact) {
      s = 5;
    }

    // The panel is six sevenths of the menu width, or five sevenths when compact. Example: a width
    // of 140 gives 120, or 100 when compact.
    return (this.m_menuWidth * s / 7);
  }

  /**
   * Passes a selected item to the listener and closes the menu.
   * 
   * @param item
   */
  private void notifySelection(PopupMenu menu, MenuItem2 item) {
    // The listener is called only when listener, item and menu are all non-null, but the menu is
    // dismissed in every case.
    if (this.listener != null && item != null && menu != null) {
      this.listener.onMenuItem(menu, item);
    }
    this.dismiss();
  }

  /**
   * Returns menu's currently selected item
   * @return current selection
   */
  private MenuItem2 getSelectedItem() {
     return (MenuItem2) this.getFocusedItem();
  }

/**
 * Keeps the current items in their order, relabels the matching one, and reruns setup so the
 * layout reflects the new label.
 */
public final void refreshItem(Component item, String label) {
    Vector items = new Vector();
    for(int i=0;i<this.items.size();i++) {
        Component li = getItem(i);
        if(item == li) {
            li.setLabel(label);
        }
        items.addElement(li);
    }
    setup(_title,items,this.m_menuWidth,this.baseY,this.listener,this.compact);
  }

public final void resize(Vector vector, int width, int height) {
	super.setBounds(canvas,width,height);
	setup(this._title,vector,width,height,this.listener,this.compact);
	
}

/**
 * A tap outside the panel dismisses it. A normal menu checks this only while no submenu is open,
 * testing the column from menuLeft to menuRight and the area above the panel top. A compact menu
 * tests the view rectangle starting at the origin.
 */
public final void handlePointer(int x, int y) {
	int menuLeft  = (!Resources.rtl) ? m_menuWidth - this.getViewWidth() : 0;
	int menuRight  = (Resources.rtl) ? this.getViewWidth() : m_menuWidth;
	
	if(!compact) {

	  if(null == submenu 
			  && (x < menuLeft || x > menuRight || y < (baseY-getViewHeight()))) 
	  {
			
		dismiss();
		return;
	  }
	}
	if(compact) {
		if(x < 0 || x > this.getViewWidth() || y < 0 || y >= this.getViewHeight()) {
			
			dismiss();
			return;
		}
	}
	if(!compact)
	{
		// For a normal menu, the tap is shifted into the active panel's frame. Horizontally it
		// moves by the gap between the menu width and the panel width (except in right-to-left
		// mode); vertically the panel top becomes 0. Example: baseY 200 and panel height 60 turn a
		// tap at y 170 into 30.
		int menuWidth = this.submenu != null ? this.submenu.getViewWidth() : this.getViewWidth();
		int menuHeight = this.submenu != null ? this.submenu.getViewHeight() : this.getViewHeight();
		
		if(!Resources.rtl) {
			x = x - m_menuWidth + menuWidth;
		}
		y = y - baseY + menuHeight;
	}
		if(submenu == null) {
			// A quarter of a row height is taken off y before selecting. The tap then selects an
			// item through super.handlePointer and is completed as a fire key press through
			// handleKey.
			if(y>=itemHeight/4) {
				y-=(itemHeight/4);
			}
			super.handlePointer(x,y);
			
			int key = Resources.fireKey;
			handleKey(key, Resources.getInstance().getKeyType(canvas,key));
	   }
		else {
			// With a submenu open, the tap goes to it shifted 5 pixels right and down (the compact
			// submenu sits 5 pixels in and 5 above this menu's base line), and then the whole menu
			// is dismissed.
			submenu.handlePointer(x+5,y+5);
			dismiss();
		}
}
}

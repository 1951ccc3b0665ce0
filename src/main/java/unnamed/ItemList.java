/*
 * A mailbox: the conversations of one folder as ListRows, the focused one expanded. The select
 * key opens the focused conversation; a tap flips a row's toggle box.
 */
package unnamed;

import java.util.Vector;

public final class ItemList extends AbstractMailScreen {

    public ItemList() {
        super("");
        this.backgroundColor = 0xFFFFFF;
        this.scrollable = true;
        this.commandListener = this;
    }

    /** Shows the entries from index start on; null shows an empty list. */
    public final void setItems(int start, Vector entries) {
        removeAll();
        for (int i = start; entries != null && i < entries.size(); i++) {
            ListEntry entry = (ListEntry) entries.elementAt(i);
            entry.row = new ListRow(entry, width - scrollBar.getWidth());
            entry.row.hasToggleBox = true;
            addItem(entry.row);
        }
        setSelectedIndex(items.isEmpty() ? -1 : 0);
        refresh();
    }

    boolean canFocus(Component c) {
        return true;
    }

    public final ListEntry getFocused() {
        Component c = getFocusedItem();
        return c == null ? null : ((ListRow) c).item;
    }

    public final void setSelectedIndex(int index) {
        ListEntry old = getFocused();
        if (old != null) {
            old.updateFocus(false);
        }
        if (index >= 0 && index < items.size()) {
            ((ListRow) getItem(index)).item.updateFocus(true); // expanded before it is scrolled into view
        }
        layoutItems();
        super.setSelectedIndex(index);
    }

    public final boolean handleKey(int keyCode, int type) {
        if (!isMenuOpen() && Resources.getInstance().isSelectKey(commands, keyCode) && getFocused() != null) {
            commands.openConversation(getFocused().key);
            return true;
        }
        return super.handleKey(keyCode, type);
    }
}

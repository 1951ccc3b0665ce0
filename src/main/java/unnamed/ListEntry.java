/*
 * One row's data in a mailbox list: the conversation key, its title and subtitle, and the row
 * that draws it.
 */
package unnamed;

public final class ListEntry {
    public final String key;
    public final String title;
    public final String subtitle;
    public ListRow row;

    public ListEntry(String key, String title, String subtitle) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
    }

    /** A focused entry's row shows its subtitle. */
    public void updateFocus(boolean focused) {
        if (row != null) {
            row.setExpanded(focused);
        }
    }
}

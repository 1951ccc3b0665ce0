package unnamed;

/** Receives the entry chosen in a PopupMenu. */
public interface NetworkListener {
    void onMenuItem(PopupMenu menu, MenuItem2 item);
}

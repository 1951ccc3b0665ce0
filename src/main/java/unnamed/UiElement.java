package unnamed;

/** Receives the press of a button-like item such as a TextItem2 link. */
public interface UiElement {
    void onButtonPressed(Component item);
}

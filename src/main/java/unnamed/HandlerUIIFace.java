package unnamed;

/** The MIDlet side of HandlerUI: called once the display is up. */
public interface HandlerUIIFace {
    void startPoint();
}

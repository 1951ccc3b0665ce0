package unnamed;

/** Called back by a MetadataSaveTask when its timer fires. */
public interface TimerListener {
    void onTimerFired();
}

package unnamed;

import java.util.TimerTask;

/** A timer task that tells its listener (the MetadataCache) that the save delay has passed. */
public final class MetadataSaveTask extends TimerTask {
    private final TimerListener listener;

    public MetadataSaveTask(TimerListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.onTimerFired();
    }
}

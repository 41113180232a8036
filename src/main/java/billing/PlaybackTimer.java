package billing;

public class PlaybackTimer {

    public enum TimerState {
        STARTED,
        PAUSED;

        private TimerState() {
        }
    }

    /**
     * Volatile, so a state change written on one thread is seen by other threads without locking.
     */
    public volatile TimerState state;

    public long lastStart;
    public long elapsed;
    public final Listener listener;

    public interface Listener {
    }

    public static class NoOpListener implements Listener {
        public NoOpListener() {
        }
    }

    public PlaybackTimer(Listener listener) {
        this.listener = listener;
        // A new timer always starts paused.
        state = TimerState.PAUSED;
    }

}

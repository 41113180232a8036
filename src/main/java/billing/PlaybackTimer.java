/*
 * Measures running time with the uptime clock. updateState moves the timer between STARTED and
 * PAUSED, and each STARTED-to-PAUSED switch adds the time since lastStart to elapsed. The timer
 * begins PAUSED, so the first start sets lastStart.
 */
package billing;

import android.os.SystemClock;

public class PlaybackTimer {

    public enum TimerState {
        STARTED,
        PAUSED;

        private TimerState() {
        }
    }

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
        state = TimerState.PAUSED;
    }

    /**
     * Moves the timer to the state of that ordinal (0 started, 1 paused); the time spent started
     * adds up in elapsed.
     */
    public void updateState(int newState) {
        // The argument is an ordinal: any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        TimerState next = TimerState.values()[newState];
        long now = SystemClock.uptimeMillis();
        if (state == TimerState.STARTED && next == TimerState.PAUSED) {
            // For example, a start at 1000 ms and a pause at 4500 ms add 3500; a second pause adds
            // nothing, because the state is already PAUSED.
            elapsed += now - lastStart;
        } else if (state == TimerState.PAUSED && next == TimerState.STARTED) {
            lastStart = now;
        }
        state = next;
    }

}

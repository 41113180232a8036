/*
 * Callback over a shared counter. Each result decrements the shared array slot, and only the
 * result that brings it to exactly zero is forwarded to next.
 */
package billing;

public final class CountdownCallback implements ResultCallback {
    public final int[] remaining;

    public final ResultCallback next;

    @Override
    public final void onResult(Object o) {
        Integer code = (Integer) o;
        remaining[0]--;
        if (remaining[0] == 0) {
            next.onResult(code);
        }
    }

    public CountdownCallback(int[] remaining, ResultCallback next) {
        this.remaining = remaining;
        this.next = next;
    }
}

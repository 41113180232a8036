// Stand-in for Retrofit's Response (minified as y): the HTTP response and, for a 2xx, its body
// converted.
package n;

public final class y<T> {
    public final okhttp3.Response raw;
    public final T body;

    public y(okhttp3.Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }
}

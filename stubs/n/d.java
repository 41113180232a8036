// Stand-in for Retrofit's Call (minified as d): one HTTP request that can be sent once, or cloned.
package n;

public interface d<T> extends Cloneable {
    /** Sends the request; the callback gets the outcome (enqueue). */
    void a(f<T> callback);

    d<T> clone();
}

// Stand-in for Retrofit's Callback (minified as f).
package n;

public interface f<T> {
    void onResponse(d<T> call, y<T> response);

    void onFailure(d<T> call, Throwable t);
}

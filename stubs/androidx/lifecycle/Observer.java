// Stand-in for androidx.lifecycle.Observer (the lifecycle library is served only as an AAR).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}

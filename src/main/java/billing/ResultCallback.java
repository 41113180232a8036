/*
 * Declares a generic callback interface whose single method receives one value of type T.
 */
package billing;

public interface ResultCallback<T> {

    void onResult(T result);
}

// Stand-in for the Facebook SDK's FacebookCallback under its minified name: a() is onCancel,
// b(error) onError, c(result) onSuccess.
package i.e;

public interface d0<T> {
    void a();

    void b(f0 error);

    void c(T result);
}

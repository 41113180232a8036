/*
 * Declares an empty interface in the billing package, so implementing classes need to provide no
 * methods.
 */
package billing;

public interface ResultHandler {
}

/*
 * Immutable pair of a numeric error code and message, handed to load-failure callbacks.
 */
package billing;

public class AdError {
    public final int code;
    public final String message;
    
    public AdError(int errorCode, String errorMessage) {
        this.code = errorCode;
        this.message = errorMessage;
    }
}

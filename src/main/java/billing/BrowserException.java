/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package billing;

public class BrowserException extends Exception {

	public BrowserException(String message) {
		super(message);
	}
}

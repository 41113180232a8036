/*
 * Holds a single static SharedState field and no other state or behavior.
 */
package billing;

public class SharedState {

	public static SharedState instance;

}

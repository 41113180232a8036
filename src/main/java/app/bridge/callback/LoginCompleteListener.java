/*
 * Completion listener for a Play services task that takes no action; the shared INSTANCE serves
 * wherever a listener is required.
 */
package app.bridge.callback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LoginCompleteListener implements OnCompleteListener {
    public static final LoginCompleteListener INSTANCE = new LoginCompleteListener();

    @Override
    public final void onComplete(Task task) {
    }
}

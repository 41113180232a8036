/*
 * Dialog button handler that passes its stored message to the display controller's handleAction.
 * The pressed button index is ignored, so every button triggers the same action.
 */
package billing;

import ads.mraid.core.view.DisplayController;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final DisplayController displayController;
    public final String message;

    public DialogClickListener(DisplayController displayController, String message) {
        this.displayController = displayController;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.displayController.handleAction(this.message);
    }
}

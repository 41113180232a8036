/*
 * Editor-action listener for a Cocos2dx edit text that hides its enclosing edit box unless the
 * flag a is set.
 */
package app.ui.editbox;

import android.view.KeyEvent;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxEditBox;

public class EditorActionListener implements TextView.OnEditorActionListener {
	public final Cocos2dxEditBox.Cocos2dxEditText editText;

	public EditorActionListener(Cocos2dxEditBox.Cocos2dxEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {
		if (!editText.a) {
			editText.this$0.hide();
		}
		// Returning false leaves the action unconsumed, so the default handling still runs.
		return false;
	}
}

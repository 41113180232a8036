package support.binding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Binding adapter for a TextView's text.
 */
public class TextBindings {
    /**
     * Sets the text only when it differs from the shown one, so a rebind keeps an EditText's
     * cursor and selection. A null text counts as empty.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == null ? oldText.length() == 0 : TextUtils.equals(text, oldText)) {
            return;
        }
        view.setText(text);
    }
}

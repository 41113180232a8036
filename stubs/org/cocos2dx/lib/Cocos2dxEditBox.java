// Stand-in for the Cocos2d-x engine's edit box: a hidden edit text over the GL view, with the
// engine's listeners (app.ui.editbox) registered on it. The fields that those listeners read are
// public here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ui.editbox.EditorActionListener;
import app.ui.editbox.GlobalLayoutListener;

public class Cocos2dxEditBox {
    public Cocos2dxEditText mEditText;

    public Cocos2dxEditBox(Activity context, FrameLayout frameLayout) {
        RelativeLayout layout = new RelativeLayout(context);
        mEditText = new Cocos2dxEditText(this, context);
        layout.addView(mEditText, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(layout);
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        mEditText.setVisibility(View.INVISIBLE);
    }

    public static class Cocos2dxEditText extends EditText {
        /** Multi-line input. */
        public boolean a;
        /** The soft keyboard is shown. */
        public boolean f;
        /** Screen height. */
        public int g;
        /** Top margin of the edit text once placed above the keyboard. */
        public int h;
        public Cocos2dxEditBox this$0;

        public Cocos2dxEditText(Cocos2dxEditBox editBox, Activity context) {
            super(context);
            this$0 = editBox;
            g = context.getResources().getDisplayMetrics().heightPixels;
            setVisibility(View.INVISIBLE);
            setOnEditorActionListener(new EditorActionListener(this));
            getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
    }
}

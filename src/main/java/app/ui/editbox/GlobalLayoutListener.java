package app.ui.editbox;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxEditBox;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final Cocos2dxEditBox.Cocos2dxEditText editText;

	public GlobalLayoutListener(Cocos2dxEditBox.Cocos2dxEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		editText.getWindowVisibleDisplayFrame(r);

		int heightDiff = editText.getRootView().getHeight() - (r.bottom - r.top);
		// Set f when the visible frame shrinks by more than g / 4;
		// clear it and hide the edit box once it grows back.
		if (heightDiff > editText.g / 4) {
			if (!editText.f)
				editText.f = true;
		} else if (editText.f) {
			editText.f = false;
			editText.this$0.hide();
		}

		// Position the edit text once, the first time the visible bottom differs from the root view height.
		if (editText.h == 0 && r.bottom != editText.getRootView().getHeight()) {
			editText.h = r.bottom;
			RelativeLayout.LayoutParams edittextLayoutParam = (RelativeLayout.LayoutParams)editText.this$0.mEditText.getLayoutParams();

			edittextLayoutParam.topMargin = editText.h - editText.getHeight();

			editText.setLayoutParams(edittextLayoutParam);
			editText.requestLayout();
		}
	}
}

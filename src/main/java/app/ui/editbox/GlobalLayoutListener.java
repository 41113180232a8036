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
		Cocos2dxEditBox.Cocos2dxEditText editBox = editText;
		editBox.getWindowVisibleDisplayFrame(r);

		int heightDiff = editBox.getRootView().getHeight() - (r.bottom - r.top);
		// Set f when the visible frame shrinks by more than g / 4;
		// clear it and hide the edit box once it grows back.
		if (heightDiff > editBox.g / 4) {
			if (!editBox.f)
				editBox.f = true;
		} else if (editBox.f) {
			editBox.f = false;
			editBox.this$0.hide();
		}

		// Position the edit text once, the first time the visible bottom differs from the root view height.
		if (editBox.h == 0 && r.bottom != editBox.getRootView().getHeight()) {
			editBox.h = r.bottom;
			RelativeLayout.LayoutParams edittextLayoutParam = (RelativeLayout.LayoutParams)editBox.this$0.mEditText.getLayoutParams();

			edittextLayoutParam.topMargin = editBox.h - editBox.getHeight();

			editBox.setLayoutParams(edittextLayoutParam);
			editBox.requestLayout();
		}
	}
}

// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (served only as an AAR). The
// layouts give it no constraints, and an unconstrained child sits at the top-left corner, as in
// this FrameLayout.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

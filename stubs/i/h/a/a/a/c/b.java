// Stand-in for the ad measurement SDK's ad session (minified as b). Ad measurement is an outside
// service and is not rebuilt: the session keeps what it is told and prints it as
// "measurement: ...".
package i.h.a.a.a.c;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class b {
    public final f_2 creativeType;
    public View adView;
    public final List<View> friendlyObstructions = new ArrayList<>();
    public boolean started;

    public b(f_2 creativeType) {
        this.creativeType = creativeType;
        System.out.println("measurement: session " + creativeType);
    }

    /** Adds a view drawn over the ad (a control) that does not count as hiding it. */
    public void a(View view) {
        friendlyObstructions.add(view);
    }

    /** Registers the view that shows the ad. */
    public void c(View view) {
        adView = view;
        System.out.println("measurement: ad view " + (view == null ? null : view.getClass().getSimpleName()));
    }

    /** Starts the session. */
    public void d() {
        started = true;
        System.out.println("measurement: start " + creativeType);
    }
}

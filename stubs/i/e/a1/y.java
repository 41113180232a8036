// Stand-in for the Facebook SDK's AppEventsLogger under its minified name (an analytics service):
// activateApp (a.b) prints "facebook: activate app".
package i.e.a1;

import android.app.Application;

public class y {
    public static final Companion a = new Companion();

    public static final class Companion {
        /** activateApp */
        public void b(Application application, String applicationId) {
            System.out.println("facebook: activate app");
        }
    }
}

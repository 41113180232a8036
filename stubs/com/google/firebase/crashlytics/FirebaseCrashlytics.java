// Stand-in for Firebase Crashlytics (an outside service). It sends nothing: each recorded
// exception is printed as "crashlytics: <exception>".
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        System.out.println("crashlytics: " + throwable);
    }
}

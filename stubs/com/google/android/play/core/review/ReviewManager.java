// Stand-in for Play In-App Review (an app-store service). No review dialog is shown: a request
// gives a ReviewInfo and a launch completes, each printed as "review: …".
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        System.out.println("review: request");
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        System.out.println("review: launch");
        return Tasks.forResult(null);
    }
}

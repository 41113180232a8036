// Stand-in for Play In-App Review's ReviewInfo (an app-store service): the right to show one review.
package com.google.android.play.core.review;

public class ReviewInfo {
}

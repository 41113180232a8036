/*
 * Fans each lifecycle callback of the host activity out to the registered SDKClass objects, in
 * list order, through one shared instance. Each forwarding method loops over the same list and
 * passes its arguments through unchanged. The host must therefore call the matching method from
 * each of its own callbacks, and call init first when the SDKs need a context before anything
 * else.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the host activity's lifecycle on to the SDKs registered with it. This build registers
 * none, so each call reaches no one.
 */
public class SDKWrapper {
    /** One SDK that follows the host activity. */
    public interface SDKClass {
        void init(Context context);
        void setGLSurfaceView(GLSurfaceView view, Context context);
        void onResume();
        void onPause();
        void onDestroy();
        void onBackPressed();
        /**
         * Gets the same Intent the host received, so any SDK can read or react to its extras.
         */
        void onNewIntent(Intent intent);
        void onRestart();
        void onStop();
        void onStart();
        void onConfigurationChanged(Configuration newConfig);
        void onSaveInstanceState(Bundle outState);
        void onRestoreInstanceState(Bundle savedInstanceState);
        /**
         * Receives every activity result the host gets, so each SDK must check requestCode itself
         * to pick out its own results.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SDKWrapper INSTANCE = new SDKWrapper();

    /**
     * Read only by the forwarding loops. An exception thrown by one SDK ends that loop, and the
     * SDKs after it miss that callback.
     */
    private final List<SDKClass> sdkClasses = new ArrayList<>();

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        for (SDKClass sdk : sdkClasses) sdk.init(context);
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        for (SDKClass sdk : sdkClasses) sdk.setGLSurfaceView(view, context);
    }

    public void onResume() {
        for (SDKClass sdk : sdkClasses) sdk.onResume();
    }

    public void onPause() {
        for (SDKClass sdk : sdkClasses) sdk.onPause();
    }

    public void onDestroy() {
        for (SDKClass sdk : sdkClasses) sdk.onDestroy();
    }

    public void onBackPressed() {
        for (SDKClass sdk : sdkClasses) sdk.onBackPressed();
    }

    public void onNewIntent(Intent intent) {
        for (SDKClass sdk : sdkClasses) sdk.onNewIntent(intent);
    }

    public void onRestart() {
        for (SDKClass sdk : sdkClasses) sdk.onRestart();
    }

    public void onStop() {
        for (SDKClass sdk : sdkClasses) sdk.onStop();
    }

    public void onStart() {
        for (SDKClass sdk : sdkClasses) sdk.onStart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKClass sdk : sdkClasses) sdk.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SDKClass sdk : sdkClasses) sdk.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SDKClass sdk : sdkClasses) sdk.onRestoreInstanceState(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKClass sdk : sdkClasses) sdk.onActivityResult(requestCode, resultCode, data);
    }
}

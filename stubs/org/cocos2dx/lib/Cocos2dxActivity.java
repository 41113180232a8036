// Stand-in for the Cocos2d-x engine's host activity (the engine is a host program, not rebuilt here).
// It sets up the frame layout with the view from onCreateView() and runs GL-thread work on one
// worker thread named "GLThread".
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    protected FrameLayout mFrameLayout;
    protected Cocos2dxEditBox mEditBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine runs once per task: a second instance finishes at once.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(onCreateView());
        mEditBox = new Cocos2dxEditBox(this, mFrameLayout);
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }

    public void setKeepScreenOn(boolean value) {
        runOnUiThread(() -> {
            if (value) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}

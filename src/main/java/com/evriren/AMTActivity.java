/*
 * Owns the game thread and the main view, and relays every lifecycle step and activity result to
 * GameCenter. GameCenter hears after super on the way up (start, resume, result) and before super
 * on the way down (pause, stop, destroy). On destroy the game thread stops only after GameCenter
 * has been told.
 */
package com.evriren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.evriren.game_center.GameCenter;

/**
 * The activity that Android launches. It runs the game thread, on which the native core gets its
 * callbacks, creates GameCenter's implementation and hands its lifecycle and results on to it.
 */
public class AMTActivity extends Activity {
    private static AMTActivity sInstance = null;
    private HandlerThread mGameThread;
    private Handler mGameHandler;
    private FrameLayout mMainView;

    public static AMTActivity get() {
        return sInstance;
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super and before GameCenter.create(), so code run during creation already
        // finds this activity through get().
        sInstance = this;
        super.onCreate(savedInstanceState);
        this.mGameThread = new HandlerThread("GameThread");
        this.mGameThread.start();
        // getLooper waits until the started thread has its looper. The handler built on it is what
        // runInGameThread posts to, so those runnables run in order on that one thread.
        this.mGameHandler = new Handler(this.mGameThread.getLooper());
        // The renderer is not part of this project, so the main view is a plain container.
        this.mMainView = new FrameLayout(this);
        this.setContentView(this.mMainView);
        // Runs after setContentView, so the implementation it creates can already reach
        // getMainView().
        GameCenter.create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameCenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameCenter.onResume();
    }

    @Override
    protected void onPause() {
        GameCenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        GameCenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        GameCenter.onDestroy(this);
        // quit() drops whatever is still queued, so a runnable posted through runInGameThread from
        // here on never runs.
        this.mGameThread.quit();
        // The static is cleared only while it still points here, because a newer instance may
        // already have replaced it.
        if (sInstance == this) {
            sInstance = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameCenter.onActivityResult(requestCode, resultCode, data);
    }

    public void runInGameThread(Runnable runnable) {
        // After the thread has quit, post returns false; that result is ignored, so the runnable
        // is silently lost.
        this.mGameHandler.post(runnable);
    }

    public View getMainView() {
        return this.mMainView;
    }
}

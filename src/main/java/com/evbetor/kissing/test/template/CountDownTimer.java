package com.evbetor.kissing.test.template;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main looper, calling onTick every countDownInterval and onFinish at the end.
 * Unlike android.os.CountDownTimer it can be paused, keeping the time left, and resumed from there.
 */
public abstract class CountDownTimer {

    /**
     * The full span start() counts down from; a paused timer resumes from mMillisLeft instead.
     */
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mStopTimeInFuture;
    private long mMillisLeft;
    private boolean mRunning;
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Measured against a fixed stop time, so a tick that runs late does not push the
            // finish back.
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                onFinish();
            } else {
                onTick(millisLeft);
                // The last wait is cut to the time left, so onFinish comes on time: 300 ms left
                // with a 1000 ms interval waits 300 ms.
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public CountDownTimer start() {
        run(mMillisInFuture);
        return this;
    }

    public void cancel() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mPaused = false;
    }

    /** Stops a running timer and keeps the time left for resume(). */
    public void pause() {
        if (mRunning) {
            mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            // cancel() clears mPaused, so the flag is set only after it.
            cancel();
            mPaused = true;
        }
    }

    /** Goes on from the time left at pause(); a timer that was not paused stays as it is. */
    public void resume() {
        if (mPaused) {
            run(mMillisLeft);
        }
    }

    private void run(long millis) {
        // Cancels first, so starting twice never leaves two tick chains posted.
        cancel();
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        // Posted rather than called, so the first onTick runs on the next looper turn.
        mHandler.post(mTick);
    }
}

/*
 * Shows a move timer as a progress bar that drains from 600 toward 0 over 60 seconds, one step per
 * 100 ms tick. startCountdows runs the normal phase. When it expires, finished() reports
 * timerFinished and starts a timeout phase with another drawable, which reports timeoutTick about
 * once a second and timeoutFinished at its end. The flags set when a phase starts decide which
 * case finished() takes and whether the listener is told, and stop() cancels whichever timer is
 * running.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torvivex.viergewinntmultiplayer.R;

public class TimeProgress extends ProgressBar {

    /**
     * 60 s at one tick per 100 ms gives about 600 ticks, one progress step each, so the bar nears
     * 0 as the timer ends.
     */
    private static int MAX = 600;
    private static int TIME = 60;
    private ProgressBar _instance;
    CountDownTimer _timer;
    private boolean _isMyMove = true;
    private boolean _isTimeOut;


    public interface ITimeListener {
        void timerFinished();
        void timeoutFinished();
        void timeoutTick();
    }
    private ITimeListener _listener = null;

    public TimeProgress(Context context) {
        super(context);
        init();
    }


    public TimeProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TimeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setTimeoutListener(ITimeListener listener) {
        _listener = listener;
    }

    private void init() {
        _instance = this;
        setMax(MAX);
        _instance.setProgress(MAX);
        // Built here but not started, so _timer is never null when a start method or stop()
        // cancels it.
        _timer = new CountDownTimer(TIME * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                decreaseProgress();
            }

            @Override
            public void onFinish() {
                finished();
            }
        };
    }

    private void decreaseProgress() {
        _instance.setProgress(_instance.getProgress() - 1);
    }

    /**
     * Each call resets the bar to full and cancels any running timer before starting a fresh one,
     * so a new move restarts the count at 60 s.
     */
    public void startCountdows(boolean isMyMove) {

        _isTimeOut= false;
        _isMyMove = isMyMove;
        _instance.setProgress(MAX);
        _instance.setProgressDrawable(getResources().getDrawable(R.drawable.myprogrogress));
        _timer.cancel();
        _timer = new CountDownTimer(TIME * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                decreaseProgress();

            }

            @Override
            public void onFinish() {
                finished();
            }
        }.start();
    }

    public void startTimeout() {
        _isTimeOut =true;
        _instance.setProgress(MAX);
        _instance.setProgressDrawable(getResources().getDrawable(R.drawable.myprogrogress_timeout));
        _timer.cancel();
        _timer = new CountDownTimer(TIME * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                decreaseProgress();
                timeoutTick();

            }

            @Override
            public void onFinish() {
                finished();
            }
        }.start();
    }

    public void stop() {
        _timer.cancel();
    }

    private void timeoutTick() {
        // Progress drops by one per tick, so a multiple of 10 comes every tenth tick, roughly once
        // a second.
        if (_isMyMove && _listener != null && _instance.getProgress() % 10 == 0) {
            _listener.timeoutTick();
        }
    }

    private void finished() {
        // The normal phase always chains into the timeout phase, even on the opponent's move; only
        // the listener calls depend on _isMyMove.
        if (!_isTimeOut) {
            if (_isMyMove && _listener != null) {
                _listener.timerFinished();
            }
            startTimeout();
        }
        else {
            if (_isMyMove && _listener != null) {
                _listener.timeoutFinished();
            }
        }
    }

}

package de.dalmelor.martin.gameapi;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * This class pulls the server to {@link HttpPostRequest} with one thread in a given interval.
 */
public class PullThread {

    /* ---------- Variables ---------- */

    private Handler postHandler = new Handler();
    private Runnable pullRunnable;
    private Thread pullThread;
    private boolean isPullRunning;
    private long pullDelay;
    private ServerRequest request;
    private boolean isTaskRunning;
    private ProgressDialog dialog;
    private boolean isPaused;

    /* ---------- Constructor ---------- */
    public PullThread(ServerRequest request, long pullDelay, ProgressDialog dialog) {
        // pullDelay is in milliseconds, since it goes straight to Thread.sleep.
        this.pullDelay = pullDelay;
        this.request = request;
        isTaskRunning = false;
        this.dialog = dialog;
        this.isPaused = false;
    }

    /* ---------- Methods ---------- */
    public void setAuth(Auth auth) {
        this.request.setAuth(auth);
    }

    /**
     * Start the pull request with a thread to connect to the server in a given interval.
     * You will get the server responses with the returned String in the listener. If the pull
     * is already running, this call does nothing. The requests are started on the thread
     * that created this object.
     * @param pullReceiveListener Returns you the server responses and onError your error, like
     *                            internet connection or server is temporary not available.
     */
    public void startPull(final HttpPostRequest.HttpPostRequestListener pullReceiveListener) {
        // Every outcome clears isTaskRunning so the loop can schedule the next request. This
        // listener is built even when the pull is already running, and is then discarded.
        final HttpPostRequest.HttpPostRequestListener innerListener = new HttpPostRequest.HttpPostRequestListener() {
            @Override
            public void onResponseReceived(String responseText) {
                isTaskRunning = false;
                if (pullReceiveListener != null)
                    pullReceiveListener.onResponseReceived(responseText);
            }

            @Override
            public void onError(Exception e) {
                isTaskRunning = false;
                if (pullReceiveListener != null)
                    pullReceiveListener.onError(e);
            }

            @Override
            public void onCancelled() {
                isTaskRunning = false;
                if (pullReceiveListener != null)
                    pullReceiveListener.onCancelled();
            }

            @Override
            public void onResponseReceived(ServerResponse response) {
                isTaskRunning = false;
                if (pullReceiveListener != null)
                    pullReceiveListener.onResponseReceived(response);
            }

            @Override
            public void onErrorMessage(String errorMessage) {
                isTaskRunning = false;
                if (pullReceiveListener != null)
                    pullReceiveListener.onErrorMessage(errorMessage);
            }
        };

        if (isPullRunning) {
            return;
        }
        isPullRunning = true;
        pullRunnable = new Runnable() {
            @Override
            public void run() {
                // The background thread only schedules. Each request is posted to postHandler and
                // so runs on the thread that created this object. A thread that stopPull let go ends,
                // even when startPull has begun a new one meanwhile.
                while (isPullRunning && pullThread == Thread.currentThread()) {
                    if (!isTaskRunning) {
                        postHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isPaused) {
                                    isTaskRunning = true;
                                    ServerRequest.doRequest(request, innerListener, dialog);
                                }
                            }
                        });
                    }
                    try {
                        // One check per pullDelay. While a request is still running, the loop only
                        // sleeps, so a slow response delays the next request instead of
                        // overlapping it.
                        Thread.sleep(pullDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        pullThread = new Thread(pullRunnable);
        pullThread.start();
    }

    /**
     * To stop the pull request thread you´ll call this funktion.
     * @see #startPull(HttpPostRequest.HttpPostRequestListener)
     */
    public void stopPull() {
        // The loop ends only after its current sleep, because the thread is not interrupted. A
        // request already in flight still reports to the listener.
        isPullRunning = false;
        pullRunnable = null;
        pullThread = null;
        isTaskRunning = false;
        // Damit der spinner endet, falls er gerade aktiv ist.
        try {
            // dialog may be null or already gone. Any exception here is ignored.
            dialog.dismiss();
        } catch (Exception e) {}
    }

    /**
     * To pause the pull request you´ll call this funktion. No request to the server will be executed.
     * @see #repausePull()
     * @see #stopPull()
     * @see #startPull(HttpPostRequest.HttpPostRequestListener)
     */
    public void pausePull() {
        // Only the posted runnable checks this flag. The thread keeps looping while paused.
        this.isPaused = true;
    }

    /**
     * Repause the pull request thread. To pause the thread you´ll call {@link #pausePull()}
     * @see #pausePull()
     * @see #stopPull()
     * @see #startPull(HttpPostRequest.HttpPostRequestListener)
     */
    public void repausePull() {
        // Has no effect when the pull is not paused.
        if (this.isPaused)
            this.isPaused = false;
    }

}

/*
 * Wraps one HttpPostTask. The constructor serializes the request at once and maps the task's three
 * callbacks onto the five of HttpPostRequestListener, and execute then starts the task. With a
 * null listener every callback does nothing. A received body reaches the listener twice: first as
 * the raw string, then, after parsing, as a ServerResponse or as an error.
 */
package de.dalmelor.martin.gameapi;

import android.app.ProgressDialog;

import com.google.gson.Gson;

/**
 * Posts a {@link ServerRequest} with {@link HttpPostTask} and turns the answer into a
 * {@link ServerResponse}. An answer whose status is not ok goes to onErrorMessage with the server's
 * message; a body that is no response goes to onError.
 */
public class HttpPostRequest {

    public interface HttpPostRequestListener {
        void onResponseReceived(String result);

        void onResponseReceived(ServerResponse response);

        void onErrorMessage(String errorMessage);

        void onError(Exception e);

        void onCancelled();
    }

    private HttpPostTask task;

    public HttpPostRequest(String url, ServerRequest request, final HttpPostRequestListener listener, ProgressDialog dialog) {
        task = new HttpPostTask(url, request.toJSON(), new HttpPostTask.HttpPostListener() {
            @Override
            public void onResponseReceived(String result) {
                if (listener == null)
                    return;
                listener.onResponseReceived(result);
                ServerResponse response;
                try {
                    // Gson throws a RuntimeException on malformed JSON; it goes to onError and
                    // does not escape the callback.
                    response = new Gson().fromJson(result, ServerResponse.class);
                } catch (RuntimeException e) {
                    listener.onError(e);
                    return;
                }
                // Gson returns null for an empty body, and an object without a status leaves
                // status null; both count as no response.
                if (response == null || response.getStatus() == null) {
                    listener.onError(new IllegalStateException("No response: " + result));
                } else if (!response.getStatus().isOK()) {
                    listener.onErrorMessage(response.getStatus().getMessage());
                } else {
                    listener.onResponseReceived(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null)
                    listener.onError(e);
            }

            @Override
            public void onCancelled() {
                if (listener != null)
                    listener.onCancelled();
            }
        }, dialog);
    }

    public void execute() {
        task.execute();
    }
}

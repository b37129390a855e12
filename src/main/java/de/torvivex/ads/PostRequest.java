/*
 * Sends a string payload to a server as a Volley POST form request. Each instance is built once
 * with the URL, the listeners and the payload, and an optional tag that callers can use to find or
 * cancel it through the Volley queue. Volley calls getParams when it builds the request body, so
 * the payload is form-encoded under a single fixed key.
 */
package de.torvivex.ads;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PostRequest extends StringRequest {

    private static final int TIMEOUT = 60 * 1000;
    /**
     * The request gets a 60-second timeout and up to 100 retries, with a backoff multiplier of
     * 1.0.
     */
    private static final int RETRIES = 100;

    private static final String ARGUMENT_POSTDATA = "postData";
    private static final RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT, RETRIES, 1.0f);
    private String postData;

    public PostRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String postData) {
        // Passes a null tag, so the request has no tag.
        this(url, listener, errorListener, postData, null);
    }

    public PostRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String postData, Object tag) {
        super(Method.POST, url, listener, errorListener);

        this.postData = postData;

        setTag(tag);
        // Every instance is given the same static policy object.
        setRetryPolicy(retryPolicy);
    }

    /**
     * Sends the post data as a form parameter
     * */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> map = new HashMap<String, String>();
        // A null payload is still put into the map under the key.
        map.put(ARGUMENT_POSTDATA, postData);

        return map;
    }
}

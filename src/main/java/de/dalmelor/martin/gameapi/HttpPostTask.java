/*
 * Sends one HTTP POST with a single UTF-8 form field on an AsyncTask and returns the whole
 * response body as a string. doInBackground runs off the UI thread and turns each failure into a
 * null result, keeping the exception in error. onPostExecute or onCancelled then runs on the UI
 * thread, dismisses the optional progress dialog that onPreExecute showed, and passes the result
 * to handleResult. handleResult picks exactly one listener callback. Timeouts come from static
 * defaults copied in the constructor.
 */
package de.dalmelor.martin.gameapi;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Dieser Task schickt einen Post-Request an den Server mit einem String über den Namen postData.
 */
public class HttpPostTask extends AsyncTask<Void, Void, String> {

	static protected final String debugTag = HttpPostTask.class.getName();
	
	/* ---------- Konstanten ---------- */

    private static final String TAG_REQUEST = "postData";

    /**
     * A new default affects only tasks constructed afterwards, because the constructor copies it
     * into connection_timeout.
     */
    private static int CONNECTION_TIMEOUT = 1000 * 15;
	public static void setConnectionTimeout(int milliseconds) {
		CONNECTION_TIMEOUT = milliseconds;
	}
	
    private static int SO_TIMEOUT = 1000 * 30;
    public static void setSoTimeout(int milliseconds) {
    	SO_TIMEOUT = milliseconds;
    }
	
	/* ---------- Variablen ---------- */
	
	protected HttpPostListener listener;

    private ProgressDialog dialog;

    private String urlString;

    private String data;

    private int connection_timeout;

    private int so_timeout;

    protected Exception error;

	/* ---------- Konstruktor ---------- */

	public HttpPostTask(String urlString, String data, HttpPostListener listener, ProgressDialog dialog) {
        this.urlString = urlString;
		this.data = data;
        this.connection_timeout = CONNECTION_TIMEOUT;
        this.so_timeout = SO_TIMEOUT;
		this.listener = listener;
        this.error = null;
        this.dialog = dialog;
	}

	/* ---------- Methoden ---------- */

	@Override
	protected String doInBackground(Void... params) {
		// create http parameters
        HttpParams parameters = new BasicHttpParams();
        HttpProtocolParams.setContentCharset(parameters, "UTF-8");
        HttpProtocolParams.setHttpElementCharset(parameters, "UTF-8");
        // The connection timeout bounds establishing the connection, and the socket timeout bounds
        // each wait for data: 15 s and 30 s by default.
        HttpConnectionParams.setConnectionTimeout(parameters, connection_timeout);
        HttpConnectionParams.setSoTimeout(parameters, so_timeout);

        // create client
		HttpClient client = new DefaultHttpClient(parameters);
		
		// create post
        HttpPost post = new HttpPost(urlString);
        post.setParams(parameters);

		// create string entity & add requesting
		NameValuePair valuePair = new BasicNameValuePair(TAG_REQUEST, data);
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(valuePair);
		UrlEncodedFormEntity input = null;
		// UTF-8 is a charset every Java platform must support, so this catch only satisfies the
		// checked exception.
		try {
			input = new UrlEncodedFormEntity(values, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
            this.error = e;
			return null;
		}
		post.setEntity(input);
		
		// execute post
		HttpResponse response = null;
		try {
			response = client.execute(post);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
            this.error = e;
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
            this.error = e;
			return null;
		} catch (UnknownHostException e) {
			e.printStackTrace();
            this.error = e;
            return null;
		} catch (IOException e) {
            this.error = e;
            e.printStackTrace();
			return null;
		}

		// get answer
		InputStream stream = null;
		try {
			stream = response.getEntity().getContent();
		} catch (IllegalStateException e) {
			e.printStackTrace();
            this.error = e;
			return null;
		} catch (IOException e) {
			e.printStackTrace();
            this.error = e;
			return null;
		}

        // make input readable
        InputStreamReader reader = new InputStreamReader(stream);
        BufferedReader buffy = new BufferedReader(reader);

		// read input
		StringBuilder builder = new StringBuilder();
        try {
            String line;
            // readLine strips line terminators and nothing re-adds them, so a body with lines "a"
            // and "b" comes back as "ab".
            while ((line = buffy.readLine()) != null)
                builder.append(line);
        } catch (IOException e) {
            e.printStackTrace();
            this.error = e;
            return null;
        } finally {
            // Closes the connection and with it the response stream.
            client.getConnectionManager().shutdown();
        }

        // Reached only when every step succeeded, so error is still null and the listener gets
        // onResponseReceived.
        return builder.toString();
	}

    /**
     * Runs on the UI thread before doInBackground; a dialog that is already showing is left as it
     * is.
     */
    @Override
    protected void onPreExecute() {
        if (this.dialog != null && !this.dialog.isShowing())
            this.dialog.show();
    }

    /**
     * Called instead of onPostExecute after the task is cancelled, with whatever doInBackground
     * returned, possibly null.
     */
    @Override
    protected void onCancelled(String result) {
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();

        handleResult(result);
    }

    @Override
	protected void onPostExecute(String result) {
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();

        handleResult(result);
	}

    /**
     * Cancellation is checked first, so a cancelled task reports onCancelled even when a body was
     * read. Otherwise a null result or a stored exception goes to onError; for example, a timeout
     * gives null plus a ConnectTimeoutException.
     */
    protected void handleResult(String result) {
        if (null != listener) {
            if (this.isCancelled())
                listener.onCancelled();
            else if (null == result || null != this.error) {
                listener.onError(error);
            }
            else {
                listener.onResponseReceived(result);
            }
        }
    }

	/**
	 * Exactly one of these is called per finished task, on the UI thread, and only if a listener
	 * was given.
	 */
	public interface HttpPostListener {
		public void onResponseReceived(String result);
		public void onError(Exception e);
        public void onCancelled();
	}

}

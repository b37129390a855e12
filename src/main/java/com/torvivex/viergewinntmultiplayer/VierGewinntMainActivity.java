package com.torvivex.viergewinntmultiplayer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torvivex.viergewinntmultiplayer.views.BenTricks;

import de.dalmelor.martin.gameapi.ServerRequest;

/**
 * Shows the menu in mainFragment, brings up the user and reports the connectivity to the subclass.
 */
public abstract class VierGewinntMainActivity extends FragmentActivity {

	public static final String TAG = "VierGewinnt";

	private int _connectivity = -1;

	private final BroadcastReceiver _connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkConnectivity();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ServerRequest.setServerUrl(Settings.getUrl(this, R.string.game_server_url));
		new OnlineManager().start(this);
		OldUserPatcher.AskForPatch(this);

		// A restored activity gets its menu or running game back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.mainFragment, createFragMenu()).commit();
		}
		registerReceiver(_connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * The first report comes here, once the subclass's onCreate has set up what it needs.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		checkConnectivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(_connectivityReceiver);
	}

	/**
	 * Calls onConnectivityChange when the state differs from the last one reported.
	 */
	private void checkConnectivity() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		int state = info == null || !info.isConnected() ? 0 : info.getType() + 1;
		if (state != _connectivity) {
			_connectivity = state;
			onConnectivityChange(state);
		}
	}

	protected FragMenu createFragMenu() {
		return new FragMenuWithoutAds();
	}

	/**
	 * @param state 0 without a connection, else the connection's type plus one
	 */
	public abstract void onConnectivityChange(int state);

	public int GetStarts() {
		return BenTricks.getStarts(this);
	}

	public boolean allowNews() {
		return true;
	}

	/**
	 * Shows the news from the news address, when allowNews permits.
	 */
	public void showNewsBox() {
		if (!allowNews())
			return;
		final RequestQueue queue = Volley.newRequestQueue(this);
		queue.add(new StringRequest(Settings.getUrl(this, R.string.DEFAULT_NEWS_URL), new Response.Listener<String>() {
			@Override
			public void onResponse(String news) {
				queue.stop();
				if (!news.isEmpty() && !isFinishing())
					new AlertDialog.Builder(VierGewinntMainActivity.this).setMessage(news).setPositiveButton(R.string.ok, null).show();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				queue.stop();
			}
		}));
	}

	public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId, boolean addToBackStack, String tag) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.replace(containerId, fragment, tag);
		if (addToBackStack)
			ft.addToBackStack(tag);
		ft.commit();
	}

	public static void popBackStack(FragmentActivity activity) {
		activity.getSupportFragmentManager().popBackStack();
	}
}

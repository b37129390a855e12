/*
 * Builds a settings dialog whose layout comes from a subclass and whose buttons toggle the push
 * and sound preferences stored through Settings. init inflates the layout, and initButtons finds
 * the buttons, wires the rank-info dialog, fills the labels via reload and attaches the toggle
 * handlers. Each toggle writes the flipped value and then calls reload, so the label text follows
 * the stored state. Turning push on or off also sends a matching activate or deactivate request
 * with the current auth. Taps on the header are counted in presses and open a debug dialog whose
 * text can be mailed.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.torvivex.viergewinntmultiplayer.MyLogger;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.DialogSupport;
import com.torvivex.viergewinntmultiplayer.views.MyButton;

import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

public abstract class DialogSettings extends MyDialogFragment {

	public DialogSettings()
	{
		super("no header");
	}
	public DialogSettings(String header)
	{
		super(header);
	}
	MyButton btPush;
	MyButton btSound;
	MyButton rankInfo;
	
	
	@Override
	public void init(LayoutInflater inflater) {

		// The layout id comes from the subclass; inflating with a null parent leaves the view
		// unattached until addLayout puts it into the dialog's inner layout.
		View menu = inflater.inflate(getLayoutId(), null);
		initButtons(menu);
		
		addLayout(menu, null);
		
		// The header is set in onCreateView before init is called, so it is non-null here.
		getHeader().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the fourth tap on the header opens the debug info
				presses++;
				if (presses == 4)
				{
					presses = 0;
					showDebugDialog();
				}
			}
		});
	}

	/**
	 * Header tap counter; it is reset to zero on each fourth tap, so taps 4, 8 and 12 each open
	 * the debug dialog.
	 */
	int presses = 0;
	
	/**
	 * Assigns the push, sound and rank fields and runs reload; an override such as the one in
	 * DialogSettingsWithAds calls this first and then does its own lookups.
	 */
	protected void initButtons(View menu) {

		
		btPush = menu.findViewById(R.id.setiings_mbt_push);
		btSound = menu.findViewById(R.id.setiings_mbt_sound);
		rankInfo = menu.findViewById(R.id.setiings_mbt_info_rankings);
		rankInfo.setOnClick(new MyButton.OnClick() {
			
			@Override
			public void clicked() {
				DialogHelper.showDialog(new DialogRankInfo(getRes().getString(R.string.bt_settings_ranks)),
						getActivity(), DialogHelper.TAG_RANK_INFO);
			}
		});
	
		// reload runs before the handlers are attached, so the labels show the stored state as
		// soon as the dialog appears.
		reload();

		
		btPush.setOnClick(pushClick);
		btSound.setOnClick(soundClick);
		
	}
	
	/**
	 * The message is built once when the dialog opens, so it captures the push state at that
	 * moment; the positive button puts it into a mail intent shown through a chooser, and a
	 * failure to start that shows a short toast instead.
	 */
	private void showDebugDialog()
	{
		UserData user = UserManager.getInstance().getCurrentUser().getUserData();
		final String message = "User id: " +user.getUserId() +"\n" +
				"UserName: " + user.getUserName() + "\n" +
				"Is Push registered? " + Settings.isPushActivated(getActivity());
		DialogSupport.showDialog(getActivity(), "Debug Info", message, 
				"An Entwickler schicken", "Abbrechen", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						 
				        try
				        {
					    	Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
					    			Uri.fromParts("mailto", "debug@mailhost.example", null));
					        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Debug 4InARow");
					        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
					        startActivity(Intent.createChooser(sendIntent, "Send mail..."));
				        }
				        catch(Exception ex)
				        {
				        	Toast.makeText(getActivity(), "Unable to send Mail", Toast.LENGTH_SHORT).show();
				        }
					} 
				});
	}
	private void sendMail()
	{
		try
        {
			UserData user = UserManager.getInstance().getCurrentUser().getUserData();
			String message = "User id: " +user.getUserId() +"\n" +
					"UserName: " + user.getUserName();
	    	Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
	    			Uri.fromParts("mailto", "feedback@mailhost.example", null));
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback 4 In A row");
	        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
	        startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        }
        catch(Exception ex)
        {
        	Toast.makeText(getActivity(), "Unable to send Mail", Toast.LENGTH_SHORT).show();
        }
		
	} 
	
	/**
	 * Reads each flag from Settings, logs both, and formats each into its button label with the
	 * localized on or off word.
	 */
	private void reload()
	{
		MyLogger.LogEvent("Is Push: "  + Settings.isPushActivated(getActivity()));
		MyLogger.LogEvent("Is Sound: "  + Settings.isSoundActivated(getActivity()));
		btPush.setText(getRes().getString(R.string.settings_push, 
				Settings.isPushActivated(getActivity()) ? getRes().getString(R.string.on) : getRes().getString(R.string.off)));
		btSound.setText(getRes().getString(R.string.settings_sound, 
				Settings.isSoundActivated(getActivity()) ? getRes().getString(R.string.on) : getRes().getString(R.string.off)));
		
	}
	
	MyButton.OnClick pushClick = new MyButton.OnClick() {
		
		@Override
		public void clicked() {
			MyLogger.LogEvent("Setting Push");
			// The flipped value is stored first and then read back, so the branch sends the
			// request for the new state: push was off, is stored as on, and the activate request
			// goes out.
			Settings.setPushActivated(getActivity(), !Settings.isPushActivated(getActivity()));
			if (Settings.isPushActivated(getActivity()))
			{
				// No callbacks are passed, so nothing here reacts to the request's result.
				ServerRequest.doRequest(
						ServerRequest.pushActivateRequest(UserManager.getInstance().getAuth()),
						null,
						null);
			}
			else
			{
				
				ServerRequest.doRequest(
						ServerRequest.pushDeactivateRequest(UserManager.getInstance().getAuth()),
						null,
						null);
			}
			reload();
		}
	};
	
	MyButton.OnClick soundClick = new MyButton.OnClick() {
		
		@Override
		public void clicked() {
			MyLogger.LogEvent("Setting Sound");
			Settings.setSoundActivated(getActivity(), !Settings.isSoundActivated(getActivity()));
			reload();
		}
	};
	
	/**
	 * Supplies the layout inflated by init; it has to contain the push, sound and rank-info
	 * buttons looked up in initButtons.
	 */
	protected abstract int getLayoutId();
}

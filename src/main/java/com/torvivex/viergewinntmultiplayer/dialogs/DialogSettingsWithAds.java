/*
 * Extends the settings dialog with its ad layout and a remove-ads button. The button is hidden
 * unless the market is Google, disabled when ads are already removed, and otherwise forwards the
 * click to the main activity's purchase flow.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.View;

import com.torvivex.viergewinntmultiplayer.MainActivity;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.Settings;
import com.torvivex.viergewinntmultiplayer.views.MyButton;

import de.torvivex.utilslib.market.Market;

public class DialogSettingsWithAds extends DialogSettings {

	public DialogSettingsWithAds() {
		super("no header");
	}
	public DialogSettingsWithAds(String header)
	{
		super(header);
	}
	
	@Override
	protected void initButtons(View menu) {
		super.initButtons(menu);
		
		
		MyButton btRemove = menu.findViewById(R.id.setiings_mbt_remove_ad);
		if (Settings.MARKET != Market.GOOGLE)
		{
			btRemove.setVisibility(View.GONE);
			return;
		}
		// With ads already removed the button stays visible but disabled and gets no handler.
		if (Settings.isNoAD(getActivity()))
		{
			btRemove.setEnabled(false);
		}
		else
		{
			btRemove.setOnClick(new MyButton.OnClick() {
				
				// The host activity has to be MainActivity, otherwise the cast throws.
				@Override
				public void clicked() {

					((MainActivity) getActivity()).buyRemoveAds();
				}
			});
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_settings_with_ads;
	}
}

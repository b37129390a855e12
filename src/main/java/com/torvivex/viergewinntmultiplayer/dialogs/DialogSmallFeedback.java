/*
 * Shows a small feedback layout inside the dialog frame with one OK button. A listener passed to
 * the constructor takes the OK click; without one the button just closes the dialog.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.View;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.MyButton;

public class DialogSmallFeedback extends MyDialogFragment {

	/**
	 * Stays null with the first two constructors, which selects the default close action in init.
	 */
	MyButton.OnClick listener = null;
	public DialogSmallFeedback()
	{
		super();
	}
	public DialogSmallFeedback(String header)
	{
		super(header);
	}
	public DialogSmallFeedback(String header, MyButton.OnClick listener)
	{
		super(header);
		this.listener = listener;
	}

	@Override
	public void init(LayoutInflater inflater) {
		
		View menu = inflater.inflate(R.layout.dialog_small_feedback, null);
		
		MyButton ok = menu.findViewById(R.id.feedback_ok);
		if (listener == null)
		{
			ok.setOnClick(new MyButton.OnClick() {
				
				@Override
				public void clicked() {
					close();
					
				}
			});
		}
		else
		{
			// The given listener replaces closing, so the dialog stays open unless the listener
			// closes it.
			ok.setOnClick(listener);	
		}
		
		
		addLayout(menu, null);
		
	}

}

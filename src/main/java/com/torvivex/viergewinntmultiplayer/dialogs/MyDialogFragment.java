/*
 * Base dialog fragment that draws a shared frame with header text, a close button and an inner
 * linear layout, which subclasses fill. onCreateView inflates the frame, sets the header, wires
 * the close button and then calls the subclass's init, which adds its content through addLayout.
 * The inner layout is set just before init, so addLayout works from init onward. The instance is
 * retained over configuration changes, and an optional listener is told after each dismissal.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;
import com.torvivex.viergewinntmultiplayer.views.ViewMenuButton;

public abstract class MyDialogFragment extends DialogFragment {

	
	
	private String _tHeader;
	/**
	 * Set in onCreateView and null until then, so addLayout and InvalidateMe cannot run earlier.
	 */
	private LinearLayout _llInsert;
	
	private View _root;
	MyTextView _tvHeader;
	View rootView;
	
	/**
	 * Called from onDismiss after the framework's own dismissal handling.
	 */
	public interface onMyDismissListener
	{
		public void dismiss();
	}
	onMyDismissListener _dismiss = null;
	
	public void setOnDismissListener(onMyDismissListener dismissListener)
	{
		_dismiss = dismissListener;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
		super.onDismiss(dialog);
		// Any exception from the listener is swallowed, so a failing listener cannot break the
		// dismissal.
		try
		{
			if (_dismiss != null)
				_dismiss.dismiss();
		}
		catch(Exception ex)
		{
		}
		
	};
	
	/**
	 * Leaves the header null, so the layout's own header text stays.
	 */
	public MyDialogFragment()
	{

	}
	public MyDialogFragment(String header)
	{
		_tHeader = header;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		// Kept across configuration changes with its header and listeners, which no bundle holds.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		// The old window's dialog goes without its dismiss message, which would close the kept dialog.
		if (getDialog() != null && getActivity().isChangingConfigurations())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Color 0 is fully transparent, so only the frame layout shows and not the window's
		// default dialog background.
		getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(0) );
		 rootView = inflater.inflate(
	                R.layout.frag_my_dialog, container, false);
		 _tvHeader = rootView.findViewById(R.id.dialog_header);
		 
		 if (_tHeader != null)
				_tvHeader.setText(_tHeader);

		 ViewMenuButton close = rootView.findViewById(R.id.dialog_bt_close);
		 close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
				
			}
		});
		 _llInsert = rootView.findViewById(R.id.dialog_innerLayout);
		 
		 // Runs after the header, close button and inner layout are set, so subclasses can use
		 // getHeader and addLayout here.
		 init(inflater);
		 
		 return rootView;
	}
	
	public abstract void init(LayoutInflater inflater);
	
	/**
	 * A null view is ignored; null params use the inner layout's default layout parameters.
	 */
	public void addLayout(View view, LinearLayout.LayoutParams params)
	{
		if (view == null)
			return;
		if (params == null)
		{
			_llInsert.addView(view);
		}
		else
		{
			_llInsert.addView(view, params);
		}
		
		
		InvalidateMe();
		
		
		
		
	}
	/**
	 * dismiss is only called while the dialog is visible.
	 */
	public void close()
	{
		if (isVisible())
			dismiss();
	}
	
	public void InvalidateMe()
	{
		rootView.invalidate();
		_llInsert.invalidate();
	}
	public MyTextView getHeader()
	{
		return _tvHeader;
	}
	
	/**
	 * Falls back to the context's resources when the fragment has no activity.
	 */
	public Resources getRes()
	{
		if (getActivity() == null)
			return getContext().getResources();
		return getActivity().getResources();
	}
}

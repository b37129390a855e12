/*
 * A chat panel that starts hidden and shows messages in a list that keeps the newest entry in
 * view. It hands its text field and send button to the caller, which wires up sending. Messages go
 * in through addItem into a ChatAdapter, whose getView aligns each row left or right depending on
 * whether the opponent wrote it. Touching the close button hides the panel, and every change to
 * GONE also closes the soft keyboard.
 */
package com.torvivex.viergewinntmultiplayer.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.viergewinntmultiplayer.R;

import java.util.ArrayList;

public class ChatView extends RelativeLayout {

	private MyButton _btSend;
	private EditText _etMessage;
	private ListView _lvMessages;
	
	/**
	 * Holds this view so the anonymous touch listener and the inner adapter can reach it.
	 */
	private ChatView _con;


	
	
	public ChatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChatView(Context context) {
		super(context);
		initView();
	}

	private void initView() {

		_con=this;
		
		// This runs before the layout is inflated, so onVisibilityChanged sees _etMessage still
		// null, and the catch there absorbs the resulting exception.
		this.setVisibility(View.GONE);

		// The context must be an Activity, or this cast throws.
		LayoutInflater _inflater = ((Activity) getContext()).getLayoutInflater();
		_inflater.inflate(R.layout.view_chat, this, true);


		_btSend=findViewById(R.id.chat_bt_send);

		_etMessage=findViewById(R.id.chat_et_message);

		_lvMessages=findViewById(R.id.chat_listView);
		
		
		// Always-scroll transcript mode together with stacking from the bottom keeps the newest
		// message visible as items are added.
		_lvMessages.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		_lvMessages.setStackFromBottom(true);
		

		ChatAdapter customAdapter = new ChatAdapter(getContext(), R.layout.cell_chat, new ArrayList<MyMessage>());


		_lvMessages.setAdapter(customAdapter);

		ViewMenuButton btClose=findViewById(R.id.chat_bt_close);

		btClose.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Hides the panel on the press itself rather than on release and consumes the
				// event; other touch actions fall through.
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					
					_con.setVisibility(GONE);
					
					return true;
				}
				return false;
			}
		});;
		
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {

		super.onVisibilityChanged(changedView, visibility);
		
		if (visibility==GONE) {
 
			//Remove Softkeyboard
			try {
				
				InputMethodManager imm = (InputMethodManager)_con.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(_etMessage.getWindowToken(), 0);
			}
			catch (Exception ex) {
				//Do nothing
			}
		}
		
	}


	
	/**
	 * The send button and the input field are exposed so the caller can read the text and react to
	 * the button.
	 */
	public MyButton getButton() {
		
		return _btSend;
	}
	
	public EditText getEditText() {
		
		return _etMessage;
	}
	

	
	public void addItem(MyMessage message) {
		
		ChatAdapter adapter=(ChatAdapter) _lvMessages.getAdapter();
		
		// ArrayAdapter.add notifies the list of the change by default, so the new row is drawn.
		adapter.add(message);
		
		_lvMessages.invalidate();
		
	}
	
	private class ChatAdapter extends ArrayAdapter<MyMessage> {


		private Context _ctx;

		private int _resource;
		

		public ChatAdapter(Context context, int resource,
				ArrayList<MyMessage> items) {

			super(context, resource, items);

			this._ctx = context;

			this._resource = resource;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {


			final MyMessage message=getItem(position);

			
			// Wenn die ConvertView leer ist, hab...
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) _ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// ...wird ein neue ConvertView (aus einem Ressourcen XML)
				// erzeugt.
				convertView = inflater.inflate(_resource, parent, false);
			}

			// Views
			TextView tvMessage = convertView
					.findViewById(R.id.cell_chat_message);

			// Own messages sit on the left with layout weight 19, and the opponent's sit on the
			// right with weight 21.
			if (!message.is_isOpponent()) {
				
				
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,19);

				params.gravity=Gravity.LEFT;
				tvMessage.setLayoutParams(params);
			}
			else {
				
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,21);


				params.gravity=Gravity.RIGHT;
				tvMessage.setLayoutParams(params);
			}
			
			tvMessage.setText(message.get_text());
			// Each message supplies its own color resource.
			tvMessage.setTextColor(_con.getResources().getColor(message.getColorRes()));
			
			return convertView;

		}
	}

}

/*
 * Runs the game's main menu: three panels (main, settings and online) that swap with fade
 * animations, and touch listeners that start a game, open dialogs or start online actions. While
 * the fragment is resumed and an auth exists, a PullThread polls the server for incoming
 * invitations. A positive status stops that poll and shows an invite dialog; dismissing the dialog
 * sends a rejection unless the accept button ran first. Accepting invites the inviter back and
 * polls until a match, and random matchmaking polls the same way. Every game start replaces the
 * main fragment with the result of createFragGame, and the fragment passes itself to its dialogs
 * as their ILobbyActions callback.
 */
package com.torvivex.viergewinntmultiplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.torvivex.viergewinntmultiplayer.dialogs.DialogFriendList;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogHelper;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogInviteRequest;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogLevel;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogProfile;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogRankList;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogSearchGame;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogSettings;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogSmallFeedback;
import com.torvivex.viergewinntmultiplayer.dialogs.MyDialogFragment;
import com.torvivex.viergewinntmultiplayer.views.BenTricks;
import com.torvivex.viergewinntmultiplayer.views.MyButton;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;
import com.torvivex.viergewinntmultiplayer.views.ViewMenuButton;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.PullThread;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.CancelSearchGameRequest;
import de.dalmelor.martin.gameapi.requests.GetInvitationStatusRequest;
import de.dalmelor.martin.gameapi.requests.InvitationRequest;
import de.dalmelor.martin.gameapi.requests.RejectInvitationRequest;
import de.dalmelor.martin.gameapi.requests.SearchGameRequest;
import de.dalmelor.martin.gameapi.responses.Game;
import de.dalmelor.martin.gameapi.user.UserManager;

/**
 * Subclasses must supply the settings dialog through createDialogSettings and may override
 * createFragGame to supply a different game fragment.
 */
public abstract class FragMenu extends Fragment implements ILobbyActions
{
	/**
	 * Inflated frag_menu layout; every view field below is looked up from it in onCreateView.
	 */
	private View                    _root;
	/**
	 * Activity captured in onCreateView; the settings listener uses it to build dialogs and read
	 * strings.
	 */
	private Context                 _context;
	/** Hauptmenu */
	private ViewMenuButton  _btPC, _btLocale, _btOnline, _btSettings;
	/** Settingsmenu */
	private ViewMenuButton  _btSLevel, _btSProfile, _btSOptions, _btSBack;
	/** Onlinemenu */
	private ViewMenuButton  _btOPlay, _btORank, _btOFriends, _btOBack;
	/** PrivacyPolicy */
	private TextView _lnkPrivacy;
	/** Haupt-Menues */
	private LinearLayout    _llMenu, _llOptions, _llOnline;


	private DialogSearchGame    inviteDialog;//Dialog wird angezeigt, während auf einen eingeladenen Nutzer gewartet wird
	/**
	 * Created without a looper argument in onCreateView, so it posts to the thread that built the
	 * view. The game start after an accepted invitation and the delayed rejection retries run
	 * through it.
	 */
	private Handler             _backHandler;
	/**
	 * Always this fragment; profile, rank and friend dialogs receive it to call onInviteUser,
	 * onAddFriend, ondeleteFriend and onChangeNick back.
	 */
	private ILobbyActions       _actions;

	/**
	 * invitePuller polls an outgoing InvitationRequest from inviteUser, while _invitationPuller
	 * polls the status of invitations sent to this user.
	 */
	private PullThread          invitePuller, _invitationPuller;//PullThread; nach einem Freund zum Spielen suchen
	/**
	 * Greeting line; onCreateView fills or hides it, and onChangeNick updates it and makes it
	 * visible.
	 */
	MyTextView _tvWelcome;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as _actions, _backHandler and both pullers
		// alive across activity recreation, which the branch in onCreateView relies on.
		setHasOptionsMenu(true);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A restored fragment that setRetainInstance kept builds only its view anew. The fields below
		// are assigned on a fresh creation, and kept across recreation.
		if (savedInstanceState != null && _actions != null)
		{
			_root = inflater.inflate(R.layout.frag_menu, container, false);
			_context = getActivity();
		}
		else
		{
			_actions    = this;
			_backHandler = new Handler();
			_root = inflater.inflate(R.layout.frag_menu, container, false);
			_context = getActivity();
		}

		/** Hauptmenu	*/
		_btPC 		= _root.findViewById(R.id.menu_bt_single);
		_btLocale 	= _root.findViewById(R.id.menu_bt_local);
		_btOnline 	= _root.findViewById(R.id.menu_bt_online);
		_btSettings = _root.findViewById(R.id.menu_bt_settings);
		/** Settingsmenu */
		_btSLevel 	 = _root.findViewById(R.id.menu_bt_level);
		_btSProfile  = _root.findViewById(R.id.menu_bt_profile);
		_btSOptions  = _root.findViewById(R.id.menu_bt_options);
		_btSBack 	 = _root.findViewById(R.id.menu_bt_back);
		_lnkPrivacy = _root.findViewById(R.id.menu_link_privacy_policy);
		// Underlines the privacy text so that it reads as a link.
		_lnkPrivacy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		// All four settings buttons share one listener, which switches on the view id.
		_btSBack.setOnTouchListener(settingsTouchListener);
		_btSLevel.setOnTouchListener(settingsTouchListener);
		_btSOptions.setOnTouchListener(settingsTouchListener);
		_btSProfile.setOnTouchListener(settingsTouchListener);
		// Opens the policy page in a viewer on the first touch of the gesture; returning true
		// consumes the whole gesture, so later events do nothing.
		_lnkPrivacy.setOnTouchListener((view, motionEvent) -> {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				startActivity(new Intent (Intent.ACTION_VIEW, Uri.parse("http://privacy.example/app-privacy-policy.htm")));
			return true;
		});
		/** Onlinemenu */
		_btOPlay 	= _root.findViewById(R.id.menuo_bt_play);
		_btORank 	= _root.findViewById(R.id.menuo_bt_rank);
		_btOFriends  = _root.findViewById(R.id.menuo_bt_friends);
		_btOBack 	 = _root.findViewById(R.id.menuo_bt_back);

		_btOBack.setOnTouchListener(onlineTouchListener);
		_btOPlay.setOnTouchListener(onlineTouchListener);
		_btORank.setOnTouchListener(onlineTouchListener);
		_btOFriends.setOnTouchListener(onlineTouchListener);

		_btPC.setOnTouchListener(touchListener);
		_btLocale.setOnTouchListener(touchListener);
		_btOnline.setOnTouchListener(touchListener);
		_btSettings.setOnTouchListener(touchListener);

		_llMenu 	= _root.findViewById(R.id.menu_first);
		_llOptions = _root.findViewById(R.id.menu_options);
		_llOnline 	= _root.findViewById(R.id.menu_online);

		// Empty body; nothing is loaded.
		loadAds();

		_tvWelcome = _root.findViewById(R.id.menu_tv_welcomeBack);
		try
		{
			// The start count is read before the increment below, so the greeting appears only
			// once the stored count already exceeds 2. Otherwise the line is hidden but still
			// takes its space.
			if (BenTricks.getStarts(getActivity()) > 2)
			{
				// Any exception in this chain, for example when no current user exists, lands in
				// the catch and hides the greeting.
				_tvWelcome.setText(getRes().getString(R.string.welcome_back,
						UserManager.getInstance().getCurrentUser().getUserData().getUserName()));
				// A radius of 0 removes the text's shadow layer.
				_tvWelcome.setShadowLayer(0, 0, 0, 0);
			}
			else
			{
				_tvWelcome.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception e)
		{
			_tvWelcome.setVisibility(View.INVISIBLE);
		}
		// Counted on every onCreateView, which includes a view rebuilt for a retained instance.
		BenTricks.incrementStarts(getActivity());
		return _root;
	}

	/**
	 * Suche nach Freunden nach eingeladen wurden
	 */
	private void startSearchingInvites()
	{
		MyLogger.LogEvent("Start searching Invites");
		// Each call builds a new poller and overwrites the field without stopping an earlier one.
		// It runs from onResume when an auth exists and after a successful rejection, and both
		// stop paths call stopSearchInvites.
		_invitationPuller = new PullThread(new ServerRequest(UserManager.getInstance().getAuth(),
				Settings.getClientInfo(), new GetInvitationStatusRequest()), 3000, null);

		HttpPostRequest.HttpPostRequestListener listener = new HttpPostRequest.HttpPostRequestListener()
		{
			@Override
			public void onError(Exception e)
			{

			}

			@Override
			public void onErrorMessage(String error)
			{

			}

			@Override
			public void onResponseReceived(String result)
			{

			}

			@Override
			public void onCancelled()
			{

			}

			@Override
			public void onResponseReceived(final ServerResponse response)
			{
				// The status is a string compared case-insensitively with "true". A missing
				// response or missing status part is ignored and polling goes on, but
				// getInvitationStatus() itself is not checked for null.
				if (response.getResponse() != null && response.getResponse().getGetInvitationStatusResponse() != null &&
						response.getResponse().getGetInvitationStatusResponse().getInvitationStatus().getStatus().equalsIgnoreCase("true"))
				{
					// Polling stops before the prompt so the same pending invitation is not
					// prompted again on the next 3 s poll; only a successful rejectInvitation or
					// the next onResume starts it again.
					stopSearchInvites();
					prompInvitedMessage(response);
				}
			}
		};

		_invitationPuller.startPull(listener);
	}

	private void stopSearchInvites()
	{
		// The poller exists only after startSearchingInvites has run, so this is a no-op for users
		// without an auth.
		if (_invitationPuller != null)
		{
			_invitationPuller.stopPull();
		}
	}

	private void pauseInvitation()
	{
		// Acts on the outgoing invitation poller and does nothing if no invitation has been sent
		// yet.
		if (invitePuller != null)
		{
			invitePuller.pausePull();
		}
	}

	private void restartInivitation()
	{
		if (invitePuller != null)
		{
			invitePuller.repausePull();
		}
	}

	DialogInviteRequest invitedDialog; // Dialog für eine Einladung eines anderen Nutzers
	/**
	 * Defaults to true so that any dismissal counts as a rejection unless the accept button
	 * cleared it first, including back-press dismissal or dismissal by another dialog.
	 */
	boolean rejected = true; //Gibt an, ob die Invitation abgelehnt wurde.


	private void prompInvitedMessage(final ServerResponse response)
	{
		// Reset for each prompt so an earlier acceptance does not suppress this rejection.
		rejected = true;

		// Without an inviting user no dialog is shown; polling stays stopped until the next
		// onResume because it was stopped before this call.
		if (response.getResponse().getGetInvitationStatusResponse().getUser() != null)
		{
			MyButton.OnClick    positiveButtonClick = new MyButton.OnClick()
			{
				@Override
				public void clicked()
				{
					// Accepting means inviting the inviter back, which opens the outgoing
					// invitation dialog and its poll.
					acceptInvitation(response.getResponse().getGetInvitationStatusResponse().getUser().getUserId());

					// Must be cleared before dismiss(): the dismiss listener reads this flag, and
					// with it still true a rejection would be sent right after the acceptance.
					rejected = false;
					invitedDialog.dismiss();
				}
			};
			MyButton.OnClick    negativeButtonClick = new MyButton.OnClick()
			{
				@Override
				public void clicked()
				{
					rejected = true;
					// Dismisses only a dialog that is on screen; the dismiss listener then sends
					// the rejection because the flag is true.
					if (invitedDialog != null && invitedDialog.isVisible())
					{
						invitedDialog.dismiss();
					}
				}
			};

			// When the menu is not visible, no dialog and no rejection are produced and incoming
			// polling stays stopped.
			if (isVisible())
			{
				invitedDialog = new DialogInviteRequest(getRes().getString(R.string.invited),
						response.getResponse().getGetInvitationStatusResponse().getUser(),
						positiveButtonClick, negativeButtonClick);
				invitedDialog.setOnDismissListener(new MyDialogFragment.onMyDismissListener()
				{
					@Override
					public void dismiss()
					{
						if (rejected)
						{
							rejectInvitation();
						}
					}
				});

				DialogHelper.showDialogAndDismissAll(invitedDialog, getActivity(), DialogHelper.TAG_INVITED);
			}
		}
	}

	/**
	 * Lehnt die letzte aktuelle Einladung ab.
	 */
	private void rejectInvitation()
	{
		// Sends one RejectInvitationRequest; an OK status restarts incoming polling, while a
		// non-OK status or an error message leaves it stopped.
		MyLogger.LogGameApi("Rejecting Invitation");

		HttpPostRequest.HttpPostRequestListener listener = new HttpPostRequest.HttpPostRequestListener()
		{
			@Override
			public void onResponseReceived(String result)
			{

			}

			@Override
			public void onErrorMessage(String error)
			{

			}

			@Override
			public void onError(Exception e)
			{
				// Every exception sends the rejection again after the invitation poll's 3 s, so it
				// repeats until some response arrives.
				_backHandler.postDelayed(() -> rejectInvitation(), 3000);
			}

			@Override
			public void onCancelled()
			{

			}

			@Override
			public void onResponseReceived(ServerResponse response)
			{
				// Only an OK status restarts incoming polling.
				if (response.getStatus().isOK())
				{
					startSearchingInvites();
				}
			}
		};

		ServerRequest.doRequest(new ServerRequest(UserManager.getInstance().getAuth(),
				Settings.getClientInfo(), new RejectInvitationRequest()), listener, null);
	}

	/**
	 * Akzeptiert die aktuelle Einladung, indem der einladende User zurück eingeladen wird.
	 *
	 * @param userId UserID des User, welcher eingeladen hat
	 */
	private void acceptInvitation(String userId)
	{
		inviteUser(userId);
	}

	/**
	 * Lade den User ein
	 *
	 * @param userId ID vom User, der eingeladen werden soll
	 */
	private void inviteUser(String userId)
	{
		// Builds the outgoing request and polls it every 3000 units of the PullThread interval
		// while a waiting dialog is shown. Either a match or a rejection reported by the server
		// ends the poll.
		ServerRequest request = new ServerRequest(UserManager.getInstance().getAuth(),
				Settings.getClientInfo(), new InvitationRequest(userId));
		invitePuller = new PullThread(request, 3000, null);

		inviteDialog = new DialogSearchGame(getRes().getString(R.string.invite_user));
		// Any dismissal of the waiting dialog withdraws the invitation with a cancel request whose
		// listener is null and stops the poll.
		inviteDialog.setOnDismissListener(new MyDialogFragment.onMyDismissListener()
		{
			@Override
			public void dismiss()
			{
				ServerRequest.doRequest(ServerRequest.cancelSearchGame(UserManager.getInstance().getAuth()), null, null);
				invitePuller.stopPull();
			}
		});
		// The dialog is shown before polling starts, so the dismiss listener can already stop the
		// poll from the first response on.
		DialogHelper.showDialog(inviteDialog, getActivity(), DialogHelper.TAG_SEARCHGAME);

		HttpPostRequest.HttpPostRequestListener listener = new HttpPostRequest.HttpPostRequestListener()
		{
			@Override
			public void onResponseReceived(String result)
			{

			}

			@Override
			public void onErrorMessage(String error)
			{

			}

			@Override
			public void onError(Exception e)
			{
				Log.e("FragMenu", "onError received " + e);
			}

			@Override
			public void onCancelled()
			{
				// Dismissing here also runs the dismiss listener, which sends the cancel request
				// and stops the poller.
				inviteDialog.dismiss();
			}

			@Override
			public void onResponseReceived(final ServerResponse response)
			{
				// Only a non-null response with an invite part is evaluated; getResponse() itself
				// is called before any null test.
				if (response != null && response.getResponse().getInviteUserResponse() != null)
				{
					if (response.getResponse().getInviteUserResponse().getFoundMatch().equalsIgnoreCase("true"))
					{
						Runnable startGame = new Runnable()
						{
							@Override
							public void run()
							{
								startGame(GameMode.vsONLINE, response.getResponse().getInviteUserResponse().getGame());
							}
						};

						// The game start is posted to the handler's thread instead of running
						// inside the poll callback.
						_backHandler.post(startGame);

						if (invitePuller != null)
						{
							inviteDialog.close();
							invitePuller.stopPull();
						}
					}
					else
					{
						if (response.getResponse() == null)
						{
							Log.e("FragMenu", "Response = null");
						}
						else if (response.getResponse().getInviteUserResponse() == null)
						{
							Log.e("FragMenu", "getInviteUserResponse = null");
						}
						else
						{
							// A missing rejection flag means the invited user has not answered
							// yet; returning keeps polling.
							if (response.getResponse().getInviteUserResponse().getInvitationRejected() == null)
							{
								return;
							}

							// An explicit "true" rejection dismisses the waiting dialog, which
							// withdraws the invitation and stops the poll, and tells the user with
							// a toast.
							if (response.getResponse().getInviteUserResponse().getInvitationRejected().equalsIgnoreCase("true"))
							{
								if (inviteDialog != null)
								{
									inviteDialog.dismiss();
									Toast.makeText(getActivity(), getRes().getString(R.string.invitation_rejected), Toast.LENGTH_SHORT).show();
								}
								else
								{
									Log.e("FRAGMENU", "Invitation Dialog is null");
								}

								if (invitePuller != null)
								{
									invitePuller.stopPull();

									if (invitedDialog != null)
									{
										inviteDialog.close();
									}
								}
								else
								{
									Log.e("FRAGMENU", "invitePuller is null");
								}
							}
						}
					}
				}
			}
		};

		invitePuller.startPull(listener);
	}

	/**
	 * Starte die Suche nach einem Gegner
	 */
	private void searchGame()
	{
		// The search dialog is shown first; the SearchGameRequest is then polled every 5000
		// interval units until a match or until the dialog is dismissed.
		final DialogSearchGame dSearch = new DialogSearchGame(getRes().getString(R.string.search_game));
		DialogHelper.showDialog(dSearch, getActivity(), DialogHelper.TAG_SEARCHGAME);
		ServerRequest searchGameRequest = new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), new SearchGameRequest());

		final PullThread searchThread = new PullThread(searchGameRequest, 5000, null);
		// Dismissal stops polling and tells the server to cancel the search; the request's
		// listener is null, so its result is not checked.
		dSearch.setOnDismissListener(new MyDialogFragment.onMyDismissListener()
		{
			@Override
			public void dismiss()
			{
				MyLogger.LogEvent("Stopping search game");
				searchThread.stopPull();
				ServerRequest.doRequest(new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), new CancelSearchGameRequest()),
						null, null);
			}
		});

		searchThread.startPull(new HttpPostRequest.HttpPostRequestListener()
		{
			@Override
			public void onResponseReceived(String result)
			{

			}

			@Override
			public void onErrorMessage(String error)
			{

			}

			@Override
			public void onError(Exception e)
			{

			}

			@Override
			public void onCancelled()
			{

			}

			@Override
			public void onResponseReceived(ServerResponse response)
			{
				// The search part and its foundMatch string are used without null checks; "true",
				// compared case-insensitively, ends the search.
				if (response.getResponse().getSearchGameResponse().getFoundMatch().equalsIgnoreCase("true"))
				{
					searchThread.stopPull();
					try
					{
						// An IllegalStateException while dismissing is swallowed so the game still
						// starts.
						if (dSearch != null) dSearch.dismiss();
					}
					catch (IllegalStateException e)
					{
					}
					MyLogger.LogEvent("Game Found GameID: " + response.getResponse().getSearchGameResponse().getGame().getGameId());
					startGame(GameMode.vsONLINE, response.getResponse().getSearchGameResponse().getGame());
				}
				else
				{
					MyLogger.LogEvent("No Gamme Found");
				}
			}
		});
	}

	/**
	 * Start das {@link FragGame}
	 *
	 * @param mode Modus auf dem das Spiel gestartet werden soll (vsPc, vsLoacl, vsOnline)
	 * @param game Online-Spiel vom Server, sonst null
	 */
	private void startGame(GameMode mode, Game game)
	{
		// Incoming invitation polling stops before the menu is replaced, so no invite prompt runs
		// during a game.
		stopSearchInvites();
		if (mode == GameMode.vsAI)
		{
			// Mode codes passed to createFragGame are 0 for AI, 1 for local and 2 for online. Only
			// AI reads a level, the depth mapped from the saved level setting; the other modes
			// pass 5 and online passes the server game.
			MainActivity.replaceFragment(getActivity(), createFragGame(0, Settings.getDepthFromLevel(getActivity()), null), R.id.mainFragment,
					true, Statics.TAG_SINGLE_GAME);
		}
		else if (mode == GameMode.vsLOCAL)
		{
			MainActivity.replaceFragment(getActivity(), createFragGame(1, 5, null), R.id.mainFragment, true, Statics.TAG_SINGLE_GAME);
		}
		else if (mode == GameMode.vsONLINE)
		{
			MainActivity.replaceFragment(getActivity(), createFragGame(2, 5, game), R.id.mainFragment, true, Statics.TAG_SINGLE_GAME);
		}
	}

	/*************************************************************************************************
	 * 		ANIMATION
	 ************************************************************************************************/
	/**
	 * Wechsle zwischen den einzelnen Menues (erstes Menu, Optionen, Online)
	 */
	private enum GOTO {SETTINGS, ONLINE, BACK};

	private void changeMenu(GOTO target)
	{

		// The two back branches are checked before the target. Whenever the main panel is GONE and
		// a sub-panel is visible, the call returns to the main panel whatever the target. For
		// example, with the online panel showing, GOTO.SETTINGS leads back to the main panel. BACK
		// with the main panel showing does nothing.
		if (_llMenu.getVisibility() == View.GONE && _llOptions.getVisibility() == View.VISIBLE)
		{
			fadeInOut(_llMenu, _llOptions);
		}
		else if (_llMenu.getVisibility() == View.GONE && _llOnline.getVisibility() == View.VISIBLE)
		{
			fadeInOut(_llMenu, _llOnline);
		}
		else if (target == GOTO.SETTINGS)
		{
			fadeInOut(_llOptions, _llMenu);
		}
		else if (target == GOTO.ONLINE)
		{
			fadeInOut(_llOnline, _llMenu);
		}
	}

	/**
	 * Animiere das ausfaden des Menues
	 *
	 * @param vFadeIn  View das eingefadet werden soll
	 * @param vFadeOut View das ausgefadet werden soll
	 */
	private void fadeInOut(final View vFadeIn, final View vFadeOut)
	{
		// The steps run one after another: the old panel fades out and turns GONE only when its
		// animation ends, and then the new panel fades in. Until that end, changeMenu still sees
		// the old panel as visible.
		Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
		outAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				vFadeOut.setVisibility(View.GONE);
				fadeIn(vFadeIn);
			}
		});

		vFadeOut.startAnimation(outAnimation);
	}

	/**
	 * Animiere das einfaden des Menues
	 *
	 * @param view View das eingefadet werden soll
	 */
	private void fadeIn(View view)
	{
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
		// Visibility is set right after the animation starts, so the panel is drawn during its
		// fade-in.
		view.setVisibility(View.VISIBLE);
	}

	/*************************************************************************************************
	 * 		MENU OnTouchListener
	 ************************************************************************************************/
	View.OnTouchListener settingsTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Acts on ACTION_DOWN only and returns true, so the gesture is consumed and the
			// button's own touch handling never runs.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				DialogFragment dialog;
				switch (v.getId())
				{
					case R.id.menu_bt_profile:
						OnlineManager manager = new OnlineManager();
						try
						{
							// A NullPointerException while loading the user or building the
							// profile dialog, for example when the user is not logged in, shows
							// the not-online message under the same tag instead.
							manager.getCurrentUser(_context);

							dialog = new DialogProfile(_context.getString(R.string.bt_settings_profile),
									UserManager.getInstance().getCurrentUser().getUserData(), _actions);
							DialogHelper.showDialog(dialog, _context, DialogHelper.TAG_PROFILE_CURRENT);
						}
						catch (NullPointerException e)
						{
							dialog = new DialogSmallFeedback(_context.getString(R.string.not_online));
							DialogHelper.showDialog(dialog, _context, DialogHelper.TAG_PROFILE_CURRENT);
						}
						break;

					case R.id.menu_bt_options:
						dialog = createDialogSettings();
						DialogHelper.showDialog(dialog, _context, DialogHelper.TAG_SETTINGS);
						break;

					case R.id.menu_bt_level:
						dialog = new DialogLevel(getActivity().getString(R.string.level_choose_header));
						DialogHelper.showDialog(dialog, getActivity(), DialogHelper.TAG_LEVELCHOOSE);

						break;

					case R.id.menu_bt_back:
						// The target is not needed here, because changeMenu returns from any
						// visible sub-panel to the main panel.
						changeMenu(GOTO.BACK);
						break;
				}
			}
			return true;
		}
	};

	View.OnTouchListener onlineTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Unlike the settings listener this returns false, so the button's own touch handling
			// also runs after the action.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				switch (v.getId())
				{
					case R.id.menuo_bt_back:
						changeMenu(GOTO.BACK);
						break;

					case R.id.menuo_bt_play:
						// Each press starts a new search with its own dialog and poller.
						searchGame();
						break;

					case R.id.menuo_bt_rank:
						DialogFragment diaRank = new DialogRankList(getRes().getString(R.string.bt_online_rank), _actions);
						DialogHelper.showDialog(diaRank, getActivity(), DialogHelper.TAG_RANKLIST);
						break;

					case R.id.menuo_bt_friends:
						DialogFragment diaFriends = new DialogFriendList(getRes().getString(R.string.bt_online_friends), _actions);
						DialogHelper.showDialog(diaFriends, getActivity(), DialogHelper.TAG_FRIENDLIST);
						break;
				}
			}
			return false;
		}
	};
	View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				DialogFragment dialog;
				switch (v.getId())
				{
					case R.id.menu_bt_single:
						startGame(GameMode.vsAI, null);
						break;

					case R.id.menu_bt_local:
						startGame(GameMode.vsLOCAL, null);
						break;

					case R.id.menu_bt_online:
						try
						{
							// The online panel opens only with an auth; a missing auth or any
							// exception from UserManager shows the not-online dialog instead.
							if (UserManager.getInstance().getAuth() != null)
							{
								changeMenu(GOTO.ONLINE);
							}
							else
							{
								dialog = new DialogSmallFeedback(getResources().getString(R.string.not_online));
								DialogHelper.showDialog(dialog, getActivity(), DialogHelper.TAG_NOT_ONLINE);
							}
						} catch (Exception e) {
							Log.e("ONLINE", "exception");
							e.printStackTrace();
							dialog = new DialogSmallFeedback(getResources().getString(R.string.not_online));
							DialogHelper.showDialog(dialog, getActivity(), DialogHelper.TAG_NOT_ONLINE);
						}
						break;

					case R.id.menu_bt_settings:
						changeMenu(GOTO.SETTINGS);
						break;
				}
			}
			return false;
		}
	};

	/*************************************************************************************************
	 * 		GENERAL
	 ************************************************************************************************/

	@Override
	public void onStop()
	{
		super.onStop();
		try
		{
			// Exceptions from stopping are swallowed; onPause has already stopped the same poller.
			stopSearchInvites();
		} catch (Exception e){}

	}

	@Override
	public void onPause()
	{

		super.onPause();
		MyLogger.LogEvent("Menu on Pause");
		// Incoming polling stops while the menu is paused, and an open outgoing-invite dialog is
		// closed.
		stopSearchInvites();
		if (inviteDialog != null)
		{
			inviteDialog.close();
			Log.d("DISMISS", "DISMISS INVITE");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MyLogger.LogEvent("Menu on Resume");
		try
		{
			// Polling restarts on every resume, but only when an auth exists; a
			// NullPointerException from the lookup is logged instead.
			if (UserManager.getInstance().getAuth() != null)
			{
				startSearchingInvites();
			}
		} catch (NullPointerException e){
			MyLogger.LogError("FragMenu", "NO AUTH FOUND");
		}

		try
		{
			// User data refresh is attempted on every resume; any failure is ignored.
			new OnlineManager().updateUserData(getActivity());
		} catch (Exception e){}
		// Closes any outgoing-invite dialog still referenced when the menu comes back.
		if (inviteDialog != null)
		{
			inviteDialog.close();
			Log.d("DISMISS", "DISMISS INVITE");
		}
	}

	@Override
	public void onInviteUser(String userID)
	{
		MyLogger.LogEvent("Starting inviting User");
		// Called by the rank or friend dialogs through _actions; this is the same path as
		// accepting an invitation.
		inviteUser(userID);
	}

	@Override
	public void onAddFriend(String userID)
	{
		MyLogger.LogEvent("Adding friend to friendlist");
		// A toast appears only for an OK status; errors and non-OK answers stay silent.
		ServerRequest.doRequest(ServerRequest.addFriendRequest(UserManager.getInstance().getAuth(), userID), new HttpPostRequest.HttpPostRequestListener()
		{
			@Override
			public void onResponseReceived(String result)
			{

			}

			@Override
			public void onErrorMessage(String error)
			{

			}

			@Override
			public void onError(Exception e)
			{

			}

			@Override
			public void onCancelled()
			{

			}

			@Override
			public void onResponseReceived(ServerResponse response)
			{
				if (response.getStatus().isOK())
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.addfreind_success), Toast.LENGTH_SHORT).show();
				}
			}
		}, null);
	}

	@Override
	public void ondeleteFriend(String userID)
	{
		MyLogger.LogEvent("Adding friend to friendlist");
		// The id must be a decimal integer string; any other text throws NumberFormatException
		// before any request is sent.
		ServerRequest.doRequest(ServerRequest.deleteFriendRequest(UserManager.getInstance().getAuth(), Integer.parseInt(userID)), new HttpPostRequest.HttpPostRequestListener()
		{
			@Override
			public void onResponseReceived(String result)
			{

			}

			@Override
			public void onErrorMessage(String error)
			{

			}

			@Override
			public void onError(Exception e)
			{

			}

			@Override
			public void onCancelled()
			{

			}

			@Override
			public void onResponseReceived(ServerResponse response)
			{
				if (response.getStatus().isOK())
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.delfreind_success), Toast.LENGTH_SHORT).show();
				}
			}
		}, null);
	}

	@Override
	public void onChangeNick(String nick)
	{
		// Makes the greeting visible even when the start count had hidden it in onCreateView.
		_tvWelcome.setText(getResources().getString(R.string.welcome_back, nick));
		_tvWelcome.setShadowLayer(0, 0, 0, 0);
		_tvWelcome.setVisibility(View.VISIBLE);
	}

	abstract protected DialogSettings createDialogSettings();

	/**
	 * Default game fragment factory; gameMode takes the 0/1/2 codes set in startGame and game is
	 * null for offline modes.
	 */
	protected FragGame createFragGame(int gameMode, int level, Game game)
	{
		return new FragGame(gameMode, level, game);
	}

	public enum GameMode {vsAI, vsLOCAL, vsONLINE}

	public Resources getRes()
	{
		// Uses the activity's resources when attached and otherwise those of getContext().
		return getActivity() == null ? getContext().getResources() : getActivity().getResources();
	}



	private void loadAds()
	{
	}
}

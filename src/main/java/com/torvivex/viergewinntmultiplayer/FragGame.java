/*
 * Runs one round of the board game on screen, either online (mode 2) or offline (modes 0 and 1),
 * around a GameManager built once in onCreateView. Board touches go to the manager. Each move the
 * manager reports starts a two-stage chip animation, and endMove then hands the turn on and frees
 * input. When the manager's winning listener fires, input is blocked and, two seconds later,
 * showGameResult shows a dialog that depends on the mode, sends the result and marks the game
 * over, so any later result call is ignored.
 */
package com.torvivex.viergewinntmultiplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torvivex.viergewinntmultiplayer.chipholder.ChipHolder;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogGameInfo;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogGameLeave;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogGameMenu;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogGameResult;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogHelper;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogSmallFeedback;
import com.torvivex.viergewinntmultiplayer.dialogs.MyDialogFragment;
import com.torvivex.viergewinntmultiplayer.game.GameAnimations;
import com.torvivex.viergewinntmultiplayer.game.IAnimationEnd;
import com.torvivex.viergewinntmultiplayer.views.BoardView;
import com.torvivex.viergewinntmultiplayer.views.ChatView;
import com.torvivex.viergewinntmultiplayer.views.MyButton;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;
import com.torvivex.viergewinntmultiplayer.views.TimeProgress;
import com.torvivex.viergewinntmultiplayer.views.ViewHelper;
import com.torvivex.viergewinntmultiplayer.views.ViewMenuButton;

import de.dalmelor.martin.gameapi.HttpPostRequest;
import de.dalmelor.martin.gameapi.ServerRequest;
import de.dalmelor.martin.gameapi.ServerResponse;
import de.dalmelor.martin.gameapi.requests.AddFriendRequest;
import de.dalmelor.martin.gameapi.responses.Game;
import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

public class FragGame extends Fragment {


    protected static String TAG = "com.torvivex.viergewinntmultiplayer.FragGame";
    /**
     * Arrays indexed by player slot, 0 and 1; online, slot 0 belongs to team "1".
     */
    MyTextView[] _mtvNames = new MyTextView[2];
    MyTextView[] _mtvPoints = new MyTextView[2];
    ImageView[] _ivFlags = new ImageView[2];
    ImageView[] _ivRank = new ImageView[2];
    private View _root;
    private BoardView _boardView;
    /**
     * Created once in onCreateView and kept across configuration changes, since the instance is
     * retained.
     */
    private GameManager _manager;

    /**
     * Runs the delayed result dialogs and the animation steps; onDestroy clears everything still
     * queued on it.
     */
    Handler handler;
    private ViewMenuButton _btChat, _btMenu, _btGiveUp;
    ChatView _chatView;

    /**
     * Replaced on every startUpperAnimation, so it always belongs to the move being animated.
     */
    IAnimationEnd listener;
    GameAnimations _gameAnimations;
    ChipHolder _chipHolder;

    PowerManager.WakeLock wakeLock;

    TimeProgress _timeProgress;
    private Game _game;

    private int inits = 0;

    /**
     * 0 and 1 are the two offline modes, 2 is online; the setup, result dialogs and endMove branch
     * on it.
     */
    private int _modus;
    /**
     * Passed only to OfflineGameManager.
     */
    private int _depth;

    /**
     * Leaves the fields at their defaults: mode 0, depth 0 and no game.
     */
    public FragGame(){

    }

    public FragGame(int modus, int Depth, Game game){

        this._modus = modus;
        this._depth = Depth;
        this._game = game;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Keeps this instance and its fields alive when the activity is recreated, which the early
        // return in onCreateView relies on.
        setRetainInstance(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // After a configuration change the retained fragment hands its running game, with its board, on.
        if(_manager != null) return _root;
        // Team "1" plays YELLOW online; any other team plays RED.
        if(_modus == 2){
            _manager = new OnlineGameManager(getActivity(), _game.getTeam().equals("1") ? Statics.StoneColor.YELLOW : Statics.StoneColor.RED, _game);
        }else{
            // Offline, the device user always plays YELLOW.
            _manager = new OfflineGameManager(_modus, _depth, Statics.StoneColor.YELLOW, getActivity());
        }
        handler = new Handler();

        _manager.initBoard();


        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        // Each column gets an equal share of the screen width, cut down by integer division; a
        // width of 1080 with 7 columns gives 154.
        _gameAnimations = new GameAnimations(width, width/Statics.COLOUMNS);

        _root = inflater.inflate(R.layout.frag_game, container, false);
        _timeProgress = _root.findViewById(R.id.game_time);
        _boardView = _root.findViewById(R.id.boardView);
        // Every touch on the board is passed to the manager through touchListener.
        _boardView.setOnTouchListener(touchListener);


        _btChat = _root.findViewById(R.id.game_bt_chat);
        _btMenu = _root.findViewById(R.id.game_bt_menu);

        _btGiveUp = _root.findViewById(R.id.game_bt_give_up);
        // The give-up button is wired in every mode, while chat and menu are wired or detached by
        // the mode setup below.
        _btGiveUp.setOnTouchListener(buttonClickListener);

        _mtvNames[0] = _root.findViewById(R.id.game_mtv_player1_name);
        _mtvNames[1] = _root.findViewById(R.id.game_mtv_player2_name);

        _mtvPoints[0] = _root.findViewById(R.id.game_mtv_player1_points);
        _mtvPoints[1] = _root.findViewById(R.id.game_mtv_player2_points);

        _ivFlags[0] = _root.findViewById(R.id.game_iv_flag_player1);
        _ivFlags[1] = _root.findViewById(R.id.game_iv_flag_player2);


        _ivRank[0] = _root.findViewById(R.id.game_iv_rank_player1);
        _ivRank[1] = _root.findViewById(R.id.game_iv_rank_player2);

        _chatView = _root.findViewById(R.id.game_chatview);

        _chipHolder = _root.findViewById(R.id.game_iv_holder);


        if(_modus == 2){
            initOnlineGame();
        }else{
            initOfflineGame();
        }

        // Runs only for a newly built manager, so its listeners are registered once.
        init();


        _root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                viewDrawed();
            }
        });
        return _root;
    }


    /**
     * Hides rank, points and timer and shows the current user's flag in both slots, since there is
     * no opponent profile offline.
     */
    private void initOfflineGame(){
        _ivRank[0].setVisibility(View.INVISIBLE);
        _ivRank[1].setVisibility(View.INVISIBLE);


        _timeProgress.setVisibility(View.INVISIBLE);
        // Any exception while loading the flags is swallowed, and the flags keep their layout
        // images.
        try {
            _ivFlags[0].setImageResource(ViewHelper.getCCRes(getActivity(), UserManager.getInstance().getCurrentUser().getUserData().getCountryCode()));
            _ivFlags[1].setImageResource(ViewHelper.getCCRes(getActivity(), UserManager.getInstance().getCurrentUser().getUserData().getCountryCode()));
        }catch (Exception e){}

        _mtvPoints[0].setVisibility(View.INVISIBLE);
        _mtvPoints[1].setVisibility(View.INVISIBLE);

        _btChat.setEnabled(false);
        // Fades from 0.5 to 0.3 opacity over 500 ms; fill-after keeps 0.3, so chat and menu look
        // disabled after their listeners are removed.
        Animation animation = new AlphaAnimation(0.5f, 0.3f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);

        _btChat.startAnimation(animation);
        _btChat.setOnTouchListener(null);


        _btMenu.setOnTouchListener(null);
        _btMenu.startAnimation(animation);



        // In mode 0 the manager plays YELLOW, so slot 1 is labelled "Android" and slot 0 keeps its
        // layout text.
        if(_modus == 0)
            _mtvNames[_manager.getMyColor() == Statics.StoneColor.YELLOW ? 1 : 0].setText("Android");
        else {
            _mtvNames[1].setText("Player 2");
            _mtvNames[0].setText("Player 1");
        }
    }

    private void initOnlineGame(){

        _btChat.setEnabled(true);
        _btChat.setOnTouchListener(buttonClickListener);

        _timeProgress.setVisibility(View.VISIBLE);
        // A constant full-opacity animation replaces any earlier fade on these buttons.
        Animation animation = new AlphaAnimation(1.0f, 1.0f);
        animation.setDuration(500);
        _btChat.startAnimation(animation);

        _btMenu.setOnTouchListener(buttonClickListener);
        _btMenu.startAnimation(animation);

        // Without a game object, the manager callbacks, the player slots and the info dialog are
        // all skipped.
        if(_game == null) return;

        ((OnlineGameManager)_manager).setUICallbackListener(uiCallbackListener);
        ((OnlineGameManager) _manager).initAllOther(_chatView, _timeProgress);


        // The current user takes slot 0 for team "1", otherwise slot 1, and the opponent takes the
        // other slot.
        if(_game.getTeam().equalsIgnoreCase("1")){

            fillUserData(UserManager.getInstance().getCurrentUser().getUserData(), 0);
            fillUserData(_game.getOpponent(), 1);
        }else{
            fillUserData(_game.getOpponent(), 0);
            fillUserData(UserManager.getInstance().getCurrentUser().getUserData(), 1);
        }

        MyDialogFragment dialogFragment = new DialogGameInfo(getActivity().getResources().getString(R.string.opponent_found), _game.getOpponent());

        // The opponent info dialog is shown only while the fragment is attached to its activity.
        if(isAdded())
            DialogHelper.showDialog(dialogFragment, getActivity(), DialogHelper.TAG_GAME_INFO);
    }


    /**
     *
     * Fills TextView with Name and points and ImageViews with Flag and Rank of a user
     *
     * @param userData user, which holds the informations to display
     * @param id index of the player slot, which will display the information
     *
     * */
    private void fillUserData(UserData userData, int id){

        // Names are compared, so whichever slot holds the current user's name shows the localized
        // "you" text.
        if(userData.getUserName().equals(UserManager.getInstance().getCurrentUser().getUserData().getUserName())){
            _mtvNames[id].setText(getRes().getString(R.string.you));
        }else{
            _mtvNames[id].setText(userData.getUserName());
        }
        _mtvPoints[id].setText(ViewHelper.getLocPoints(getActivity(), userData.getScore()));
        _ivFlags[id].setImageResource(ViewHelper.getCCRes(getActivity(), userData.getCountryCode()));

        _ivRank[id].setImageResource(ViewHelper.getRankRes(getActivity(), userData.getRank()));

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Called on every resume, including after a configuration change, with the retained
        // manager.
        _manager.start();

        /**
         *
         * This wake lock prevents of going the phone to sleep
         * */
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // This lock keeps the screen on, dimmed, while the fragment is resumed. A new lock is
        // acquired on every onResume and released in onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"My wakelook");
        wakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        //Check if wakelock is set
        if(wakeLock != null)
            wakeLock.release();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is stopped only here. Because the instance is retained, it keeps running
        // across configuration changes. A pending result is dropped with the game.
        _manager.stop();
        handler.removeCallbacksAndMessages(null);
    }

    private void init(){
        // The perform listener drives the move animations, and the winning listener drives the
        // result dialog.
        _manager.addPerformListener(performListner);
        _manager.addWinningListener(winningListener);
    }






    /**
     * Handles only ACTION_DOWN and consumes it; all other actions return false.
     */
    View.OnTouchListener buttonClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if(event.getAction() == MotionEvent.ACTION_DOWN ){
                switch(v.getId()){
                    case R.id.game_bt_chat:
                        // Toggles the chat panel between VISIBLE and GONE.
                        _chatView.setVisibility(_chatView.getVisibility()  == View.GONE ? View.VISIBLE : View.GONE);
                        break;
                    case R.id.game_bt_give_up:
                        wantToLeave();
                        break;
                    case R.id.game_bt_menu:
                        // Reads the opponent from the game object, which only online mode wires to
                        // this button; the dialog also receives whether the game is already over.
                        MyDialogFragment dialogMenu = new DialogGameMenu(getRes().getString(R.string.menu_header), _game.getOpponent(), new DialogGameMenu.onMenuClick() {
                            @Override
                            public void leave() {
                                wantToLeave();
                            }

                            @Override
                            public void addFriend() {
                                // Only a successful response gives feedback, a short toast; the
                                // error, cancel and string callbacks do nothing.
                                HttpPostRequest.HttpPostRequestListener listener = new HttpPostRequest.HttpPostRequestListener() {
                                    @Override
                                    public void onResponseReceived(ServerResponse response) {
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.addfreind_success), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponseReceived(String response) {

                                    }

                                    @Override
                                    public void onErrorMessage(String errorMessage) {

                                    }

                                    @Override
                                    public void onCancelled() {

                                    }

                                    @Override
                                    public void onError(Exception error) {

                                    }
                                };
                                ServerRequest serverRequest;
                                // Sends the friend request for the opponent's user name with the
                                // current auth and client info.
                                serverRequest = new ServerRequest(UserManager.getInstance().getAuth(), Settings.getClientInfo(), new AddFriendRequest(_game.getOpponent().getUserName()));
                                ServerRequest.doRequest(serverRequest, listener, null);
                            }
                        }, _manager.isGameOver());


                        DialogHelper.showDialog(dialogMenu, getActivity(), DialogHelper.TAG_GAME_MENU);
                        break;
                }
                return true;
            }
            return false;
        }
    };


    /**
     * Manager callbacks for online events, each turned into a result dialog, a toast or a change
     * to the player slots.
     */
    OnlineGameManager.onUICallback uiCallbackListener = new OnlineGameManager.onUICallback() {
        @Override
        public void opponentDisconnect() {
            // An opponent disconnect counts as a win; any exception is swallowed so the callback
            // never throws back into the manager.
            try {
                showGameResult(GameManager.GameResult.WON);
                Toast.makeText(getActivity(), getRes().getString(R.string.opp_disconnect), Toast.LENGTH_SHORT).show();

            }catch (Exception e){}
        }

        @Override
        public void ownDisconnect() {
            // The result is shown and sent first, then the manager is stopped.
            showGameResult(GameManager.GameResult.LOST);
            _manager.stop();
            try {
                Toast.makeText(getActivity(), getRes().getString(R.string.own_disconnect), Toast.LENGTH_SHORT).show();
            }catch (Exception e){}
        }



        @Override
        public void messageRecieved() {
            try {
                // A shake on the chat button signals a new message while the chat may be hidden.
                _btChat.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake));
            }catch (Exception e){
            }
        }

        @Override
        public void networkError(OnlineGameManager.NetworkErros error, String message) {

        }

        @Override
        public void opponentChanged(UserData opponent) {
            // Only the opponent's slot is refreshed: slot 1 for team "1", otherwise slot 0.
            _game.setOpponent(opponent);


            if(_game.getTeam().equalsIgnoreCase("1")){
                fillUserData(_game.getOpponent(), 1);
            }else{
                fillUserData(_game.getOpponent(), 0);
            }

        }
    };


    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Coordinates are relative to the board view, and every action type is forwarded.
            _manager.userInput(event.getX(), event.getY(), getActivity());
            return false;
        }
    };

    GameManager.performMoveInUIListener performListner = new GameManager.performMoveInUIListener() {
        @Override
        public void peroform(int column, int row, Statics.StoneColor color) {
            // Turns each move the manager reports into the animation sequence that ends in
            // endMove.
            startUpperAnimation(column, row, color);
        }
    };


    ScoreFour.Board.onWinningListener winningListener = new ScoreFour.Board.onWinningListener() {
        @Override
        public void userWon(final Statics.StoneColor color) {

            // Input is blocked at once; the result follows 2000 ms later through the handler.
            _manager.blockUI();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGameResult(color == _manager.getMyColor() ? GameManager.GameResult.WON : GameManager.GameResult.LOST);
                }
            }, 2000);

        }

        @Override
        public void draw() {

            _manager.blockUI();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGameResult(GameManager.GameResult.DRAW);
                }
            }, 2000);

        }
    };

    /**
     * Defaults to LOST and is updated only on the online branch; FragGameWithAds reads it when
     * quitting.
     */
    protected GameManager.GameResult _result = GameManager.GameResult.LOST;
    public void showGameResult(final GameManager.GameResult result){

        // Once any result is reported, the give-up button reads as a back button.
        if(isVisible()) _btGiveUp.setText(getActivity().getResources().getString(R.string.bt_back));
        // A second result, such as a disconnect after a win, is ignored once setGameOver has run.
        if(_manager.isGameOver()) {
            Log.i("FragGame", "Game is already over");
            return;
        }
        try{
            if(_modus == 0 || _modus == 1) {
                // A draw gets the same feedback dialog in both offline modes.
                if(result == GameManager.GameResult.DRAW){
                    String message = getActivity().getResources().getString(R.string.draw_game);
                    MyButton.OnClick clickListener = new MyButton.OnClick() {
                        @Override
                        public void clicked() {
                            quitGame();
                        }
                    };
                    DialogHelper.showDialog(new DialogSmallFeedback(message, clickListener), getActivity(), DialogHelper.TAG_GAME_RESULT);

                }else if(_modus == 0) {


                    // Mode 0 phrases the result from the device user's point of view.
                    String message = result == GameManager.GameResult.WON ? getRes().getString(R.string.you_won) : getRes().getString(R.string.you_lost);

                    MyButton.OnClick clickListener = new MyButton.OnClick() {
                        @Override
                        public void clicked() {
                            quitGame();
                        }
                    };
                    DialogHelper.showDialog(new DialogSmallFeedback(message, clickListener), getActivity(), DialogHelper.TAG_GAME_RESULT);
                }else{
                    // The named player comes from the active colour: YELLOW active gives "Player
                    // 2", RED gives "Player 1".
                    String message = result == GameManager.GameResult.WON ? getRes().getString(R.string.player_has_won,  _manager.getActiveColor() == Statics.StoneColor.YELLOW ?  "Player 2" :  "Player 1") : getRes().getString(R.string.player_has_lost, _manager.getActiveColor() == Statics.StoneColor.YELLOW ?  "Player 2" :  "Player 1");

                    MyButton.OnClick clickListener = new MyButton.OnClick() {
                        @Override
                        public void clicked() {
                            quitGame();
                        }
                    };
                    DialogHelper.showDialog(new DialogSmallFeedback(message, clickListener), getActivity(), DialogHelper.TAG_GAME_RESULT);
                }
            }else{
                try {
                    this._result = result;
                    // Online results use the full result dialog with the game object.
                    MyDialogFragment dialogFragment = new DialogGameResult("", result, this._game);
                    DialogHelper.showDialog(dialogFragment, getActivity(), DialogHelper.TAG_GAME_RESULT);

                    dialogFragment.setOnDismissListener(new MyDialogFragment.onMyDismissListener() {
                        @Override
                        public void dismiss() {
                        }
                    });
                }catch(Exception e){
                }
            }

        }catch(IllegalStateException e){
        }


        // WON reports the own colour, anything else the opponent's; a draw also passes the
        // opponent's colour but sets the draw flag.
        Statics.StoneColor color = result == GameManager.GameResult.WON ? _manager.getMyColor() : _manager.getOpponentColor();
        _manager.sendResult(color, result == GameManager.GameResult.DRAW);
        // Marks the game over after sending, which turns later showGameResult calls into no-ops
        // and lets wantToLeave quit at once.
        _manager.setGameOver();

    }

    public void wantToLeave(){

        // A finished game is left without asking.
        if(_manager.isGameOver()) {
            quitGame();
            return;
        }

        DialogGameLeave.onLeaveClickListener listener = new DialogGameLeave.onLeaveClickListener() {
            @Override
            public void yes() {
                quitGame();
            }
        };

        MyDialogFragment dialogFragment = new DialogGameLeave(getResources().getString(R.string.leave_game), listener);
        DialogHelper.showDialog(dialogFragment, getActivity(), DialogHelper.TAG_LEAVEGAME);
    }

    public void quitGame(){
        Log.i(TAG, "quiting game");
        // Two back-stack entries are popped, removing the game and the entry below it.
        MainActivity.popBackStack(getActivity());
        MainActivity.popBackStack(getActivity());

    }


    /**
     * x is the column, y the row as the manager counts it.
     */
    public void startUpperAnimation(final int x, final int y, final Statics.StoneColor color){

        MyLogger.LogEvent("starting Upper Animation");
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Flips the row for the board view: row 0 becomes 5 and row 5 becomes 0.
                _boardView.addButton(x, 5 - y, color, listener);
            }
        };

        // The runnable reads this field when it runs, so the board gets the listener set here.
        listener = new IAnimationEnd() {
            @Override
            public void upperAnimationEnd() {
                Log.e(TAG, "upperAnimationEnd();");
                handler.postDelayed(runnable, 350);
            }

            @Override
            public void boardAnimationEnd() {
                endMove();
            }
        };

        // Sequence: chip holder drop over column x, then 350 ms later the board animation, then
        // endMove.
        _gameAnimations.startAnimation(getActivity(), _chipHolder, x, listener);

    }


    private void endMove(){

        // The turn passes as soon as the board animation ends, before the 250 ms delay.
        _manager.changeUser();

        MyLogger.LogEvent("Ending move");

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Mode 1 does not free the UI here; the other modes unblock input, then the chip
                // holder flips.
                if(_modus != 1) _manager.freeUI();
                _chipHolder.flip();
            }
        };
        handler.postDelayed(runnable, 250);
    }


    private void viewDrawed(){
    }





    /**
     * Falls back to the context's resources when no activity is attached.
     */
    public Resources getRes(){
        if(getActivity() == null){
            return getContext().getResources();
        }else{
            return getActivity().getResources();
        }
    }
}

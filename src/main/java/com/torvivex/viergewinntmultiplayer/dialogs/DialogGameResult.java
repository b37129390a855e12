/*
 * Shows whether the player won, lost or drew, together with the points for that outcome taken from
 * the game's opponent. The points are drawn in green, red or orange and fade in and out without
 * end. The scores arrive as strings and are parsed to double, so a non-numeric score throws in
 * init.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.torvivex.viergewinntmultiplayer.GameManager;
import com.torvivex.viergewinntmultiplayer.GameManager.GameResult;
import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;

import de.dalmelor.martin.gameapi.responses.Game;

import java.text.DecimalFormat;

public class DialogGameResult extends MyDialogFragment {

    GameManager.GameResult _result;
    Game _game;

    /**
     * The pattern requires one decimal and no leading zero: 12.34 gives "12.3", 7 gives "7.0", and
     * 0.5 gives ".5".
     */
    DecimalFormat format = new DecimalFormat("##.0");

    public DialogGameResult() {
    }

    public DialogGameResult(String title, GameResult result, Game game) {
        super(title);
        this._result = result;
        this._game = game;
    }

    @Override
    public void init(LayoutInflater l) {
        View v = l.inflate(R.layout.dialog_game_result, null);
        MyTextView txtWinLoose = v.findViewById(R.id.game_result_text);
        MyTextView txt = v.findViewById(R.id.game_result_points);

        if (_result == GameResult.WON) {
            txtWinLoose.setText(getRes().getString(R.string.you_won));
            txt.setTextColor(getResources().getColor(R.color.text_green));
            txt.setText(format.format(Double.parseDouble(_game.getOpponent().getScoreWin())));
        } else if (_result == GameResult.LOST) {
            txtWinLoose.setText(getResources().getString(
                    R.string.you_lost));
            txt.setTextColor(getResources().getColor(R.color.text_red));
            txt.setText(format.format(Double.parseDouble(_game.getOpponent().getScoreLoose())));
        } else {
            txtWinLoose.setText(getResources().getString(
                    R.string.draw_game));
            txt.setTextColor(getResources().getColor(R.color.text_orange));
            txt.setText(format.format((Double.parseDouble(_game.getOpponent().getScoreDraw()))));
        }

        // Fades the points from transparent to opaque in 250 ms after a 20 ms offset. Reverse mode
        // with infinite repeats makes them blink in a 500 ms cycle for as long as the view lives.
        Animation a = new AlphaAnimation(0.0f, 1.0f);
        a.setDuration(250);
        a.setStartOffset(20);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);
        txt.startAnimation(a);

        addLayout(v, null);
    }
}

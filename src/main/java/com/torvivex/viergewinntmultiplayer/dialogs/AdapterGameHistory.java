/*
 * Binds finished games into rows that show two players side by side, each with name, score, flag
 * and rank icon. One player is the opponent taken from the Game and the other is the fixed _user
 * passed to the constructor. The game's team value decides which side each player takes. Rows are
 * recycled, and only their texts and images are rebound.
 */
package com.torvivex.viergewinntmultiplayer.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torvivex.viergewinntmultiplayer.R;
import com.torvivex.viergewinntmultiplayer.views.MyTextView;
import com.torvivex.viergewinntmultiplayer.views.ViewHelper;

import de.dalmelor.martin.gameapi.responses.Game;
import de.dalmelor.martin.gameapi.user.UserData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class AdapterGameHistory extends ArrayAdapter<Game> {
    private static DecimalFormat format = new DecimalFormat("###0");

    private int _resource;
    private Context _ctx;
    /**
     * The player whose history is listed. Its name, flag and rank come from here and not from the
     * Game, while its score comes from the Game.
     */
    private UserData _user;

    public AdapterGameHistory(Context context, int resource, ArrayList<Game> items, UserData user) {
        super(context, resource, items);
        _ctx = context;
        _resource = resource;
        _user = user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Game g = getItem(position);

        if (convertView == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(_resource, parent, false);
        }

        MyTextView mtvName1 = convertView.findViewById(R.id.last_game_mtv_p1_name);
        MyTextView mtvPoints1 = convertView.findViewById(R.id.last_game_mtv_p1_points);
        ImageView ivFlag1 = convertView.findViewById(R.id.last_game_iv_p1_flag);
        ImageView ivRank1 = convertView.findViewById(R.id.last_game_iv_p1_rank);

        MyTextView mtvName2 = convertView.findViewById(R.id.last_game_mtv_p2_name);
        MyTextView mtvPoints2 = convertView.findViewById(R.id.last_game_mtv_p2_points);
        ImageView ivFlag2 = convertView.findViewById(R.id.last_game_iv_p2_flag);
        ImageView ivRank2 = convertView.findViewById(R.id.last_game_iv_p2_rank);

        // The views are looked up before this null check, so a null game leaves a recycled row
        // showing its previous contents.
        if (null != g) {

            // For team "1" the opponent fills the p1 widgets and the user fills the p2 widgets;
            // any other value, such as "2", mirrors this. Scores follow the players:
            // getScoreOpponent always goes beside the opponent and getScoreUser beside the user.
            if (g.getTeam().equalsIgnoreCase("1")) {
                //Jetzt ist der gegner immer p1

                mtvName1.setText(g.getOpponent().getUserName());
                ViewHelper.generateTextViewPoints(getContext(), mtvPoints1, g.getScoreOpponent());
                ivFlag1.setImageResource(ViewHelper.getCCRes(getContext(), g.getOpponent().getCountryCode()));
                ivRank1.setImageResource(ViewHelper.getRankRes(getContext(), g.getOpponent().getRank()));

                mtvName2.setText(_user.getUserName());
                ViewHelper.generateTextViewPoints(getContext(), mtvPoints2, g.getScoreUser());
                ivFlag2.setImageResource(ViewHelper.getCCRes(getContext(), _user.getCountryCode()));
                ivRank2.setImageResource(ViewHelper.getRankRes(getContext(), _user.getRank()));


            } else {
                //Jetzt ist der user immer p1

                mtvName2.setText(g.getOpponent().getUserName());
                ViewHelper.generateTextViewPoints(getContext(), mtvPoints2, g.getScoreOpponent());
                ivFlag2.setImageResource(ViewHelper.getCCRes(getContext(), g.getOpponent().getCountryCode()));
                ivRank2.setImageResource(ViewHelper.getRankRes(getContext(), g.getOpponent().getRank()));

                // In this branch the user's own data fills the p1 side.
                mtvName1.setText(_user.getUserName());
                ViewHelper.generateTextViewPoints(getContext(), mtvPoints1, g.getScoreUser());
                ivFlag1.setImageResource(ViewHelper.getCCRes(getContext(), _user.getCountryCode()));
                ivRank1.setImageResource(ViewHelper.getRankRes(getContext(), _user.getRank()));

            }
        }

        return convertView;
    }

    @Override
    public void addAll(Collection<? extends Game> items) {

        // Replaces the list instead of appending; null leaves it empty.
        clear();
        if (items != null)
            super.addAll(items);
    }

}

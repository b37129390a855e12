/*
 * Binds a ranked list of users into rows that show name, status, score, global rank position, flag
 * and rank icon, and hands the tapped user to the onContinueCicked listener. The logged-in user's
 * row, matched by user id, is highlighted. Rows are recycled, so the background and the click
 * listener are reset on each bind.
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

import de.dalmelor.martin.gameapi.user.UserData;
import de.dalmelor.martin.gameapi.user.UserManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class AdapterRank extends ArrayAdapter<UserData> {
    private static DecimalFormat format = new DecimalFormat("###0");
    /**
     * Receives the user of a tapped row; it is set only through the constructor.
     */
    private onContinueCicked _listener;

    private int _resource;
    private Context _ctx;

    public interface onContinueCicked {
        void continueAt(UserData user);
    }

    public AdapterRank(Context context, int resource, ArrayList<UserData> items, onContinueCicked listener) {
        super(context, resource, items);
        _ctx = context;
        _resource = resource;
        _listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final UserData item = getItem(position);

        if (convertView == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(_resource, parent, false);
        }

        // Both branches set a color so that a recycled row cannot keep a highlight from the user
        // it displayed before.
        if (item.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserData().getUserId())) {
            convertView.setBackgroundColor(_ctx.getResources().getColor(R.color.highlight_color));
        } else {
            convertView.setBackgroundColor(_ctx.getResources().getColor(R.color.little_darker));
        }

        MyTextView mtvName = convertView.findViewById(R.id.crank_mtv_name);
        MyTextView mtvStatus = convertView.findViewById(R.id.crank_mtv_status);
        MyTextView mtvPoints = convertView.findViewById(R.id.crank_points);
        MyTextView mtvRank = convertView.findViewById(R.id.crank_rank);
        ImageView ivFlag = convertView.findViewById(R.id.crank_iv_flag);
        ImageView ivRank = convertView.findViewById(R.id.crank_iv_rank);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user is looked up by position when the tap happens. It reflects the adapter
                // contents at that moment, which after addAll can differ from the item bound here.
                _listener.continueAt(getItem(position));
            }
        });

        if (null != item) {
            mtvName.setText(item.getUserName());
            ViewHelper.generateStatusTextView(getContext(), mtvStatus, item.getUserState().toString());
            // The score is localized by ViewHelper and wrapped in the points_pp string.
            mtvPoints.setText(getContext().getResources().getString(R.string.points_pp, ViewHelper.getLocPoints(getContext(),
                    item.getScore())));
            mtvRank.setText(item.getGlobalRank());

            ivFlag.setImageResource(ViewHelper.getCCRes(getContext(), item.getCountryCode()));
            ivRank.setImageResource(ViewHelper.getRankRes(getContext(), item.getRank()));
        }

        return convertView;
    }

    @Override
    public void addAll(Collection<? extends UserData> items) {

        // Clears first so that addAll replaces the list; null leaves it empty.
        clear();
        if (items != null)
            super.addAll(items);
    }

}

/*
 * Binds a list of users into rows that show name, status, score, country flag and rank icon, and
 * reports a tapped row through the onFriendClicked callback. The row of the logged-in user,
 * matched by user id against UserManager's current user, gets a highlight background. Rows are
 * recycled, so each bind resets the background, the texts and the click listener.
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

public class AdapterFriends extends ArrayAdapter<UserData> {
    private static DecimalFormat format = new DecimalFormat("###0");

    private int _resource;
    private Context _ctx;
    onFriendClicked _clicked;

    public AdapterFriends(Context context, int resource, ArrayList<UserData> items, onFriendClicked clicked) {
        super(context, resource, items);
        _ctx = context;
        _resource = resource;
        _clicked = clicked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final UserData data = getItem(position);

        // A row is inflated only when the list offers no recycled view; otherwise the old row's
        // widgets are rebound below.
        if (convertView == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(_resource, parent, false);
        }

        // Both branches set a color because a recycled row would otherwise keep the highlight of
        // the user it showed before.
        if (data.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserData().getUserId())) {
            convertView.setBackgroundColor(_ctx.getResources().getColor(R.color.highlight_color));
        } else {
            convertView.setBackgroundColor(_ctx.getResources().getColor(R.color.little_darker));
        }
        MyTextView mtvName = convertView.findViewById(R.id.cfriend_mtv_name);
        MyTextView mtvStatus = convertView.findViewById(R.id.cfriend_mtv_status);
        MyTextView mtvPoints = convertView.findViewById(R.id.cfriend_points);
        ImageView ivFlag = convertView.findViewById(R.id.cfriend_iv_flag);
        ImageView ivRank = convertView.findViewById(R.id.cfriend_iv_rank);

        // A new listener is attached on every bind so the tap reports this row's user, not the
        // user the recycled view held earlier.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _clicked.freind(data);

            }
        });

        if (null != data) {
            mtvName.setText(data.getUserName());
            ViewHelper.generateStatusTextView(getContext(), mtvStatus, data.getUserState().toString());
            // The score is localized by ViewHelper and inserted into the points_pp string.
            mtvPoints.setText(getContext().getResources().getString(R.string.points_pp, ViewHelper.getLocPoints(getContext(),
                    data.getScore())));
            ivFlag.setImageResource(ViewHelper.getCCRes(getContext(), data.getCountryCode()));
            ivRank.setImageResource(ViewHelper.getRankRes(getContext(), data.getRank()));
        }

        return convertView;
    }

    @Override
    public void addAll(Collection<? extends UserData> items) {
        // Replaces rather than appends: the list is cleared first, and a null collection leaves it
        // empty.
        clear();
        if (items != null)
            super.addAll(items);
    }

    /**
     * Replaces the callback set in the constructor; only one listener is kept.
     */
    public void addOnFriendClicked(onFriendClicked clicked) {
        _clicked = clicked;
    }

    public interface onFriendClicked {
        void freind(UserData u);
    }
}

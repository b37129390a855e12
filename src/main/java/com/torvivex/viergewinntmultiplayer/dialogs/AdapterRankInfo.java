/*
 * Shows the rank table. Each item is the lowest point count of a rank, in rank order, and row
 * position p describes rank p + 1. A row shows the range from its own threshold to one below the
 * next item's. The last row has no next item and shows an open-ended "> threshold". The row for
 * the current user's rank is highlighted.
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

public class AdapterRankInfo extends ArrayAdapter<String> {
    private static DecimalFormat format = new DecimalFormat("###0");


    private int _resource;
    private Context _ctx;

    public interface onContinueCicked {
        void continueAt(UserData user);
    }

    public AdapterRankInfo(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        _ctx = context;
        _resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final String itemStart = getItem(position);
        final int rank = position + 1;
        String itemEnd = "";
        try {
            // Reading past the last item throws, which is caught and leaves itemEnd empty; that
            // empty string marks the last row.
            itemEnd = getItem(rank);
        }catch (Exception e){

        }

        if (convertView == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(_resource, parent, false);
        }

        // The user's rank is compared as a string, so it must match the decimal text of rank
        // exactly.
        if ((rank + "").equals(UserManager.getInstance().getCurrentUser().getUserData().getRank())) {
            convertView.setBackgroundColor(_ctx.getResources().getColor(R.color.highlight_color));
        } else {
            convertView.setBackgroundColor(_ctx.getResources().getColor(R.color.little_darker));
        }

        MyTextView mtvRank = convertView.findViewById(R.id.rankinfo_rank);
        MyTextView mtvPointsFrom = convertView.findViewById(R.id.rankinfo_mtv_points);
        ImageView ivRank = convertView.findViewById(R.id.rankinfo_iv_rank);

        ivRank.setImageResource(ViewHelper.getRankRes(getContext(), rank+""));
        mtvRank.setText(rank + "");
        if (!itemEnd.equals(""))
        {
            // Example: with items "0", "100" and "250", position 0 gives rank 1 and "0 - 99", and
            // position 2 gives rank 3 and "> 250". Every item must parse as an integer.
            String itemEndRank = (Integer.parseInt(itemEnd) - 1) + "";
            mtvPointsFrom.setText(itemStart + " - " + itemEndRank);
        }
        else
        {
            mtvPointsFrom.setText("> " + itemStart);
        }


        return convertView;
    }

    @Override
    public void addAll(Collection<? extends String> items) {

        clear();
        if (items != null)
            super.addAll(items);
    }

}

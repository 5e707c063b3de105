/*
 * Shows each RegionEntry's name using the same row layout and text view as the Region list. That
 * TextView is cached in a ViewHolder tag on first bind.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.model.RegionEntry;
import com.garnorio.pay.sdk.user.R;

import java.util.List;

public class GameCardListAdapter extends BaseListAdapter<RegionEntry> {

    public GameCardListAdapter(Context context, List<RegionEntry> list) {
        super(context, list);
    }

    @Override
    public View newView(Context context, int position, View convertView) {
        return LayoutUtil.inflate(context, R.layout.lion_layout_game_card_list_item);
    }

    @Override
    public void bindView(Context context, int position, View convertView) {
        final ViewHolder holder;
        // The holder is built once per inflated row. A recycled row's tag is cast back to
        // ViewHolder, so the tag must not be used for anything else.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.typeView = (TextView) convertView.findViewById(R.id.lion_layout_game_card_type);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RegionEntry regionEntry = mList.get(position);
        holder.typeView.setText(regionEntry.name);
    }

    private class ViewHolder {
        TextView typeView;
    }
}

/*
 * Shows each Region's name in a single-text row. The row's TextView is cached in a ViewHolder
 * stored as the view tag, so later binds skip findViewById.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.model.Region;
import com.garnorio.pay.sdk.user.R;

import java.util.List;

public class GameCardAdapter extends BaseListAdapter<Region> {

    public GameCardAdapter(Context context, List<Region> list) {
        super(context, list);
    }

    @Override
    public View newView(Context context, int position, View convertView) {
        return LayoutUtil.inflate(context, R.layout.lion_layout_game_card_list_item);
    }

    @Override
    public void bindView(Context context, int position, View convertView) {
        final ViewHolder holder;
        // A null tag marks a freshly inflated row. Any other tag is taken to be this adapter's
        // ViewHolder, so nothing else may set this view's tag.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.typeView = (TextView) convertView.findViewById(R.id.lion_layout_game_card_type);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Region region = mList.get(position);
        holder.typeView.setText(region.name);
    }

    private class ViewHolder {
        TextView typeView;
    }
}

/*
 * Shows a selectable list of either all regions or the entries of one region, depending on the
 * index given to setData. The caller supplies the data, an optional title and the listener before
 * the views are built. initViews picks the adapter, and each row tap reports only its position to
 * CardChoiceListener. dismiss detaches the adapter and click listener and drops its references.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.GameCardAdapter;
import com.garnorio.ccpay.adapter.GameCardListAdapter;
import com.garnorio.ccpay.model.Region;
import com.garnorio.pay.sdk.user.R;

import java.util.List;

/**
 * 相应的区或者服的选择
 *
 */
public class GameCardChoiceDialog extends BaseDialog {

    /**
     * 所有区或者服的数据
     */
    private List<Region> cardList;

    /**
     * 若是该数据大于等于0 就以被选中的区位依据 若等于-1 则应该加载全部区
     */
    private int selectedIndex;

    /**
     * Dialog的标题
     */
    private String title;

    /**
     * 需要展示区或者服Item的ListView
     */
    private ListView listView;

    /**
     * 针对游戏卡列表情况的列表适配器
     */
    private GameCardListAdapter cardAdapter;

    /**
     * 针对全部区列表情况的列表适配器
     */
    private GameCardAdapter listAdapter;


    public GameCardChoiceDialog(Context context) {
        super(context);
    }

    /**
     * 回调
     */
    private CardChoiceListener listener;

    public void setListener(CardChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * 给区或者服相关数据赋值
     *
     * @param cardList      区或者服数据的列表
     * @param selectedIndex -1 则应该展示全部区的情况 否则展示被选中区下的所有服的情况
     */
    public void setData(List<Region> cardList, int selectedIndex) {
        // selectedIndex -1 shows cardList itself. Any other value is used as an index into
        // cardList, so it must be a valid position; for example, 2 shows the numbers of the third
        // region.
        this.cardList = cardList;
        this.selectedIndex = selectedIndex;
    }

    /**
     * 设置Dialog的标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_game_card_choice;
    }

    @Override
    protected void initViews(View rootView) {
        // 加载一些UI控件
        TextView tvTitle = (TextView) rootView.findViewById(R.id.lion_dlg_title);
        // 标题为空时保留布局中的标题
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Only one of the two adapters is created here; the other field stays null.
        listView = (ListView) rootView.findViewById(R.id.lion_dlg_game_card_choice_list);
        // 判断是需要展示区情况还是服情况
        if (selectedIndex == -1) {
            // 展示全部区的情况
            listAdapter = new GameCardAdapter(mContext, cardList);
            listView.setAdapter(listAdapter);
        } else {
            // 展示被选中区下的服的情况
            cardAdapter = new GameCardListAdapter(mContext, cardList.get(selectedIndex).numbers);
            listView.setAdapter(cardAdapter);
        }
        // The reported position is relative to the list shown. With selectedIndex -1 it indexes
        // cardList; otherwise it indexes that region's numbers list, so the caller must read it in
        // the same mode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击被选中的区或者服
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
        // The null check covers a dismiss before initViews assigned listView. Detaching the
        // adapter and click listener releases them from the view.
        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnItemClickListener(null);
            listView = null;
        }
        cardAdapter = null;
        listAdapter = null;
        title = null;
    }

    /**
     * 点击回调
     */
    public interface CardChoiceListener {

        /**
         * 被选中的回调
         *
         * @param position 被选中的位置
         */
        void onItemSelected(int position);
    }
}

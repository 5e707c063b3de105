/*
 * Shows the balance, the order name and the price from a RechargeOrder, with one button whose role
 * depends on whether the balance covers the price. The order and the callback come through the
 * constructor, and info must be non-null because initViews reads it directly.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.model.RechargeOrder;
import com.garnorio.pay.sdk.user.R;

/**
 * 显示余额与订单价格的确认弹框
 *
 */
public class PayCheckDialog extends BaseDialog {

    public interface ConfirmCallback {
        void onConfirm();

    }

    private ConfirmCallback callback;
    private RechargeOrder info;

    public PayCheckDialog(Context context, RechargeOrder info, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        this.info = info;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_ccpay_check;
    }

    @Override
    protected void initViews(View rootView) {
        TextView balance = (TextView) rootView.findViewById(R.id.lion_dlg_ccpay_check_balance);
        balance.setText(String.valueOf(info.ccplayMoney));
        TextView name = (TextView) rootView.findViewById(R.id.lion_dlg_ccpay_check_order_name);
        name.setText(info.orderInfo);
        TextView price = (TextView) rootView.findViewById(R.id.lion_dlg_ccpay_check_price);
        price.setText(String.valueOf(info.payPrice));
        TextView btn = (TextView) rootView.findViewById(R.id.lion_dlg_ccpay_check_btn);
        // Decided once, when the views are built. For example, a balance of 10 against a price of
        // 9.5 gives true and 9 against 9.5 gives false; equal values count as enough.
        final boolean canConfirm = info.ccplayMoney >= info.payPrice;
        if (canConfirm) {
            btn.setText(R.string.lion_dlg_ccpay_check_notice_4);
        } else {
            btn.setText(R.string.lion_dlg_ccpay_check_notice_5);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the funds suffice, the callback runs and the dialog stays open; otherwise
                // the button only dismisses. With a null callback, a click when funds suffice does
                // nothing.
                if (canConfirm) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

}

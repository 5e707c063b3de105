/*
 * Dialog for editing a nickname: setNickname and setListener are chained on a new instance,
 * initViews fills the input with the current nickname and opens the keyboard after a delay, and
 * the confirm button checks the trimmed entry before handing it to the listener. The stored
 * nickname is kept so that an unchanged entry can be rejected. dismiss drops the listener, so the
 * null check in the confirm handler skips the callback from then on.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.KeyboardUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.sdk.R;

/**
 * 修改nickname 的对话框
 */
public class NicknameDialog extends BaseDialog {

    /** 接口回调 */
    private NicknameListener listener;
    /** 传入的nickname */
    private String nickname;

    /**
     * Returns this so calls can be chained. Null and empty both become "", so initViews skips
     * prefilling and the no-change check compares against an empty string.
     */
    public NicknameDialog setNickname(String nickname) {
        this.nickname = TextUtils.isEmpty(nickname) ? "" : nickname;
        return this;
    }

    /**
     * Returns this for chaining; the listener is cleared again by dismiss.
     */
    public NicknameDialog setListener(NicknameListener listener) {
        this.listener = listener;
        return this;
    }

    public NicknameDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_update_nickname;
    }

    @Override
    public void initViews(View v) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText take the soft keyboard; with
        // the flag set, the delayed keyboard request below could have no visible effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText nicknameInput = (EditText) v.findViewById(R.id.lion_dlg_input_nickname);
        ImageView clearImg = (ImageView) v.findViewById(R.id.lion_dlg_input_clear);

        // The clear image and its visibility are both tied to this input through EditTextUtil.
        EditTextUtil.bindClearButton(clearImg, nicknameInput);
        EditTextUtil.bindClearButtonVisibility(clearImg, nicknameInput);
        EditTextUtil.applyTextStyle(nicknameInput);

        // 初始化赋值
        if (!TextUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
            nicknameInput.setSelection(nickname.length(), nickname.length());// 光标移到最后
        }

        // 弹出软键盘
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted with a 500 ms delay, so the keyboard request runs after initViews has
                // returned rather than during view setup.
                KeyboardUtil.showKeyboard(mContext, nicknameInput);
            }
        }, 500);

        // 确认按钮
        TextView sure = (TextView) v.findViewById(R.id.lion_dlg_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limits apply to the trimmed text. For example, "  ab  " trims to "ab"
                // (length 2) and passes, "a" is rejected as too short, and a 16-character name is
                // rejected as too long.
                String nick = nicknameInput.getText().toString().trim();
                if (nick.length() > 15) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_nick_name_too_long));
                    nicknameInput.setTextColor(0xffd33d3e);
                } else if (nick.length() < 2) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_nick_name_too_small));
                    nicknameInput.setTextColor(0xffd33d3e);
                } else if (nick.equals(nickname.trim())) {
                    // A trimmed entry equal to the trimmed original is rejected as unchanged; for
                    // example, original "Tom " and input "Tom" match.
                    ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_nick_name_no_update));
                    nicknameInput.setTextColor(0xffd33d3e);
                } else {
                    // Only a valid entry hides the keyboard and reaches the listener. The dialog
                    // itself stays open here, so closing it is up to the listener or the close
                    // button.
                    KeyboardUtil.hideSoftInput(mContext, nicknameInput);
                    if (listener != null) {
                        listener.onNicknameChanged(nick);
                    }
                }
            }
        });

        // 关闭
        TextView close = (TextView) v.findViewById(R.id.lion_dlg_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The listener is cleared after super.dismiss, so a dismissed instance reports nothing
        // until setListener is called again.
        super.dismiss();
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Receives the trimmed nickname after it has passed the length check (2 to 15 characters) and
     * differs from the original.
     */
    public interface NicknameListener {
        /** nickname 修改 */
        public void onNicknameChanged(String nick);
    }
}

/*
 * Base for the SDK's dialogs. Subclasses supply a layout id and an initViews hook, and the final
 * onCreate inflates that layout, sets it as content, calls initViews and then sizes the window. It
 * also hides the soft keyboard on touches and on dismiss. It owns a handler that postDelayed
 * schedules on and that dismiss empties and sets to null.
 */
package com.garnorio.ccpay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garnorio.ccpay.utils.DensityUtil;
import com.garnorio.ccpay.utils.HandlerUtil;
import com.garnorio.ccpay.utils.WeakHandler;

/**
 * 对话框的基类
 *
 */

public abstract class BaseDialog extends AlertDialog {

    /**
     * The context passed to the constructor; subclasses use it for strings, navigation and
     * keyboard calls.
     */
    public Context mContext;

    protected Handler mHandler;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mHandler = new WeakHandler(this);
    }

    /**
     * Empty by default; subclasses may override it to receive messages.
     */
    protected void handleMessage(Message msg) {

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(getLayoutId(), null);
        setContentView(v);
        initViews(v);


        // 获得当前屏幕方向
        int ori = getWindow().getAttributes().screenOrientation;
        // 獲取屏幕对象
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(mContext);
        // 获取屏幕宽高中较小的一边
        int widthPixels = dm.widthPixels;
        // Picks the shorter screen side so the width is based on it in either orientation, e.g.
        // 1920 by 1080 gives 1080.
        if (dm.widthPixels > dm.heightPixels) {
            widthPixels = dm.heightPixels;
        }
        // 控制窗口的宽高
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only the non-landscape branch sets a fixed width: the shorter side minus 30dp in pixels,
        // e.g. 1080 minus 90 if 30dp is 90 pixels. In the other branch the width stays
        // WRAP_CONTENT.
        if (ori == 90 || ori == 270) {
            // 横屏
            height = WindowManager.LayoutParams.WRAP_CONTENT - DensityUtil.dip2px(mContext, 30.0F);
        } else {
            // 竖屏
            width = widthPixels - DensityUtil.dip2px(mContext, 30.0F);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
    }

    public final void postDelayed(Runnable r, long ms) {
        HandlerUtil.postDelayed(mHandler, r, ms);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view holds focus, the touch is used only to hide the keyboard, and that call's
        // result is returned without passing the event on to the dialog.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void dismiss() {
        // 先关闭输入法
        if (getCurrentFocus() instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        // Queued handler work is removed after the window closes, so runnables posted through
        // postDelayed do not run after dismiss.
        super.dismiss();
        HandlerUtil.removeAll(mHandler);
        mHandler = null;
    }

    /**
     * Called once from onCreate with the inflated root view, after it has been set as content.
     */
    protected abstract void initViews(View view);

    /**
     * 加載佈局文件
     */
    protected abstract int getLayoutId();
}

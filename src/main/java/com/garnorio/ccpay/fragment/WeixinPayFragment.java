package com.garnorio.ccpay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garnorio.ccpay.js.WxPayJs;
import com.garnorio.ccpay.utils.LogUtils;

public class WeixinPayFragment extends WebViewFragment {

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Registered after super.initViews has created the WebView; before that,
        // addJavascriptInterface does nothing.
        addJavascriptInterface(new WxPayJs() {
            @Override
            @JavascriptInterface
            public void onPayResult(final int result) {
                postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // The result is forwarded only when a listener has been set through
                        // setPayResultListener.
                        if (payResultListener != null) {
                            payResultListener.onPayResult(result);
                        }
                    }
                });
            }
        }, "weixinPayListener");
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        LogUtils.debug(url);
        // Returns true even when startActivity throws, so the WebView never tries to load the app
        // scheme itself.
        if (url != null && url.startsWith("weixin://")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageLoaded(WebView view, String url) {

    }

    private PayResultListener payResultListener;

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    @Override
    protected void releaseContent() {
        super.releaseContent();
        // Cleared after the base teardown, so a pay result posted later finds no listener.
        payResultListener = null;
    }

    public interface PayResultListener {
        public void onPayResult(int result);
    }
}

/*
 * Hosts a WebView that loads the url given through setUrl, shows page alerts and confirms in an
 * app dialog, and exposes a "ccpayJs" JavaScript bridge. Bridge calls are posted to the UI thread
 * with postOnUi. Phone calls and file downloads go ahead only when the current page lies under
 * UrlConfig.SERVER. A download is queued with the system DownloadManager, and a single receiver
 * kept in downloadReceiver matches the completion broadcast against downloadId and toasts the
 * saved file name. Subclasses hook in through shouldOverrideUrl, onPageLoaded and
 * addJavascriptInterface.
 */
package com.garnorio.ccpay.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.dialog.NoticeDialog2;
import com.garnorio.ccpay.fragment.base.BaseContentFragment;
import com.garnorio.ccpay.js.CcPayJs;
import com.garnorio.ccpay.utils.DeviceInfo;
import com.garnorio.ccpay.utils.LogUtils;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.utils.UrlConfig;

/**
 * 显示网页资源的fragment
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseContentFragment {

    protected WebView mWebView;
    protected WebSettings webSettings;

    /**
     * Page address used by loadData and reload; set through setUrl and cleared on release.
     */
    protected String url;

    /**
     * The one open dialog, if any; showDialog and dismissDialog keep at most one.
     */
    protected NoticeDialog2 dialog;
    /**
     * Notified on each resource the page loads; cleared in releaseContent.
     */
    protected ResourceLoadedCallback callback;

    /** 是否需要重新刷新 */
    protected boolean needsRefresh;

    /**
     * Holds the id returned by DownloadManager.enqueue for the latest download, or -1 before any
     * has been queued. The receiver reacts only to this id.
     */
    protected long downloadId = -1;
    /** 下载完成的广播接收者，只留最近的一个，页面释放时注销 */
    protected BroadcastReceiver downloadReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.lion_layout_webview;
    }

    @Override
    protected int getContentViewId() {
        return R.id.lion_layout_webview;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews(View content) {
        mWebView = ((WebView) content.findViewById(R.id.lion_layout_webview));
        webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are needed by the pages and by the ccpayJs bridge below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Passes page completion to onPageLoaded, which shows the content by default and
                // can be overridden.
                onPageLoaded(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Requests a relayout for every loaded resource, then notifies callback if one is
                // set.
                view.requestLayout();

                if (callback != null) {
                    callback.onResourceLoaded();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A subclass claims a URL by returning true from shouldOverrideUrl; otherwise the
                // default handling applies.
                if (shouldOverrideUrl(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                showAlert(view, url, message, result);
                // Returning true tells the WebView the alert is handled here; showAlert confirms
                // it at once.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                showConfirm(view, url, message, result);
                return true;
            }
        });

        // On API levels 11 to 18 the platform WebView registers a built-in "searchBoxJavaBridge_"
        // interface; removing it keeps pages from reaching it.
        if (DeviceInfo.getInstance(context).sdkVersion >= Build.VERSION_CODES.HONEYCOMB && DeviceInfo.getInstance(context).sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Bridge methods are invoked on a WebView background thread, not the UI thread, so each
        // one posts its work with postOnUi.
        addJavascriptInterface(new CcPayJs() {
            @Override
            @JavascriptInterface
            public void toRecharge() {
                postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName(context, "com.garnorio.ccpay.app.user.MyWalletRechargeCCActivity");
                            // NEW_TASK lets the start work even when context is not an Activity.
                            // Any failure to start is caught and printed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void callPhone(final String phone) {
                super.callPhone(phone);
                postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // The page URL is checked on the UI thread inside the runnable; a page
                        // outside the server does nothing.
                        if (!isServerPage()) {
                            return;
                        }
                        Uri uri = Uri.parse("tel:" + phone);
                        // ACTION_CALL places the call directly rather than opening the dialer, and
                        // it needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void contactQQ(final String qq) {
                postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Builds a QQ chat link from the given number and lets the system route it
                        // with ACTION_VIEW.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void openUrl(final String downloadUrl) {
                super.openUrl(downloadUrl);
                LogUtils.debug("openUrl:" + downloadUrl);
                postOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (!isServerPage()) {
                            return;
                        }
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = Uri.parse(downloadUrl);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // Allows the download over both mobile data and Wi-Fi.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

                        request.setVisibleInDownloadsUi(true);
                        String name;
                        // The file name is the text after the last slash: "a/b/app.apk?v=2" gives
                        // "app.apk?v=2", which is trimmed to "app.apk" below. With no slash after
                        // the first character, the current time in milliseconds is used instead.
                        if (downloadUrl.lastIndexOf("/") > 0) {
                            name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                        } else {
                            name = String.valueOf(System.currentTimeMillis());
                        }

                        // drop the query part from the file name
                        int index = name.lastIndexOf("?");
                        // A name that starts with "?" has index 0 and is kept unchanged.
                        if (index > 0) {
                            name = name.substring(0, index);
                        }

                        // Saves the file in the shared Downloads directory under that name.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

                        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                        BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                DownloadManager downloadManager = (DownloadManager) WebViewFragment.this.context.getSystemService(Context.DOWNLOAD_SERVICE);
                                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                // The broadcast arrives for every DownloadManager download. Only
                                // the latest id queued here is handled, and never the -1 default.
                                if (downloadId == id && downloadId != -1) {
                                    DownloadManager.Query query = new DownloadManager.Query();
                                    query.setFilterById(id);
                                    Cursor cursor = downloadManager.query(query);
                                    // If no row matches, no toast is shown; the cursor is closed
                                    // either way.
                                    if (cursor.moveToFirst()) {
                                        int index = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                                        int index2 = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                                        String fileName = cursor.getString(index);
                                        cursor.getString(index2);
                                        LogUtils.debug(fileName);

                                        // The toast names the finished file using its
                                        // COLUMN_LOCAL_FILENAME value.
                                        ToastUtil.showWarning(context, "已下载完成~\n保存在系统下载目录，文件名为：" + fileName);
                                    }
                                    cursor.close();
                                }
                            }
                        };
                        // Dropping the previous receiver before registering keeps only one
                        // registered. An earlier download's completion is then no longer
                        // announced.
                        unregisterDownloadReceiver();
                        downloadReceiver = receiver;
                        WebViewFragment.this.context.registerReceiver(receiver, filter);
                        // Registration happens before enqueue so the completion broadcast is not
                        // missed. The returned id replaces downloadId, which the receiver reads
                        // when it fires.
                        downloadId = downloadManager.enqueue(request);
                    }
                });
            }
        }, "ccpayJs");
    }

    public void showAlert(WebView view, String url, String message, JsResult result) {
        // The dialog gets no button listeners, and the JsResult is confirmed right away, so the
        // page's alert call returns without waiting for the user.
        showDialog("", message, null, null);
        result.confirm();
    }

    public void showConfirm(WebView view, String url, String message, final JsResult result) {
        // The answer is sent only when a button is pressed; each button resolves the JsResult and
        // then closes the dialog.
        View.OnClickListener onConfirmClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.confirm();
                dismissDialog();
            }
        };
        View.OnClickListener onCancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.cancel();
                dismissDialog();
            }
        };
        showDialog("", message, onConfirmClick, onCancelClick);
    }

    public void onPageLoaded(WebView view, String url) {
        // Default reaction to a finished page; WeixinPayFragment replaces it with an empty body.
        showContent();
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object obj, String interfaceName) {
        // Does nothing before initViews has created the WebView or after releaseContent has
        // cleared it.
        if (mWebView != null) {
            mWebView.addJavascriptInterface(obj, interfaceName);
        }
    }

    /**
     * By default every URL loads in the WebView.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    /** 只有 CCPay 服务器的网页可以拨打电话、下载文件 */
    protected boolean isServerPage() {
        // The trailing slash stops a host that merely begins with the same text as
        // UrlConfig.SERVER from matching.
        String page = mWebView == null ? null : mWebView.getUrl();
        return page != null && page.startsWith(UrlConfig.SERVER + "/");
    }

    protected void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            // Pairs with the registerReceiver call in openUrl; the field is cleared so that a
            // second call does nothing.
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    protected void onViewResume() {
        super.onViewResume();
        // When needsRefresh is set, resuming switches to the content view.
        if (needsRefresh) {
            showContent();
        }
    }

    @Override
    protected void loadData(Context context) {
        // Without a url nothing is loaded, so onPageLoaded never fires and the content is not
        // shown by this path.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the page history, and falls back to the base handling only when there
        // is no history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void reload() {
        // Needs the WebView created in initViews and not yet released.
        mWebView.clearHistory();
        mWebView.loadUrl(url);
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void showDialog(String title, String message, View.OnClickListener onConfirmClick, View.OnClickListener onCancelClick) {
        // Closing the current dialog first makes the null check always pass, so a new message
        // replaces the old dialog rather than stacking on it.
        dismissDialog();
        if (dialog == null) {
            dialog = new NoticeDialog2(context);
            dialog.setTitle(title);
            dialog.setContent(message);
            dialog.setOnConfirmClick(onConfirmClick);
            dialog.setOnCancelClick(onCancelClick);
            // Set as not cancelable, so the dialog closes through its buttons or through
            // dismissDialog.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void releaseContent() {
        // The dialog and the download receiver are released first. The WebView then stops loading,
        // drops its child views, is hidden and destroyed, and only after that is its reference
        // cleared.
        dismissDialog();
        unregisterDownloadReceiver();
        callback = null;
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        webSettings = null;
        url = null;
    }

    /**
     * Hook called from onLoadResource each time the page loads a resource.
     */
    public interface ResourceLoadedCallback {
        public void onResourceLoaded();
    }
}

/*
 * Shows a two-page registration dialog: page 0 registers with a phone number, SMS code and
 * password, and page 1 with an account name and password. The constructor inflates both pages into
 * pageViews, and initViews hands that list to the ViewPager adapter. Because of this, page order
 * decides which submit path the enter button takes. Tab clicks move the pager, and page changes
 * update the tabs and the indicator. A successful request saves the credentials and, when a
 * listener is set, passes the returned SdkUser to it and dismisses. Start, finish and cancel are
 * also reported to that listener, and dismiss clears it.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.PageViewAdapter;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.RegisterAccountRequest;
import com.garnorio.ccpay.http.request.RegisterPhoneRequest;
import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.utils.UrlConfig;
import com.garnorio.ccpay.utils.web.WebPageLauncher;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.view.FastRegisterSelectedView;
import com.garnorio.ccpay.view.SecurityCode;
import com.garnorio.ccpay.widget.MoreAccountLayout;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即进入的登录页面
 *
 */
public class FastRegisterDialog extends BaseDialog {

    /**
     * 页卡
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * PageView的适配器
     */
    private PageViewAdapter pagerAdapter;
    /**
     * 手机号注册页面
     */
    private TextView phoneTab;
    /**
     * 账号注册页面
     */
    private TextView accountTab;

    /**
     * 用于显示被选中的View
     */
    private FastRegisterSelectedView selectedIndicator;

    /**
     * 用于呈现两个页面的View
     */
    private ViewPager viewPager;

    /**
     * 手机号输入框
     */
    private EditText phoneInput;

    /**
     * 手机号的密码输入框
     */
    private EditText phonePwdInput;

    /**
     * 验证码输入框
     */
    private EditText securityInput;

    /**
     * 账号输入框
     */
    private EditText accountInput;

    /**
     * 账号密码输入框
     */
    private EditText accountPwdInput;

    /**
     * 结果回调
     */
    private FastRegisterListener listener;

    /**
     * Both pages are built here rather than in initViews, and the phone page is added first. So
     * pageViews index 0 is phone and index 1 is account; the tab handlers, onPageSelected and the
     * enter button all rely on that order.
     */
    public FastRegisterDialog(Context context) {
        super(context);
        // 初始化手机号注册的页面
        initPhoneRegisterView();
        // 初始化账号注册页面
        initAccountRegisterView();
    }

    /**
     * The listener receives start, finish, success and cancel events; dismiss sets it back to
     * null, after which none of the handlers below reach it.
     */
    public void setListener(FastRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_dlg_fast_regiest;
    }

    @Override
    protected void initViews(View rootView) {

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the dialog's input
        // fields.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 关闭按钮
        final ImageView imgClose = (ImageView) rootView.findViewById(R.id.lion_dlg_close_iv);

        // 两个TAB
        phoneTab = (TextView) rootView.findViewById(R.id.lion_register_phone);
        accountTab = (TextView) rootView.findViewById(R.id.lion_register_account);
        // Tab clicks only move the pager; the tabs' selected state follows from onPageSelected, so
        // it matches the page whether the user taps or swipes.
        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        // 设置被选中的View
        selectedIndicator = (FastRegisterSelectedView) rootView.findViewById(R.id.lion_dlg_fast_register_selected);

        // 加载ViewPager
        viewPager = (ViewPager) rootView.findViewById(R.id.lion_dlg_fast_register_viewpager);
        // The adapter gets the list already filled by the constructor, with the phone page at 0
        // and the account page at 1.
        pagerAdapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // 不需要动画
                }

                // Position 0 selects the phone tab and any other position selects the account tab;
                // the indicator receives the raw position.
                @Override
                public void onPageSelected(int position) {
                    // 设置选中状态
                    setTabSelected(position == 0);
                    selectedIndicator.setSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // 不需要动画
                }
        });
        // 设置手机号为被选中状态
        setTabSelected(true);

        // 进入游戏按钮
        TextView tvInGame = (TextView) rootView.findViewById(R.id.lion_dlg_in_game_tv);
        // 查看玩家协议
        TextView tvProtocol = (TextView) rootView.findViewById(R.id.lion_dlg_ccpay_protocol_tv);

        // The current pager item picks the submit path: 0 validates and sends the phone form,
        // anything else the account form. Fields on the page not shown are ignored.
        tvInGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击进入游戏按钮
                if (viewPager.getCurrentItem() == 0) {
                    // 此时显示的是手机号注册
                    submitPhoneRegister();
                } else {
                    // 此时显示的是账号注册
                    submitAccountRegister();
                }
            }
        });

        // 查看玩家协议
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user service agreement page with its localized title; the dialog
                // itself stays open.
                WebPageLauncher.openWebPage(mContext, getContext().getString(R.string.lion_text_user_service_agreement), UrlConfig.USER_AGREEMENT_URL);
            }
        });

        // 关闭
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon goes through onBackPressed, so closing reports onLoginCancel
                // exactly as the back key does.
                onBackPressed();
            }
        });
    }

    /**
     * Reports onLoginCancel before super handles back; when the dialog is cancelable,
     * Dialog.cancel then calls dismiss, which also reports onLoginFinish and clears the listener.
     */
    @Override
    public void onBackPressed() {
        // 返回
        if (listener != null) {
            listener.onLoginCancel();
        }
        super.onBackPressed();
    }

    /**
     * 初始化手机号注册页面
     */
    private void initPhoneRegisterView() {
        // 加载该页面
        View phoneRegisterView = LayoutUtil.inflate(mContext, R.layout.lion_dlg_register_phone);
        // 密码输入
        phonePwdInput = (EditText) phoneRegisterView.findViewById(R.id.lion_dlg_edit_account_pwd);
        // 绑定密码查看按钮
        EditTextUtil.bindPasswordToggle(phoneRegisterView.findViewById(R.id.lion_dlg_input_scan_pwd), phonePwdInput);

        // 手机号
        phoneInput = (EditText) phoneRegisterView.findViewById(R.id.lion_dlg_input_phone);
        ImageView ivClear = (ImageView) phoneRegisterView.findViewById(R.id.lion_dlg_iv_clear_phone);
        EditTextUtil.bindClearButton(ivClear, phoneInput);
        EditTextUtil.bindClearButtonVisibility(ivClear, phoneInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(phoneInput);

        // 验证码
        securityInput = (EditText) phoneRegisterView.findViewById(R.id.lion_dlg_input_security);
        // The SMS button is bound to the register action and to phoneInput, the same field whose
        // text submitPhoneRegister later sends.
        SecurityCode securityCode = (SecurityCode) phoneRegisterView.findViewById(R.id.lion_dlg_get_security);
        securityCode.setSmsAction("v3.user.sendRegisterSms");
        securityCode.setPhoneInput(phoneInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(securityInput);

        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(phonePwdInput);
        // 添加页卡
        pageViews.add(phoneRegisterView);
    }

    /**
     * 判断手机号的注册信息是否全
     */
    private void submitPhoneRegister() {
        // The && chain skips later checks once one fails. For example, an invalid phone means
        // neither the code nor the password is checked, and no request is sent.
        boolean canLogin = EditTextUtil.checkPhone(phoneInput);
        canLogin = canLogin && EditTextUtil.checkSecurityCode(securityInput);
        canLogin = canLogin && EditTextUtil.checkPassword(phonePwdInput);
        if (canLogin) {
            // Values are read only after every check passed, and are passed in the order
            // registerByPhone expects: phone, code, password.
            String phone = EditTextUtil.getText(phoneInput);
            String securityCode = EditTextUtil.getText(securityInput);
            String password = EditTextUtil.getText(phonePwdInput);
            registerByPhone(phone, securityCode, password);
        }
    }

    /**
     * 根据手机号注册
     *
     * @param phone    手机号
     * @param securityCode  验证码
     * @param password 密码
     */
    private void registerByPhone(String phone, String securityCode, String password) {
        // The anonymous callback captures phone and password so it can save them on success. Each
        // handler checks listener for null because dismiss may already have cleared it.
        RegisterPhoneRequest request = new RegisterPhoneRequest(mContext, phone, securityCode, password, new EmptyHttpCallback() {

            @Override
            public void onStart() {
                // Tells the listener the request has begun; this pairs with onLoginFinish in
                // onFinish.
                super.onStart();
                if (listener != null) {
                    listener.onLoginStart();
                }
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // 提示用户注册成功
                ToastUtil.showToast(mContext, getContext().getString(R.string.lion_toast_register_success));
                // 类型强转
                Pair result = (Pair) object;
                // The server result is taken as a Pair whose second element is the SdkUser. The
                // phone number and password are stored as a remembered account before the listener
                // hears of success.
                MoreAccountLayout.saveAccount(mContext, phone, password);
                // dismiss sits inside the null check, so with no listener set the dialog stays
                // open after a successful registration.
                if (listener != null) {
                    // 回调
                    listener.onLoginSuccess((SdkUser) result.second);
                    dismiss();

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Failures show the server's message and leave the dialog open, so the user can
                // correct the input and try again.
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void onFinish() {
                // onLoginFinish can come both from here and from dismiss; if dismiss has already
                // cleared the listener, this call is skipped.
                super.onFinish();
                if (listener != null) {
                    listener.onLoginFinish();
                }
            }
        });
        request.execute();
    }

    /**
     * 初始化账号注册页面
     */
    private void initAccountRegisterView() {
        // 加载该页面
        View accountRegisterView = LayoutUtil.inflate(mContext, R.layout.lion_dlg_register_account);
        // 账号输入框
        accountInput = (EditText) accountRegisterView.findViewById(R.id.lion_dlg_edit_input_account);
        ImageView ivClear = (ImageView) accountRegisterView.findViewById(R.id.lion_dlg_iv_clear_input);
        EditTextUtil.bindClearButton(ivClear, accountInput);
        EditTextUtil.bindClearButtonVisibility(ivClear, accountInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(accountInput);

        // 账号密码输入
        accountPwdInput = (EditText) accountRegisterView.findViewById(R.id.lion_dlg_edit_account_pwd);
        // 绑定密码查看按钮
        EditTextUtil.bindPasswordToggle(accountRegisterView.findViewById(R.id.lion_dlg_input_scan_pwd), accountPwdInput);
        // 设置输入完成监听器
        EditTextUtil.setInputDoneListener(accountPwdInput);
        // 添加页卡
        pageViews.add(accountRegisterView);
    }

    /**
     * 判断账号注册所需的各项信息
     */
    private void submitAccountRegister() {
        // Account registration checks only the account name and the password. For example, a valid
        // account with an invalid password sends nothing.
        boolean canLogin = EditTextUtil.checkAccount(accountInput);
        canLogin = canLogin && EditTextUtil.checkPassword(accountPwdInput);
        if (canLogin) {
            String account = EditTextUtil.getText(accountInput);
            String password = EditTextUtil.getText(accountPwdInput);
            // Hands the values to registerByAccount, which follows registerByPhone but sends no
            // security code.
            registerByAccount(account, password);
        }
    }

    /**
     * 执行账号注册
     *
     * @param account  账号
     * @param password 密码
     */
    private void registerByAccount(String account, String password) {
        // Same callback flow as registerByPhone, except that the account is saved before the
        // success toast and no code is sent.
        RegisterAccountRequest request = new RegisterAccountRequest(mContext, account, password, new EmptyHttpCallback() {

            @Override
            public void onStart() {
                super.onStart();
                if (listener != null) {
                    listener.onLoginStart();
                }
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // 类型强转
                Pair result = (Pair) object;
                MoreAccountLayout.saveAccount(mContext, account, password);
                // 提示用户注册成功
                ToastUtil.showToast(mContext, getContext().getString(R.string.lion_toast_register_success));
                // As in the phone path, the success callback and dismissal happen only when a
                // listener is set.
                if (listener != null) {
                    // 回调
                    listener.onLoginSuccess((SdkUser) result.second);
                    dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                ToastUtil.showToast(mContext, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onLoginFinish();
                }
            }
        });
        request.execute();
    }

    /**
     * 设置页卡被选中的状态
     *
     * @param phoneState 是否选中手机号页卡
     */
    private void setTabSelected(boolean phoneState) {
        // Exactly one tab is selected at a time: true selects the phone tab and deselects the
        // account tab, false does the reverse.
        phoneTab.setSelected(phoneState);
        accountTab.setSelected(!phoneState);
    }

    /**
     * The dialog closes first, then onLoginFinish is reported and the listener is cleared, so
     * request callbacks arriving afterwards reach no listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onLoginFinish();
        }
        listener = null;
    }

    /**
     * 登录过程的监听器
     */
    public interface FastRegisterListener extends SdkLoginListener {

        /**
         * 开始登录时候回调
         */
        void onLoginStart();

        /**
         * 登录完成时候回调
         */
        void onLoginFinish();
    }
}

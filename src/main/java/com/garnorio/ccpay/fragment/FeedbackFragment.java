/*
 * Collects a feedback text plus an optional phone or QQ contact and posts it with FeedbackRequest.
 * The two type buttons form a toggle pair: selecting one clears the other, and tapping the
 * selected one deselects it, so at most one type is sent. The commit button checks the text length
 * and, if a type is chosen, the contact field; submitFeedback then sends the request. A loading
 * dialog shows between the callback's start and finish, and on success the server message is
 * toasted and both inputs are cleared.
 */
package com.garnorio.ccpay.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.ccpay.dialog.LoadingDialog;
import com.garnorio.ccpay.fragment.base.BaseFragment;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.request.FeedbackRequest;
import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.utils.validate.ValidateUtil;
import com.garnorio.pay.sdk.help.R;

public class FeedbackFragment extends BaseFragment {

    private EditText contentInput;
    private EditText contactInput;

    private TextView phoneTypeView;
    private TextView qqTypeView;
    private TextView commitButton;

    /**
     * Non-null only while a request is running; showLoadingDialog and dismissLoadingDialog keep at
     * most one instance.
     */
    private LoadingDialog loadingDialog;

    /**
     * Kept as a field because the success callback reads the server message from this request's
     * msg.
     */
    private FeedbackRequest feedbackRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.lion_fragment_feedback;
    }

    @Override
    protected void initViews(View view) {
        contentInput = (EditText) view.findViewById(R.id.lion_fragment_feedback_content);
        contactInput = (EditText) view.findViewById(R.id.lion_fragment_feedback_contact);

        phoneTypeView = (TextView) view.findViewById(R.id.lion_fragment_feedback_type_phone);
        qqTypeView = (TextView) view.findViewById(R.id.lion_fragment_feedback_type_qq);

        commitButton = (TextView) view.findViewById(R.id.lion_fragment_feedback_commit);

        phoneTypeView.setOnClickListener(this);
        qqTypeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Sets both inputs to black text; a too-short submission later recolors contentInput.
        EditTextUtil.setTextColor(contactInput, Color.BLACK);
        EditTextUtil.setTextColor(contentInput, Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(phoneTypeView)) {
            qqTypeView.setSelected(false);
            // A second tap on the selected button leaves neither type selected.
            phoneTypeView.setSelected(!phoneTypeView.isSelected());
        } else if (v.equals(qqTypeView)) {
            phoneTypeView.setSelected(false);
            qqTypeView.setSelected(!qqTypeView.isSelected());
        } else if (v.equals(commitButton)) {
            String feedback = contentInput.getText().toString().trim();
            // The text is trimmed first, so "a " counts as 1 character and is rejected, while 2 or
            // more characters pass.
            if (feedback.length() < 2) {
                ToastUtil.showWarning(context, getString(R.string.lion_toast_feedback_notice));
                // Recolors the content text to mark the input that failed the length check.
                contentInput.setTextColor(0xffd33d3e);
            } else {
                // With no type selected, both values stay empty and the feedback is sent without
                // contact details.
                String type = "";
                String contact = "";

                if (phoneTypeView.isSelected()) {
                    type = "phone";
                    // If the phone check fails, the click ends here without sending anything.
                    if (!EditTextUtil.checkPhone(contactInput)) {
                        return;
                    }

                    contact = contactInput.getText().toString().trim();
                }

                // The same rule applies for QQ. Because the buttons exclude each other, at most
                // one of these two branches sets type.
                if (qqTypeView.isSelected()) {
                    type = "qq";
                    if (!ValidateUtil.isValidQq(contactInput)) {
                        return;
                    }

                    contact = contactInput.getText().toString().trim();
                }

                submitFeedback(feedback, type, contact);
            }
        }
    }

    private void submitFeedback(String content, String type, String contact) {
        feedbackRequest = new FeedbackRequest(context, content, type, contact, new EmptyHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                // The response may arrive while the fragment is closing, so views are touched only
                // while it is not finishing.
                if (!isFinishing()) {
                    ToastUtil.showToast(context, feedbackRequest.msg);
                    contentInput.getText().clear();
                    contactInput.getText().clear();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onStart.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (!isFinishing()) {
                    ToastUtil.showToast(context, msg);
                }
            }
        });

        feedbackRequest.execute();
    }

    private void showLoadingDialog() {
        // Closing any current dialog first makes the null check below always pass, so each call
        // replaces the dialog instead of stacking a second one.
        dismissLoadingDialog();

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, getString(R.string.lion_dlg_help_commit));
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void releaseViews() {

        // Dismisses first so that a dialog opened for a pending request is not left on screen.
        dismissLoadingDialog();

        contentInput = null;
        contactInput = null;

        // Clears each listener before dropping its view, so the views stop referencing this
        // fragment.
        if (phoneTypeView != null) {
            phoneTypeView.setOnClickListener(null);
            phoneTypeView = null;
        }

        if (qqTypeView != null) {
            qqTypeView.setOnClickListener(null);
            qqTypeView = null;
        }

        if (commitButton != null) {
            commitButton.setOnClickListener(null);
            commitButton = null;
        }

        feedbackRequest = null;
    }
}

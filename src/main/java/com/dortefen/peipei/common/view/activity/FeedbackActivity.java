/*
 * Collects an optional phone number and a feedback text, validates both, and posts them as a form
 * to a feedback endpoint. The head bar's right button triggers checkContentAndUploadText. When
 * validation fails, that method shows a Crouton message, moves focus to the field that failed and
 * returns. Otherwise it builds RequestParams and sends them through HttpClient. The HTTP callbacks
 * run later, and only onSuccess shows a confirm dialog whose button closes the screen.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.Date;

import org.apache.http.Header;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Kept so validation can move focus back to the field that failed; the submit path reads the
     * text again through findViewById on the same view ids.
     */
    private IMEditText contentEditText;
    private IMEditText phoneNumberEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_bangbang_feedback);
        IMHeadBar mHeadBar = (IMHeadBar) findViewById(R.id.common_feedback_headbar);
        phoneNumberEditText = (IMEditText) findViewById(R.id.common_feedback_phonenumber);
        contentEditText = (IMEditText) findViewById(R.id.common_feedback_content);
        mHeadBar.enableDefaultBackEvent(this);
        // The submit control is the head bar's right button, so it is looked up inside the head
        // bar rather than in the activity layout.
        Button mAdviceFeedBack = (Button) mHeadBar.findViewById(R.id.head_bar_right_button);
        mAdviceFeedBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkContentAndUploadText();
            }
        });
    }

    /**
     * The phone is checked first, so an invalid phone stops the submit before the content is
     * examined, even when the content is also invalid.
     */
    private void checkContentAndUploadText() {
        String phoneNumber = ((IMEditText) findViewById(R.id.common_feedback_phonenumber))
                .getText().toString();
        // The phone number is optional. An empty value is sent as an empty string and traced with
        // hascontacts 0; a valid one is traced with hascontacts 1.
        if (StringUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
            Logger.trace("common_submit_feedback", "", "industryid", String.valueOf(User
                    .getInstance().getIndustryID()), "hascontacts", "0");
        } else {
            if (!StringUtils.isMobileNO(phoneNumber)) {
                // Earlier Croutons are cleared first, so only the newest message stays on screen
                // when the user taps submit several times.
                Crouton.cancelAllCroutons();
                Crouton.makeText(this, R.string.common_feedback_phonenumber_error, Style.INFO)
                        .show();
                // In touch mode requestFocus only succeeds on a view that is focusable in touch
                // mode, so both flags are set before asking for focus.
                phoneNumberEditText.setFocusable(true);
                phoneNumberEditText.setFocusableInTouchMode(true);
                phoneNumberEditText.requestFocus();
                return;
            } else {
                Logger.trace("common_submit_feedback", "", "industryid", String.valueOf(User
                        .getInstance().getIndustryID()), "hascontacts", "1");
            }
        }
        String content = ((IMEditText) findViewById(R.id.common_feedback_content)).getText()
                .toString();
        // Whitespace-only text counts as empty. content.length() counts UTF-16 chars, so 15
        // Chinese characters pass exactly at the limit, and spaces around real text count toward
        // it.
        if (StringUtils.isEmpty(content) || StringUtils.isBlank(content)) {
            Crouton.cancelAllCroutons();
            Crouton.makeText(this, R.string.common_feedback_please_input, Style.ALERT).show();
            contentEditText.setFocusable(true);
            contentEditText.setFocusableInTouchMode(true);
            contentEditText.requestFocus();
        } else if (content.length() < 15) {
            // 字数不能小于15个字
            Crouton.cancelAllCroutons();
            Crouton.makeText(this, R.string.common_feedback_too_short, Style.ALERT).show();
            contentEditText.setFocusable(true);
            contentEditText.setFocusableInTouchMode(true);
            contentEditText.requestFocus();
        } else {
            // Reached only when both inputs are valid. The two strings are read into final locals
            // here so the anonymous callback can use them.
            Crouton.cancelAllCroutons();
            final String adviceFeedbackTip = getResources().getString(
                    R.string.common_bangbang_team_advice_feedback_submit_tip);
            final String okStr = getResources().getString(R.string.confirm);
            HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            // The category and source codes are fixed values, sent unchanged with every
            // submission.
            params.put("ddlCate", 172);
            params.put("subCate", 25);
            params.put("termsource", 201);
            // The app version is appended to the text itself, so a message "abc..." arrives as
            // "abc... [版本号:<version name>]".
            params.put("txtContent", content + " [版本号:" + AndroidUtil.getVersionName(this) + "]");
            params.put("hfxx", "phone");
            params.put("txtPhone", phoneNumber);
            params.put("replyType", "phone");
            params.put("version", AndroidUtil.getAppVersionName(this));
            // The token is the current time formatted by Date.toString, so it differs between
            // submissions made at different seconds.
            params.put("token", new Date().toString());
            // The confirmation is shown only once the post succeeds, and its button finishes the
            // activity; on failure the screen stays open so the user can send again.
            httpClient.post("http://feedback.example/leavewordsubmit/", params, new HttpResponse() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // No retry is scheduled. The error message is the only feedback, and both
                    // fields keep their text.
                    Crouton.cancelAllCroutons();
                    Crouton.makeText(FeedbackActivity.this, R.string.fail_common_error, Style.ALERT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The alert has only a confirm button, and clicking it closes this activity.
                    IMAlert.initializeAlert(FeedbackActivity.this, adviceFeedbackTip, null, okStr,
                            null, null, new IMAlertClickListener(true, null) {

                                @Override
                                protected void alertClick(View view, int which, Object data) {
                                    finish();
                                }
                            });
                }

            });
        }

    }
}

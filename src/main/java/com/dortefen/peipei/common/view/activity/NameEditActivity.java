/*
 * Edits the user's nickname. The field is prefilled from the "name" extra, and the right header
 * button sends the trimmed name to the proxy. A success reply updates the cached user and returns
 * the name to the caller with RESULT_OK. Only the name argument of the request is filled; the
 * other seven are null.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.StringUtils;

public class NameEditActivity extends BaseActivity implements IMHeadBar.IOnRightBtnClickListener {
    private IMHeadBar mHeadbar;

    private ImageView mClear;

    private EditText mNameEditText;

    private PersonalInfoProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        mHeadbar = (IMHeadBar) findViewById(R.id.name_edit_headbar);
        mHeadbar.enableDefaultBackEvent(this);
        mHeadbar.setOnRightBtnClickListener(this);
        mNameEditText = (EditText) findViewById(R.id.name_edit_et);
        mClear = (ImageView) findViewById(R.id.clear_text_iv);
        mClear.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("name") != null) {

            mNameEditText.setText(intent.getStringExtra("name"));
        }
        // The proxy posts its replies through the base callback handler to onResponse, and it is
        // released in onDestroy.
        mProxy = new PersonalInfoProxy(getProxyCallbackHandler(), this);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        // Putting the literal first means a null action simply fails the comparison rather than
        // throwing.
        if ("SET_PERSONAL_INFO_SUCCESS".equals(action)) {
            setNameSuccess();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.clear_text_iv:
                mNameEditText.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 设置用户昵称成功
     *
     */
    private void setNameSuccess() {
        User user = User.getInstance();
        // The cached profile is updated only when a user and its info exist; the result is
        // returned either way.
        if (user != null && user.getUserInfo() != null) {
            // 设置名字
            user.getUserInfo().name = mNameEditText.getText().toString().trim();
        }
        // 返回新昵称
        Intent intent = new Intent();
        // The name is read from the field again and trimmed, so it matches what onRightBtnClick
        // sent unless the text was edited while the request was pending.
        intent.putExtra("name", mNameEditText.getText().toString().trim());
        setResult(RESULT_OK, intent);
        // 关闭界面
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {

        String name = mNameEditText.getText().toString().trim();

        // A name of only spaces trims to empty, so it is rejected with an alert and no request is
        // sent.
        if (StringUtils.isNullOrEmpty(name)) {
            Crouton.makeText(this, getResources().getString(R.string.please_input_name), Style.ALERT).show();

        } else {

            // 设置昵称
            mProxy.setPersonalInfo(name, null, null, null, null, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProxy != null) {

            mProxy.destroy();
        }
    }
}

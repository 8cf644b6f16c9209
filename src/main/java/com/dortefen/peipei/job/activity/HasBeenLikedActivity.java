/*
 * Shows a screen that pairs the current user's avatar with a placeholder for an unnamed user who
 * liked them, titled with a secret-user string. The user's own avatar comes from their profile
 * icon URL, falling back to one of two bundled images chosen by sex, and the other avatar gets the
 * opposite image. Closing through finish, as the chat button does, first posts a notify with
 * source "peipei_friend".
 */
package com.dortefen.peipei.job.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.utils.StringUtils;

public class HasBeenLikedActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView friendAvatar;
    private SimpleDraweeView myAvatar;
    private IMTextView chatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_friend_has_been_liked_activity);
        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.headbar);
        headBar.bindActivity(this);
        myAvatar = (SimpleDraweeView) findViewById(R.id.my_logo);
        UserInfo userInfo = User.getInstance().getUserInfo();
        // A null user info or an empty icon falls back to a bundled image: sex "0" picks one
        // image, and any other value, or no user info at all, picks the other.
        if(userInfo != null && !StringUtils.isEmpty((CharSequence) userInfo.icon))
            myAvatar.setImageURI(Uri.parse(userInfo.icon));
        else
        {
            if(userInfo != null && "0".equals(userInfo.sex)){
                myAvatar.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838240"));
            }  else{
                myAvatar.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837972"));
            }
        }
        friendAvatar = (SimpleDraweeView) findViewById(R.id.friend_logo);
        // Mirrors the choice above: when the user's sex is "0" the friend gets the image a user of
        // any other sex would get for themselves, and the reverse.
        if(userInfo != null && "0".equals(userInfo.sex)){
            friendAvatar.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837972"));
        }  else{
            friendAvatar.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838240"));
        }
        headBar.setTitle(getString(R.string.secret_user));
        chatButton = (IMTextView) findViewById(R.id.chat_button);
        chatButton.setOnClickListener(this);
        Logger.track("pp_like_push_clk");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.chat_button:
                finish();
                break;
        }
    }

    @Override
    public void finish() {

        // Because this runs inside finish, every close path that goes through finish posts the
        // notify before the activity ends.
        NotifyEntity msg = new NotifyEntity();
        msg.setSource("peipei_friend");
        NewNotify.getInstance().post("open_operations_native_view_notify", msg);

        super.finish();
    }
}

/*
 * Celebrates a successful friend match: it can play a match sound, shows the matched friend's
 * photo and name next to the user's own avatar, runs an entrance animation and offers buttons to
 * chat or return to matching. The MatchFriendItem is read from the intent only when the "type"
 * extra is "friend", and the later steps check for it being null. The animation is started from a
 * MatchFriendSuccessStarter posted to the back button's message queue, so it runs after onCreate
 * has returned. The matched user is also recorded as a friend in the User singleton when not
 * already one.
 */
package com.dortefen.peipei.job.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.model.MatchFriendItem;
import com.dortefen.peipei.job.model.MediaModel;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.audio.SoundPoolWrapper;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.proguard.MatchFriendPresenter;
import com.dortefen.peipei.proguard.MatchFriendSuccessStarter;
import com.dortefen.peipei.proguard.MatchFriendView;
import com.dortefen.peipei.proguard.SoundCompletionListener;
import com.dortefen.peipei.common.utils.StringUtils;

import java.util.List;

public class MatchFriendSuccessActivity extends BaseActivity implements View.OnClickListener, MatchFriendView {

    private MatchFriendItem matchItem;
    private SimpleDraweeView friendLogo;
    private IMTextView chatButton;
    private SimpleDraweeView myLogo;
    private IMTextView backMatchButton;
    private ImageView titleImage;
    private TextView likeText;
    private ImageView heartImage;
    private MatchFriendPresenter presenter;

    /**
     * Static entry point that lets helper classes outside this activity start the private entrance
     * animation.
     */
    public static void playEntranceAnimation(MatchFriendSuccessActivity activity){
        activity.startEntranceAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_friend_success_activity);
        presenter = new MatchFriendPresenter();
        presenter.attachView(this);
        // The sound plays only when the user's match-sound setting is on; the player is built for
        // one stream on the music channel and handed to a completion listener together with this
        // activity.
        if(User.getInstance().ismMatchSound()){
            SoundPoolWrapper player = new SoundPoolWrapper(1, AudioManager.STREAM_MUSIC, 0);
            player.play(this, R.raw.audio_match_success, 1, new SoundCompletionListener(this, player));
        }

        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.headbar);
        headBar.bindActivity(this);
        Intent data = getIntent();
        String type = data.getStringExtra("type");
        if (type.equals("friend")) {
            Logger.track("pp_peipei_pair_success");
            matchItem = (MatchFriendItem) data.getParcelableExtra("item_data");
        }
        heartImage = (ImageView) findViewById(R.id.heart_image);
        titleImage = (ImageView) findViewById(R.id.title);
        friendLogo = (SimpleDraweeView) findViewById(R.id.friend_logo);
        // Without a match item or a photo path, the friend avatar uses a bundled default image.
        if (matchItem != null && !StringUtils.isEmpty((CharSequence) matchItem.getCurrentPhotoPath())) {
            friendLogo.setImageURI(Uri.parse(matchItem.getCurrentPhotoPath()));
        } else {
            friendLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837972"));
        }
        myLogo = (SimpleDraweeView) findViewById(R.id.my_logo);
        UserInfo userInfo = User.getInstance().getUserInfo();
        // With no icon and a sex other than "0", or with no user info, no image is set and the
        // avatar is left as it was.
        if (userInfo != null && !StringUtils.isEmpty((CharSequence) userInfo.icon)) {
            myLogo.setImageURI(Uri.parse(userInfo.icon));
        } else if (userInfo != null && "0".equals(userInfo.sex)) {
            myLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838240"));
        }
        if (matchItem != null && StringUtils.isNotEmpty((CharSequence) matchItem.getName()))
            headBar.setTitle(matchItem.getName());
        else
            headBar.setTitle(getString(R.string.secret_user));
        likeText = (TextView) findViewById(R.id.text_like);
        // The like text is set only when there is a match item; a missing name is replaced by a
        // fixed placeholder name.
        if(matchItem != null){
            if(StringUtils.isNotEmpty((CharSequence) matchItem.getName())) {
                likeText.setText(getString(R.string.match_friend_success_text, matchItem.getName()));
            }else {
                likeText.setText(getString(R.string.match_friend_success_text, "神秘用户"));
            }
        }
        chatButton = (IMTextView) findViewById(R.id.chat_button);
        chatButton.setOnClickListener(this);
        backMatchButton = (IMTextView) findViewById(R.id.back_match);
        backMatchButton.setOnClickListener(this);
        backMatchButton.post(new MatchFriendSuccessStarter(this));

        cacheFriend(matchItem);
    }

    private void startEntranceAnimation() {
        // Sliding views start half the screen width plus the friend logo's left offset away from
        // their resting place; on a 1080-px-wide screen with the logo at x=100 that is 540 + 100 =
        // 640 px.
        final int animationDistance = DensityUtil.getScreenWidth(this) / 2 + friendLogo.getLeft();
        ObjectAnimator logo1 = ObjectAnimator.ofFloat(friendLogo, "translationX", -animationDistance, 0);
        logo1.setDuration(700);
        logo1.setInterpolator(new LinearInterpolator());
        ObjectAnimator logo2 = ObjectAnimator.ofFloat(myLogo, "translationX", animationDistance, 0);
        logo2.setDuration(700);
        logo2.setInterpolator(new LinearInterpolator());
        ObjectAnimator heartX = ObjectAnimator.ofFloat(heartImage, "scaleX", 0, 1);
        heartX.setDuration(300);
        heartX.setInterpolator(new OvershootInterpolator());
        ObjectAnimator heartY = ObjectAnimator.ofFloat(heartImage, "scaleY", 0, 1);
        heartY.setDuration(300);
        heartY.setInterpolator(new OvershootInterpolator());
        ObjectAnimator title1 = ObjectAnimator.ofFloat(titleImage, "scaleX", 3, 1);
        title1.setDuration(300);
        ObjectAnimator title2 = ObjectAnimator.ofFloat(titleImage, "scaleY", 3, 1);
        title2.setDuration(300);
        ObjectAnimator alphaTitle = ObjectAnimator.ofFloat(titleImage, "alpha", 0, 1);
        alphaTitle.setDuration(300);
        ObjectAnimator alphaLike = ObjectAnimator.ofFloat(likeText, "alpha", 0, 1);
        alphaLike.setDuration(300);
        ObjectAnimator chat1 = ObjectAnimator.ofFloat(chatButton, "translationX", -animationDistance, 0);
        chat1.setDuration(500);
        chat1.setInterpolator(new OvershootInterpolator());
        ObjectAnimator chat2 = ObjectAnimator.ofFloat(backMatchButton, "translationX", animationDistance, 0);
        chat2.setDuration(500);
        chat2.setInterpolator(new OvershootInterpolator());


        // Order: the two logos slide in together over 700 ms, then the heart scales up over 300
        // ms, then the title shrinks from three times its size while it and the like text fade in
        // over 300 ms, then both buttons slide in over 500 ms, about 1.8 s in all.
        AnimatorSet set = new AnimatorSet();
        set.play(logo1).with(logo2);
        set.play(heartX).after(logo1);
        set.play(heartX).with(heartY);
        set.play(title1).after(heartX);
        set.play(title1).with(title2);
        set.play(title1).with(alphaTitle);
        set.play(title1).with(alphaLike);
        set.play(chat1).after(title1);
        set.play(chat1).with(chat2);

        set.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_button:
                // The chat screen opens with the friend's uid as a long and their name; with no
                // match item the screen simply closes.
                if (matchItem != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("TOUID", Long.parseLong(matchItem.getUid()));
                    intent.putExtra("NICKNAME", matchItem.getName());
                    startActivity(intent);
                    Logger.track("pp_peipei_pair_success_chat");
                    Logger.track("pp_start_chat_4");
                }
                finish();
                break;
            case R.id.back_match:
                if (matchItem != null) {
                    Logger.track("pp_peipei_pair_success_peipei");
                }
                finish();
                break;
        }
    }

    @Override
    public void onAudioFinished() {

    }

    @Override
    public void onAudioFailed() {

    }

    private void cacheFriend(MatchFriendItem item) {
        if (item != null) {
            // A uid that fails to parse stays -1, and the friend check and the stored record both
            // use that value.
            long uid = -1;
            try {
                uid = Long.parseLong(item.getUid());
            } catch (Exception e) {
            }
            // The record is built only when isFriend reports the uid as unknown; the first media
            // photo becomes the icon, or an empty string when there are no media.
            if (!User.getInstance().isFriend(uid)) {
                FriendData data = new FriendData();
                data.uid = uid;
                data.sex = item.getSex();
                data.age = item.getAge();
                List<MediaModel> medias = item.getMedias();
                if (medias != null && medias.size() > 0)
                    data.icon = medias.get(0).getPhotoPath();
                else
                    data.icon = "";
                data.birthday = item.getBirthday();
                data.name = item.getName();
                data.hometown = item.getHometown();
                data.status = 1;
                User.getInstance().addFriend(data);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing transition: no enter animation for the screen below, and
        // visible_to_gone as the exit animation for this one.
        overridePendingTransition(0, R.anim.visible_to_gone);
    }
}

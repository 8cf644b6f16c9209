/*
 * Shows the screen that follows a successful job pairing. On creation it may play a success sound
 * and reads the matched job item from the launching intent when the intent's "type" extra is
 * "job". It then fills the title and the two avatar images. The chat button turns that job item
 * into a ChatActivity launch carrying the counterpart's uid, nickname and a job talk-about
 * payload, then closes this screen; the back button only logs and closes. The presenter is
 * attached with this activity as its view at creation, and its two pair callbacks do nothing here.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.vo.JobTalkAboutVO;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.model.MatchJobItem;
import com.dortefen.peipei.proguard.AudioPlayer;
import com.dortefen.peipei.proguard.BaseActivity;
import com.dortefen.peipei.proguard.ImageHost;
import com.dortefen.peipei.proguard.MatchFriendPresenter;
import com.dortefen.peipei.proguard.MatchFriendView;
import com.dortefen.peipei.proguard.MatchSuccessAudioListener;
import com.dortefen.peipei.proguard.StringUtils2;
import com.dortefen.peipei.proguard.TalkAboutType;
import com.dortefen.peipei.proguard.TrackUtil;

public class MatchJobSuccessActivity extends BaseActivity implements View.OnClickListener, MatchFriendView {

    private MatchFriendPresenter matchController;
    /**
     * Left empty, so pair outcomes reported by the presenter have no effect on this screen.
     */
    @Override
    public void onPairSucceeded() {

    }

    @Override
    public void onPairDismissed() {

    }


    private IMTextView titleView;
    private SimpleDraweeView friendLogo;
    private SimpleDraweeView myLogo;
    private IMTextView chatButton;
    private IMTextView backButton;
    /**
     * Read from the "item_data" extra only when the intent's type is "job"; otherwise it stays
     * null, and each later use checks for null first.
     */
    private MatchJobItem matchJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_user_success_activity);
        matchController = new MatchFriendPresenter();
        matchController.attachView(this);

        // play audio
        if (User.getInstance().isSoundEnabled()) {
            // Playback happens only when the user's sound setting is on; the listener is given
            // both this activity and the player instance.
            AudioPlayer audioPlayer = new AudioPlayer(1, 3, 0);
            audioPlayer.play(this, R.raw.audio_match_success, 1, new MatchSuccessAudioListener(this, audioPlayer));
        }
        titleView = (IMTextView) findViewById(R.id.title);
        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.headbar);
        headBar.bindActivity(this);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // equals is called on the extra itself, so the launching intent must carry a "type"
        // string; any value other than "job" leaves matchJob null.
        if (type.equals("job")) {
            TrackUtil.trace("pp_peipei_pair_success_show");
            matchJob = intent.getParcelableExtra("item_data");
        }

        friendLogo = (SimpleDraweeView) findViewById(R.id.friend_logo);
        // The icons value is a comma-separated list and only its first entry is shown, prefixed
        // with the image host, so "a.jpg,b.jpg" loads host + "a.jpg". With no job item or no
        // icons, a bundled resource image is used instead.
        if (matchJob != null && !StringUtils2.isEmpty(matchJob.getIcons())) {
            String icons[] = matchJob.getIcons().split(",");
            if (icons.length > 0) {
                friendLogo.setImageURI(Uri.parse(ImageHost.getHost() + icons[0]));
            }
        } else {
            friendLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837972"));
        }
        titleView.setText("招聘方在线");

        myLogo = (SimpleDraweeView) findViewById(R.id.my_logo);
        UserInfo userInfo = User.getInstance().getUserInfo();
        // The user's own icon wins; without one, a bundled fallback is set only when sex is "0",
        // and otherwise the view keeps whatever the layout gives it.
        if (userInfo != null && !StringUtils2.isEmpty(userInfo.icon)) {
            myLogo.setImageURI(Uri.parse(userInfo.icon));
        } else if (userInfo != null && "0".equals(userInfo.sex)) {
            myLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838240"));
        }

        chatButton = (IMTextView) findViewById(R.id.chat_button);
        chatButton.setOnClickListener(this);
        backButton = (IMTextView) findViewById(R.id.back_match);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.chat_button:
                // 进入聊天界面
                if (matchJob != null) {
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    JobTalkAboutVO jobTalkAboutVO = new JobTalkAboutVO();
                    // positionId is parsed only when non-empty, but the uid is parsed
                    // unconditionally, so a null or non-numeric uid throws NumberFormatException
                    // before the chat starts.
                    if (!StringUtils2.isEmpty(matchJob.getPositionId())) {
                        jobTalkAboutVO.positionId = Long.parseLong(matchJob.getPositionId());
                    }
                    jobTalkAboutVO.talkType = TalkAboutType.MATCH_JOB;
                    chatIntent.putExtra("NICKNAME", matchJob.getNickname());
                    chatIntent.putExtra("TOUID", Long.parseLong(matchJob.getUid()));
                    chatIntent.putExtra("KEY_IS_BOSS", false);
                    chatIntent.putExtra("TYPE", 3);
                    chatIntent.putExtra("ACTION", 5);
                    chatIntent.putExtra("DATA_SHOW_JOB_TALKING_ABOUT", jobTalkAboutVO);
                    TrackUtil.traceParam("pp_peipei_job_pair_success_chat",null,"touid",matchJob.getUid());
                    TrackUtil.trace("pp_start_chat_4");
                    startActivity(chatIntent);
                }
                // finish runs after startActivity, so leaving the chat does not return to this
                // screen.
                finish();
                break;
            case R.id.back_match:
                if (matchJob != null) {
                    TrackUtil.trace("pp_peipei_job_pair_success_back");
                }
                finish();
                break;
        }
    }
}

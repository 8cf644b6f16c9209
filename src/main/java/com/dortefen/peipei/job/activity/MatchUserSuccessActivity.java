/*
 * Shows the success screen after a match, either with a person ("type" extra equal to "friend") or
 * with a job posting (any other type). The "item_data" parcelable is cast to MatchUserItem or
 * MatchJobItem by type, so at most one of userItem and jobItem is set. The picture, title and chat
 * extras in onCreate and onClick all branch on which one is non-null. The chat button opens
 * ChatActivity built from that item and then finishes; the back button logs an event and finishes.
 * A match sound plays first if the user's setting allows it.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.audioplayer.AudioPlayer;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.vo.JobTalkAboutIdType;
import com.dortefen.peipei.common.model.vo.JobTalkAboutVO;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.audio.SoundPoolWrapper;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.model.MatchJobItem;
import com.dortefen.peipei.job.model.MatchUserItem;

public class MatchUserSuccessActivity extends BaseActivity  implements View.OnClickListener, AudioPlayer.IAudioPlayerListener {
    private IMTextView backButton;
    private IMTextView chatButton;
    private IMTextView mTitleView;

    private SimpleDraweeView friendLogo;
    private SimpleDraweeView myLogo;

    private MatchUserItem userItem;
    private MatchJobItem jobItem;
    private AudioPlayer mAudioPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.match_user_success_activity);

        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setListener(this);
        // The pool allows one stream on the music stream. Playback waits for the load callback
        // because a SoundPool sample cannot play before it has loaded.
        if(User.getInstance().ismMatchSound()){
            final SoundPoolWrapper soundPool = new SoundPoolWrapper(1, AudioManager.STREAM_MUSIC, 0);

            soundPool.load(this, R.raw.audio_match_success, 1, new SoundPoolWrapper.OnLoadCompleteCallback() {
                @Override
                public void onLoadComplete(boolean status) {
                    soundPool.play(R.raw.audio_match_success);
                }
            });
        }

        mTitleView=(IMTextView) this.findViewById(R.id.title);

        IMHeadBar headBar = (IMHeadBar)this.findViewById(R.id.headbar);
        headBar.enableDefaultBackEvent(this);

        Intent intent=this.getIntent();
        String type=intent.getStringExtra("type");
        // Callers must always pass "type", because a missing extra makes equals throw a
        // NullPointerException here.
        if(type.equals("friend")){
            Logger.trace("peipei_pair_success");
            userItem = (MatchUserItem) intent.getParcelableExtra("item_data");
        } else {
            Logger.trace("peipei_pair_success_show");
            jobItem = (MatchJobItem) intent.getParcelableExtra("item_data");
        }

        friendLogo=(SimpleDraweeView) this.findViewById(R.id.friend_logo);
        // The other side's picture is chosen in order: the person's image URL, then the job's icon
        // URL, then a bundled resource URI.
        if(userItem!=null&&!StringUtils.isEmpty(userItem.getImageUrl())){
            friendLogo.setImageURI(Uri.parse(userItem.getImageUrl()));
        }else if (jobItem != null && !StringUtils.isEmpty(jobItem.getIconUrl())){
            friendLogo.setImageURI(Uri.parse(jobItem.getIconUrl()));
        }else{
            friendLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837927"));
        }

        // The title is set only when an item exists. Otherwise the layout's own text stays.
        if(userItem!=null){
            mTitleView.setText("相互欣赏");
        }else if(jobItem!=null){
            mTitleView.setText("招聘方在线");
        }

        myLogo=(SimpleDraweeView) this.findViewById(R.id.my_logo);
        UserInfo userInfo=User.getInstance().getUserInfo();
        // The user's own avatar uses the icon URL when there is one. Failing that, only sex "0"
        // gets the bundled resource, and any other value keeps the layout default.
        if(userInfo!=null&&!StringUtils.isEmpty(userInfo.icon)){
            myLogo.setImageURI(Uri.parse(userInfo.icon));
        }else if(userInfo!=null&&"0".equals(userInfo.sex)){
            myLogo.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837927"));
        }

        chatButton=(IMTextView) this.findViewById(R.id.chat_button);
        chatButton.setOnClickListener(this);

        backButton=(IMTextView) this.findViewById(R.id.back_match);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_button:
                if(userItem!=null){
                    //start chat
                    Intent intent = new Intent(this, ChatActivity.class);
                    // The uid string is parsed to a long, so a non-numeric uid throws
                    // NumberFormatException.
                    intent.putExtra("TOUID", Long.parseLong(userItem.getUid()));
                    intent.putExtra("NICKNAME", userItem.getName());
                    startActivity(intent);
                    Logger.trace("peipei_pair_success_chat");
                    Logger.trace("start_chat_4");
                }else if(jobItem!=null){

                    Intent intent = new Intent(this, ChatActivity.class);
                    // infoId is filled only when the item has a non-empty id; otherwise it keeps
                    // JobTalkAboutVO's default. The type marks it as a job id, and the ACTION
                    // extra tells ChatActivity to show it.
                    JobTalkAboutVO talkAbout = new JobTalkAboutVO();
                    if (!StringUtils.isEmpty(jobItem.getInfoId())) {
                        talkAbout.infoId = Long.parseLong(jobItem.getInfoId());
                    }
                    talkAbout.type = JobTalkAboutIdType.TYPE_JOB_ID;
                    intent.putExtra("NICKNAME",jobItem.getName());
                    intent.putExtra("TOUID", Long.parseLong(jobItem.getUid()));
                    intent.putExtra("TYPE", ChatActivity.TYPE_JOB);
                    intent.putExtra("ACTION", ChatActivity.ACTION_SHOW_JOB_TALKING_ABOUT);
                    intent.putExtra("DATA_SHOW_JOB_TALKING_ABOUT", talkAbout);
                    Logger.trace("peipei_job_pair_success_chat");
                    Logger.trace("start_chat_4");
                    startActivity(intent);
                }
                // finish runs after either chat launch, and also when neither item is set, so this
                // screen never stays under the chat.
                finish();
                break;

            case R.id.back_match:
                // The back button differs between the two kinds of match only in which trace event
                // is logged.
                if(userItem!=null){
                    Logger.trace("peipei_pair_success_peipei");
                }else if(jobItem!=null){
                    Logger.trace("peipei_job_pair_success_back");
                }
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void startPlayer() {

    }

    @Override
    public void stopPlayer() {

    }

}

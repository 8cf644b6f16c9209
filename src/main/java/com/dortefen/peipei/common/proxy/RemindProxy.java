/*
 * Builds the reminder settings rows from the flags on the current User singleton. It writes a
 * toggled row back to that user and to per-user SharedPreferences, and decides whether an incoming
 * message should play a sound or vibrate. getListData and setRemindType use the localized title as
 * the only link between a row and the flag it controls, so both must resolve the same string
 * resources. notifyStrategy is static and reads the user's flags directly, so it acts on whatever
 * setRemindType last stored on the user.
 */
package com.dortefen.peipei.common.proxy;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.bean.common.RemindEntity;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class RemindProxy extends BaseProxy {
    public RemindProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        // Every title below is resolved through this context, and setRemindType resolves the same
        // resources again to match rows.
        this.mContext = context;
    }

    /**
     * 获得提醒设置列表数据
     */
    public ArrayList<RemindEntity> getListData() {
        // Row order is fixed: sound, vibrate, a text row, two job rows only for the job industry,
        // footprint, text, do-not-disturb, its intro, local push, its intro.
        ArrayList<RemindEntity> list = new ArrayList<RemindEntity>();

        RemindEntity soundEntity = new RemindEntity();
        soundEntity.setTitle(this.mContext.getResources().getString(R.string.remind_sound));

        User user =User.getInstance();
        soundEntity.setChecked(user.isSound());
        list.add(soundEntity);

        RemindEntity shakeEntity = new RemindEntity();
        shakeEntity.setTitle(this.mContext.getResources().getString(R.string.remind_shake));
        shakeEntity.setChecked(user.isVibrator());
        list.add(shakeEntity);

        list.add(new RemindEntity("当应用在运行时，你可以设置是否需要声音或振动"));

        // The two job rows exist only when the industry ID equals
        // SpecialProxyFactory.INDUSTRY_JOB; for any other industry the list is two rows shorter.
        if(user.getIndustryID()==SpecialProxyFactory.INDUSTRY_JOB){
            RemindEntity jobRemindEntity =new RemindEntity();
            jobRemindEntity.setTitle(this.mContext.getResources().getString(R.string.job_setting_remind_title));
            jobRemindEntity.setChecked(user.isJobRemind());
            jobRemindEntity.setJobIntorString(this.mContext.getResources().getString(R.string.job_setting_remind_content));
            list.add(jobRemindEntity);

            RemindEntity jobRobTalentEntity =new RemindEntity();
            jobRobTalentEntity.setTitle(this.mContext.getResources().getString(R.string.job_setting_rot_talent_title));
            jobRobTalentEntity.setChecked(user.jobRobTalentRemind);
            list.add(jobRobTalentEntity);
        }
        RemindEntity carRemindEntity = new RemindEntity();
        carRemindEntity.setTitle(this.mContext.getResources().getString(R.string.remind_footprint));
        // The footprint row reads a different flag per industry ID: 1 car, 0 house, 4 job, 3
        // other, 2 life. For any other ID, such as -1, setChecked is never called and the row
        // keeps RemindEntity's default state.
        if (user.getIndustryID() ==1) {
            carRemindEntity.setChecked(user.isFootprintRemind_car());
        }
        else if (user.getIndustryID() ==0) {
            carRemindEntity.setChecked(user.isFootPrintRemind_honse());
        }
        else if (user.getIndustryID() ==4){
            carRemindEntity.setChecked(user.isFootprintRemind_job());
        }else if (user.getIndustryID() ==3){
            carRemindEntity.setChecked(user.isFootprintRemind_other());
        }else if (user.getIndustryID() ==2){
            carRemindEntity.setChecked(user.isFootprintRemind_life());
        }
        list.add(carRemindEntity);
        list.add(new RemindEntity("有新消息时，有声音或者振动提醒"));

        RemindEntity noDisturd = new RemindEntity();
        noDisturd.setTitle(this.mContext.getResources().getString(R.string.remind_not_disturb));
        noDisturd.setChecked(user.isNoDisturb());
        list.add(noDisturd);

        list.add(new RemindEntity(this.mContext.getResources().getString(R.string.disturb_intro)));

        RemindEntity localPush = new RemindEntity();
        localPush.setTitle(this.mContext.getString(R.string.remind_local_push));
        localPush.setChecked(user.isLocalPush());
        list.add(localPush);

        list.add(new RemindEntity(this.mContext.getString(R.string.local_push_intro)));


        return list;
    }

    /**
     * Rows are matched by their localized title, so titles must stay identical to those set in
     * getListData; any title matching none of the branches writes nothing.
     */
    public void setRemindType(RemindEntity entity){
        // Each branch calls the setter first and then reads the value back through the getter, so
        // preferences store what User reports. Keys are the uid followed by a suffix: uid 42 with
        // the sound row stores under "42remind_sound".
        User user = User.getInstance();
        if(entity.getTitle().equals(this.mContext.getResources().getString(R.string.remind_sound))) {
            User.getInstance().setSound(entity.getChecked());
            SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "remind_sound", user.isSound());
        }else if(entity.getTitle().equals(this.mContext.getResources().getString(R.string.remind_shake))){
            User.getInstance().setVibrator(entity.getChecked());
            SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "remind_vibrator", user.isVibrator());
        }else if(entity.getTitle().equals(this.mContext.getResources().getString(R.string.job_setting_remind_title))){
            User.getInstance().setJobRemind(entity.getChecked());
            SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "job_remind", user.isJobRemind());
        }else if(entity.getTitle().equals(this.mContext.getResources().getString(R.string.remind_footprint))){
            // Uses the same industry ID mapping as getListData, with a separate preference key per
            // industry. An ID outside 0 to 4 changes neither the user nor preferences.
            if(user.getIndustryID() == 1) {//车
                User.getInstance().setFootprintRemind_car(entity.getChecked());
                SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "footprint_remind_car", user.isFootprintRemind_car());
            } else if(user.getIndustryID() ==0) {//房
                User.getInstance().setFootPrintRemind_honse(entity.getChecked());
                SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "footprint_remind_house", user.isFootPrintRemind_honse());
            } else if(user.getIndustryID() ==4) {//工作
                User.getInstance().setFootprintRemind_job(entity.getChecked());
                SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "footprint_remind_job", user.isFootprintRemind_job());
            }else if(user.getIndustryID() ==2){
                User.getInstance().setFootprintRemind_life(entity.getChecked());
                SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "footprint_remind_life", user.isFootprintRemind_life());
            }else if(user.getIndustryID() ==3){
                User.getInstance().setFootprintRemind_other(entity.getChecked());
                SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "footprint_remind_other", user.isFootprintRemind_other());
            }

        }else if(entity.getTitle().equals(this.mContext.getResources().getString(R.string.remind_not_disturb))){
            User.getInstance().setNoDisturb(entity.getChecked());
            SharedPreferencesUtil.getInstance(mContext).setBoolean(user.getUid() + "remind_nodisturb", user.isNoDisturb());
        }
    }

    /**
     * 消息提醒
     */

    public static void notifyStrategy(Context context){
        User user = User.getInstance();
        // With do-not-disturb on, the method returns before both sound and vibration when the
        // local hour is 23 or below 8, which covers 23:00 to 07:59. At 22:30 the hour is 22, so
        // the alert still plays.
        if(user.isNoDisturb()){
            Calendar c=Calendar.getInstance();
            int hour=c.get(Calendar.HOUR_OF_DAY);
            if(hour > 22 || hour < 8){
                return;
            }
        }

        // Sound and vibration are checked independently, so both can fire for one message, or
        // neither.
        if(user.isSound()){
            AndroidUtil.notifySound(context);
        }

        if(user.isVibrator()){
            AndroidUtil.notifyVibrator(context);
        }



    }
}

/*
 * Tracks phone state broadcasts to spot incoming calls from numbers absent from the call log, then
 * shows a reminder page once such a call ends. On ringing, onPhoneStatChange checks the number
 * with isNormal, sets incomingFlag and broadcasts the number as NEW_COMING_NUMBER through
 * NewNotify. On a later idle state it closes any current reminder activity and starts a new one if
 * vo is set. Flag and number persist between calls, so the ringing broadcast must come before the
 * idle one. The first constructed instance is the global one until cleanInstance.
 */
package com.dortefen.peipei.common.model.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.job.activity.BossCallRemindActivity;
import com.dortefen.peipei.job.model.JobBossDetailVo;

/**
 * 单例被观察者
 *
 */
public class PhoneStatusObserver extends BaseModel{
    /**
     * 静态实例
     */
    private static PhoneStatusObserver instance;
    /**
     * 构造时传入的上下文
     */
    private final Context _context;
    /**
     * 来电识别用，来电标志和来电号码
     */
    private boolean incomingFlag;
    /**
     * Overwritten on every ringing state, even when the number fails isNormal. incomingFlag is set
     * only when it passes.
     */
    private String  incomingNum;

    private static final String TAG = "PhoneStatusObserver";

    /**
     * 来电消息
     */
    public static final String NEW_COMING_NUMBER = "NEW_COMING_NUMBER";

    /**
     * 构造时登记为全局实例，已有实例时只打印异常
     *
     * @param context
     */
    public PhoneStatusObserver(Context context) {
        this._context = context;
        // A later instance still gets its own context and fields, but getInstance keeps returning
        // the first one. The exception is thrown and caught only to print a stack trace, and
        // construction continues.
        if(instance != null){
            //若有全局实例，则不允许再构造
            try{
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            instance = this;
        }
    }

    /**
     * 获取构造时传入的上下文对象
     *
     * @return
     */
    public Context get_context() {
        return _context;
    }

    /**
     * 获取全局实例
     *
     * @return
     */
    public static PhoneStatusObserver getInstance(){
        return instance;
    }

    /**
     * 清空全局实例，之后可重新构造一个实例
     */
    public static void cleanInstance(){
        // After this, getInstance returns null until another instance is constructed.
        instance = null;
    }

    public JobBossDetailVo getVo() {
        return vo;
    }

    public void setVo(JobBossDetailVo vo) {
        this.vo = vo;
    }

    /**
     * popupDialog starts the reminder page only when this is non-null.
     */
    private JobBossDetailVo vo;

    /**
     * 当前显示的BOSS来电提醒页面
     */
    public BossCallRemindActivity currentActivity = null;

    /**
     * 监听是否有电话，如果有接进来的电话则弹出框
     *
     * @param intent
     */
    public void onPhoneStatChange(Intent intent) {
        // 当在设置页面关闭今后的提示时
        if(SharedPreferencesUtil.getInstance(_context).getBoolean(User.getInstance().getUid() + User.getInstance().getIndustryID() + "BOSS_CALL_REMIND_OFF", false)){
            // The opt-out key joins uid, industry id and a fixed suffix, so the setting applies
            // per user and industry. When it is on, no call state is updated.
            return;
        }

        // 呼出电话，不做处理
        if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
            return;
        }

        // 开始监听
        TelephonyManager telephonyManager = (TelephonyManager) _context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The state comes from TelephonyManager, not from the broadcast's extras.
        switch (telephonyManager.getCallState()) {
            // 响铃
            case TelephonyManager.CALL_STATE_RINGING:
                incomingNum = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if(isNormal(incomingNum)){
                    incomingFlag = true;
                    incomingNum = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    // 发送来电号码通知
                    NotifyEntity notifyEntity = new NotifyEntity();
                    notifyEntity.setObject(incomingNum);
                    NewNotify.getInstance().sendNotify(NEW_COMING_NUMBER, notifyEntity);
                }
                break;
            // 来电结束后空闲
            case TelephonyManager.CALL_STATE_IDLE:
                // An idle state without an accepted ringing before it does nothing. Clearing the
                // flag keeps a second idle from showing the page again.
                if(incomingFlag) {
                    incomingFlag = false;
                    if(!incomingNum.equals("")){
                        // 关闭已显示的提醒页面
                        if(PhoneStatusObserver.getInstance().currentActivity != null){
                            // Any page still showing from an earlier call is finished and cleared
                            // before a new one opens.
                            PhoneStatusObserver.getInstance().currentActivity.finish();
                            PhoneStatusObserver.getInstance().currentActivity = null;
                        }
                        // 弹出页面进行查询
                        popupDialog();
                    }
                }
                break;
        }

    }

    /**
     * 有职位信息时弹出来电提醒页面
     */
    private void popupDialog(){
        NotifyEntity notifyEntity = new NotifyEntity();
        // With no job detail set, the call end is consumed but no page opens.
        if(vo != null){
            Intent intent = new Intent("com.dortefen.peipei.job.BOSS_CALL_REMIND_ACTIVITY");
            _context.startActivity(intent);
        }
    }

    /**
     * 只有当发现此号码合法的时候才弹出界面
     *
     * @param incomingNumber
     */
    private boolean isNormal(String incomingNumber){
        // Returns true only for a non-null number of at least 7 characters that does not start
        // with 400 and matches no call-log row exactly. For example, 4001234567 gives false, 12345
        // gives false, and an 11-digit number never logged gives true.
        boolean normal = false;
        Cursor callCursor;

        try {
            if(incomingNumber != null){
                // 少于7位或400开头的号码不追踪
                if(incomingNumber.length() >= 7 && !"400".equals(incomingNumber.substring(0, 3))){
                    callCursor = _context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER + "=?", new String[]{incomingNumber}, null);

                    // A count of zero means no call-log entry has exactly this number.
                    if (callCursor.getCount() == 0) {
                        // 通话记录中没有此号码
                        normal = true;
                    } else {
                        normal = false;
                    }
                    callCursor.close();
                } else {
                    normal = false;
                }
            }
        } catch (Exception e) {
            // Any exception from the query or the checks yields false, so no page is shown.
            normal = false;
        }
        return normal;
    }

	@Override
	public void notify(com.dortefen.peipei.common.model.notify.NotifyEntity entity)
	{
	}
}

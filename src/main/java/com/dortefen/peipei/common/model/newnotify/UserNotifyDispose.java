/*
 * Handles "user" commands that come from the channel, and acts only on subcmd "kickout". Off the
 * main thread it checks whether the app's task is on top. If so, it broadcasts the finish-all key,
 * clears every listener, turns off auto login and opens the login screen with kickout extras.
 * Otherwise it marks LoginActivity as kicked out and posts a system notification that opens that
 * screen. The singleton registers for the finish-all key when created and, on receiving it,
 * unregisters and clears its instance, so the next getInstance builds a fresh one.
 */
package com.dortefen.peipei.common.model.newnotify;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.google.protobuf.ByteString;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.login.activity.LoginActivity;
import com.dortefen.peipei.common.model.bean.user.User;

import java.util.List;

final class UserNotifyDispose implements INotify{


    private static UserNotifyDispose instance;
    
    private UserNotifyDispose() {
        // Registration happens only at construction, which is why destroy resets the instance so
        // that a new one registers again.
        NewNotify.getInstance().registerNotify(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, this);
    }
   

    private void destroy() {
        NewNotify.getInstance().removeNotify(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, this);
        // sendNotify iterates a snapshot, so removing this listener while the finish-all key is
        // being dispatched does not disturb the listeners still in that round.
        instance = null;
    }
    @Override
    public void notifyCallback(NotifyEntity entity) {
        // getKey holds the key that sendNotify(key, entity) set just before dispatch.
        if (entity.getKey().equals(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA)) {
            destroy();
        }

    }


    public static UserNotifyDispose getInstance() {
        if (instance == null) {
            instance = new UserNotifyDispose();
        }
        return instance;
    }
    
    /**
     * cmd, subcmd and content are passed as params in that order, so params[1] is the subcmd;
     * doKickout and every listener it triggers run on the AsyncTask background thread.
     */
    public void dispose(String cmd,String subcmd,final ByteString content) {

        AsyncTask<Object,Void,Void> asyncTask = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                String subcmd = (String) params[1];
                if ("kickout".equals(subcmd)) {
                    doKickout();
                }
                return null;
            }
        };

        asyncTask.execute(cmd,subcmd,content);


    }

    private void doKickout(){

        if (isAppOnForeground()) {
            // 应用在前台
            String password = User.getInstance().getPwd();
            // The broadcast goes out first so that every current listener, including the dispose
            // singletons, sees it; removeAllNotify then drops whatever registrations remain.
            NewNotify.getInstance().sendNotify(NotifyKeys.FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, new NotifyEntity());
            NewNotify.getInstance().removeAllNotify();

            User.getInstance().setIsAotuLogin(false);
            Intent intent = new Intent(App.getApp(), LoginActivity.class);
            // Needed because the activity is started from the application context rather than from
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_KICKOUT", password);
            intent.putExtra("EXTRA_KICKOUT_THIRED",User.getInstance().getmThirdUserId());
            App.getApp().startActivity(intent);
        }else{
            // 应用在后台
            LoginActivity.aHasKickOut = true;
            NotificationManager notificationManager = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getApp());

            builder.setContentTitle("安全提示")
                    .setContentText("您的账号已在其他地方登陆")
                    .setContentIntent(getDefaultIntent(0))
                    .setTicker("58配配账号安全提示")
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.app_icon);


            Notification notification = builder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Uses the fixed id 1, so a second kickout replaces the earlier notification instead
            // of adding another.
            notificationManager.notify(1 , notification);


        }
    }

    private PendingIntent getDefaultIntent(int flags) {
        // Request code 0 and the caller's flags, here 0, wrap a plain intent for LoginActivity.
        return PendingIntent.getActivity(App.getApp(), 0, new Intent(App.getApp(), LoginActivity.class), flags);
    }

    public boolean isAppOnForeground() {
        // 判断最上层任务是否属于本应用
        try {
            ActivityManager activityManager = (ActivityManager) App.getApp()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            // Only the most recent task is asked for; an empty list, a different top package or
            // any exception all give false.
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            if(tasksInfo.size() > 0){
                if (App.getApp().getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName())) {
                    return true;
                }
            }

        }catch (Exception ex){
            return false;
        }



        return false;
    }

}

/*
 * Shows a rose message in an overlay banner and then moves on to the next stored one until none
 * remain. Static helpers put an option code, and for showing a serialized RoseMessageVo, into an
 * intent and start this service. onStartCommand dispatches each code to show or hide, which drive
 * one FloatView. A shown banner ends after three seconds or on its close button, and then
 * CheckTask deletes that message off the main thread and feeds the newest remaining one back
 * through showFloatView. The static isShow flag and lastRoseMessageVo let a return to the
 * foreground show the last banner again.
 */
package com.dortefen.peipei.common.floatview;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.orm.RoseMessage;
import com.dortefen.peipei.common.model.vo.RoseMessageVo;
import com.dortefen.peipei.common.utils.TaskUtils;
import com.dortefen.peipei.common.view.activity.ChatActivity;

/**
 * 显示RoseMessage悬浮窗的服务
 * 
 */
public class FloatService extends Service implements FloatView.OnCloseListener{

  /**
   * Written only by showForFrontGround and read by isChatActivity.
   */
  public static String mActivityName;
  public static long chatUid;
  
  private FloatView mFloatView;
  private RoseMessageVo lastRoseMessageVo;
  private final Handler mHandler = new Handler();
  
  /**
   * Set by every show call, even when the app is in the background and nothing is added.
   * hide(false), onCreate and onDestroy clear it, but hide(true) keeps it so that
   * showForFrontGround can show the banner again.
   */
  private static boolean isShow = false;
  private static final String OPTION_KEY = "OPTION_KEY";
  private static final String MESSAGE_DATA = "MESSAGE_DATA";
  private static final int OPTION_SHOW = 1;
  private static final int OPTION_HIDE = 2;
  private static final int OPTION_SHOW_FRONT_GROUND = 3;
  private static final int OPTION_HIDE_BACK_GROUND = 4;
  
  public static boolean isChatActivity() {
    return (mActivityName == null) ?false :mActivityName.equals(ChatActivity.class.getName());
  }

  /**
   * The activity name is always recorded, but a command is sent only while isShow is true, that
   * is, after a show that has not been ended by a non-background hide.
   */
  public static final void showForFrontGround(String activityName) {
    mActivityName = activityName;
    if (isShow) {
      Context context = App.getApp().getApplicationContext();
      Intent intent = new Intent(context, FloatService.class);
      intent.putExtra(OPTION_KEY, OPTION_SHOW_FRONT_GROUND);
      context.startService(intent);
    }
  }
  
  /**
   * A null message gives a null vo, so no intent is sent.
   */
  public static final void showFloatView(RoseMessage roseMessage) {
    RoseMessageVo vo = messageToVo(roseMessage);
    if (vo != null) {
      Context context = App.getApp().getApplicationContext();
      Intent intent = new Intent(context, FloatService.class);
      intent.putExtra(OPTION_KEY, OPTION_SHOW);
      intent.putExtra(MESSAGE_DATA, vo);
      context.startService(intent);
    }
  }
  
  //将实体类RoseMessage转化为实体类RoseMessageVo
  public static RoseMessageVo messageToVo(RoseMessage roseMessage) {
    // Returns null for null input; otherwise copies the nine fields one by one so the result can
    // travel as a Serializable intent extra.
    RoseMessageVo vo = null;
    if (roseMessage != null) {
      vo = new RoseMessageVo();
      vo.setMsgid(roseMessage.getMsgid());
      vo.setUnread(roseMessage.getUnread());
      vo.setPDes(roseMessage.getPDes());
      vo.setPImage(roseMessage.getPImage());
      vo.setFromName(roseMessage.getFromName());
      vo.setFromuid(roseMessage.getFromuid());
      vo.setPId(roseMessage.getPId());
      vo.setTime(roseMessage.getTime());
      vo.setPName(roseMessage.getPName());
    }
    return vo;
  }
  
  public static final void hideFloatView() {
    Context context = App.getApp().getApplicationContext();
    Intent intent = new Intent(context, FloatService.class);
    intent.putExtra(OPTION_KEY, OPTION_HIDE);
    context.startService(intent);
  }
  
  /**
   * Removes the view but leaves isShow set, so the banner can come back in showForFrontGround.
   */
  public static final void hideForBackRound() {
    Context context = App.getApp().getApplicationContext();
    Intent intent = new Intent(context, FloatService.class);
    intent.putExtra(OPTION_KEY, OPTION_HIDE_BACK_GROUND);
    context.startService(intent);
  }
  
  /**
   * Stopping the service leads to onDestroy, which cancels the pending three-second runnable.
   */
  public static final void stop() {
    Context context = App.getApp().getApplicationContext();
    Intent intent = new Intent(context, FloatService.class);
    context.stopService(intent);
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // isShow is static and outlives a service instance within the process, so each new instance
    // starts with it false.
    isShow = false;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    
    if (intent != null) {
      // A missing option reads as 0, which matches no case, so the command is ignored.
      int option = intent.getIntExtra(OPTION_KEY, 0);
      switch (option) {
        case OPTION_SHOW:
          // The instanceof check also rejects a missing extra, since null is not an instance.
          if (intent.getSerializableExtra(MESSAGE_DATA) instanceof RoseMessageVo) {
            lastRoseMessageVo = (RoseMessageVo) intent.getSerializableExtra(MESSAGE_DATA);
            show(lastRoseMessageVo);
          }
          break;
        case OPTION_HIDE:
          hide(false);
          break;
        case OPTION_HIDE_BACK_GROUND:
          hide(true);
          break;
        // Shows the cached message again, which starts a new three-second timer and another
        // CheckTask for the same msgid.
        case OPTION_SHOW_FRONT_GROUND:
          if (lastRoseMessageVo != null) {
            show(lastRoseMessageVo);
          }
      }
    }
    // After the process is killed the system does not recreate the service to redeliver a command;
    // the null check above still covers a null intent.
    return START_NOT_STICKY;
  }

  private void show(final RoseMessageVo messageVo) {
    
    // In the background nothing is attached and no timer starts, yet isShow becomes true below, so
    // the message waits in lastRoseMessageVo for showForFrontGround.
    if (!TaskUtils.isBackground()) {
      initFloatView();
      mFloatView.add(messageVo);
      // Each show posts its own runnable, and onClose and onDestroy cancel all of them. When one
      // fires it sends a hide command that clears isShow, then deletes this message and looks for
      // the next.
      mHandler.postDelayed(new Runnable() {
        
        @Override
        public void run() {
          hideFloatView();
          //在FloatView显示三秒结束的时候执行
          if(messageVo != null) {
            new CheckTask().execute(messageVo.getMsgid());
          }
        }
      }, 3000);
    }
    isShow = true;
    
  }

  private void initFloatView() {
    
    if (mFloatView == null) {
      mFloatView = new FloatView(getApplicationContext());
    }
    // The listener is set again on every call, also for a FloatView that already exists.
    mFloatView.setOnCloseListener(this);
  }

  private void hide(boolean isFromBackGround) {
    
    // A background hide keeps isShow true so the banner can reappear.
    if (!isFromBackGround) {
      isShow = false;
    }
    if (mFloatView != null) {
      mFloatView.remove();
    }
  }
  @Override
  public void onDestroy() {
    
    // Drops every pending runnable so no hide or CheckTask fires for a destroyed service.
    mHandler.removeCallbacksAndMessages(null);
    isShow = false;
    if (mFloatView != null) {
      mFloatView.remove();
    }
    mFloatView = null;
    super.onDestroy();
  }

  @Override
  public void onClose(long mid) {
    
    // Cancels the three-second timer first, so the hide and deletion run once here instead of
    // again when it fires. mid is 0 when the FloatView held no message.
    mHandler.removeCallbacksAndMessages(null);
    hideFloatView();
    new CheckTask().execute(mid);
    
  }
  
  /**
   * 删除已展示的RoseMessage，并取出库内最新的一条RoseMessage继续展示
   */
  public class CheckTask extends AsyncTask<Long, Void, RoseMessage>{

    /**
     * Runs on a worker thread: deletes the row for the given msgid, then reads the newest
     * remaining row by time. Returns null for empty params or an empty table.
     */
    @Override
    protected RoseMessage doInBackground(Long... params) {
      
      RoseMessage roseMessage = null;
      if(params != null && params.length != 0) {
        long mid = params[0];
        //删除当前用于浮层展示的RoseMessage的数据
        RoseUtils.getInstance().deleteRoseMessageById(mid);
        //抓出库内目前最新的一条RoseMessage
        roseMessage = RoseUtils.getInstance().getLastRoseMessage();
      }
      return roseMessage;
    }
    
    //库内仍有RoseMessage时继续显示浮层
    @Override
    protected void onPostExecute(RoseMessage roseMessage) {
      // Runs on the main thread and goes back through a show command, so the show, delete and
      // next-message cycle repeats until getLastRoseMessage returns null.
      if(roseMessage != null) {
        showFloatView(roseMessage);
      }
    }
  }
}

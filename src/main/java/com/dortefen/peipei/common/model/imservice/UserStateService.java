/*
 * Serialises user-info lookups against the IM UserLogic. Each queryUserInfo call queues a pair of
 * uid list and callback, and only the head of the queue is ever in flight. The running flag stops
 * a second request from starting; continueDoQuery clears the flag, removes the head and starts the
 * next request. Each response is converted on a background thread into FriendInfo objects carrying
 * account, nickname, mobile status and user status, then handed to that request's callback. A
 * login-success broadcast while a request is running discards that head and moves on, and the
 * clean-data notification empties the queue.
 */
package com.dortefen.peipei.common.model.imservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.bean.user.UserQueryResults;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.belnotec.imview.UserLogic;
import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.bean.user.FriendInfo;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.newnotify.INotify;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 用户状态监听自动查询服务
 */
public final class UserStateService extends IMBaseService implements INotify {

    private final String mTag;
    private static UserStateService instance;
    /**
     * Registered once in the constructor; startService and closeService never unregister it.
     */
    private SocketStateReceiver mReceiver;  // 状态改变广播接收
    /**
     * 业务逻辑管理器
     */
    private final UserLogic mUser;
    /**
     * 队列，存放请求执行用户信息查询
     * 存放数据为每次查询 uid标识和查询结果的回调封装对象
     */
    private final Queue<Object> mQueryQueue;

    /**
     * Field ids sent with every request; they must match the case labels (2, 3, 26, 27) in the
     * response switch, or the answers for those fields are ignored.
     */
    private final List<Integer> mQueryFields;
    /**
     * Passed unchanged into every UserQueryRequest.
     */
    private final int mQueryType;

    /**
     * Reported through queryError when a successful callback carries no response object; its value
     * is -1.
     */
    public static final int RESULT_DATA_ERROR = -0X01;
    /**
     * True from the moment a request is sent until continueDoQuery runs. While it is true, doQuery
     * only logs and returns, so later calls just wait in the queue.
     */
    private Boolean running;

    private UserStateService() {
        mTag = getClass().getSimpleName();
        mReceiver = new SocketStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dortefen.bangbang.common.login.offline");
        filter.addAction("com.dortefen.bangbang.common.login.success");
        App.getApp().registerReceiver(mReceiver, filter);

        // Read once here, so if IMLogicManager later replaces that field, this service keeps the
        // old object.
        mUser = IMLogicManager.getInstance().mUserLogic;

        mQueryQueue = new LinkedList<Object>();
        // 查询字段：账号、昵称、手机状态、用户状态
        mQueryFields = new ArrayList<Integer>(Arrays.asList(2, 3, 26, 27));
        mQueryType = 2;
        this.running = false;
    }

    public static UserStateService getInstance() {
        if (instance == null) {
            instance = new UserStateService();
        }
        return instance;
    }

    @Override
    public void startService() {
        NewNotify.getInstance().registerNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
    }

    @Override
    public void closeService() {
        NewNotify.getInstance().removeNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA", this);
    }

    /**
     * 退出清理数据时的回调
     */
    @Override
    public void notifyCallback(NotifyEntity entity) {
        if (entity.getKey().equals("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA")) {
            // Queued requests are dropped without their callbacks being called. Resetting running
            // lets the next queryUserInfo start at once.
            mQueryQueue.clear();    // 清空队列
            this.running = false;
        }
    }

    /**
     * IM用户信息查询,按顺序同步请求
     *
     * @param uids     需要查询的用户id集合
     * @param callback 查询后的回调接口
     */
    public void queryUserInfo(List<Long> uids, IUserQueryCallback callback) {
        // The request is always queued first; doQuery then either sends it, if the queue is idle,
        // or leaves it for continueDoQuery to reach.
        mQueryQueue.offer(new Object[]{uids, callback});
        doQuery();
    }

    /**
     * 实际执行查询操作
     */
    private void doQuery() {
        Logger.d(mTag, "是否在线" + User.getInstance().isOnline());
        Logger.d(mTag, "队列长度：" + mQueryQueue.size());
        Logger.d(mTag, "队列状态：" + this.running);

        if (!this.running) {
            this.running = true;
            // peek rather than poll: the head stays queued so that continueDoQuery can remove it
            // once the answer arrives.
            Object data[] = (Object[]) mQueryQueue.peek();
            if (data != null) {
                // Only the uid list from the pair goes into the request; the callback is read back
                // from data[1] when the answer arrives.
                UserQueryRequest userQueryRequest = new UserQueryRequest((List<Long>) data[0], mQueryFields, mQueryType, null, null);
                mUser.doUserQuery(userQueryRequest, new IMLogicCallbackListener() {
                    @Override
                    public void responseErrorCodeCallback(int reqCode) {
                        // The queue moves on before the error is reported, so the next request may
                        // already be sent when queryError runs.
                        continueDoQuery();
                        IUserQueryCallback callback = (IUserQueryCallback) data[1];
                        if (callback != null) {
                            callback.queryError(reqCode);
                        }
                    }

                    @Override
                    public void responseCallback(BaseCallbackEntity callbackEntity) {
                        final IUserQueryCallback callback = (IUserQueryCallback) data[1];
                        // With no callback there is no one to receive the data, so conversion is
                        // skipped and the queue moves on.
                        if (callback == null) {
                            continueDoQuery();
                            return;
                        }
                        Logger.d(mTag, "查询成功");

                        final UserQueryResponse userQueryResponse = (UserQueryResponse) callbackEntity;

                        if (userQueryResponse != null) {
                            // 查询成功，将查询到的信息回调
                            new AsyncTask<UserQueryResponse, Void, List<FriendInfo>>() {
                                @Override
                                protected List<FriendInfo> doInBackground(UserQueryResponse... responses) {
                                    UserQueryResponse response = responses[0];
                                    List<UserQueryResults> list = response.getList();
                                    final List<FriendInfo> queryResults = new ArrayList<>();
                                    // Each result becomes one FriendInfo with its uid set. Field
                                    // ids outside the switch are ignored, and fields that never
                                    // arrive keep FriendInfo's defaults.
                                    for (UserQueryResults result : list) {
                                        List<UserInfoValue> values = result.getFieldResults();
                                        FriendInfo friendInfo = new FriendInfo();
                                        friendInfo.setUid(result.getUid());
                                        for (UserInfoValue userInfoValue : values) {
                                            switch (userInfoValue.getField()) {
                                                case 2:
                                                    friendInfo.setAccount(userInfoValue.getInfoValue());
                                                    break;
                                                case 3:
                                                    friendInfo.setNickName(userInfoValue.getInfoValue());
                                                    break;
                                                case 26:
                                                    // Fields 26 and 27 are read as decimal integer strings;
                                                    // other values are skipped.
                                                    try {
                                                        friendInfo.setMobileStatus(Integer.valueOf(userInfoValue.getInfoValue()));
                                                    } catch (NumberFormatException e) {
                                                        Logger.d(mTag, "手机状态值无效");
                                                    }
                                                    break;
                                                case 27:
                                                    try {
                                                        friendInfo.setStatus(Integer.valueOf(userInfoValue.getInfoValue()));
                                                    } catch (NumberFormatException e) {
                                                        Logger.d(mTag, "用户状态值无效");
                                                    }
                                                    break;
                                            }
                                        }
                                        // Added even when none of its field values parsed, so the
                                        // list has one entry per result.
                                        queryResults.add(friendInfo);
                                    }
                                    return queryResults;
                                }

                                @Override
                                protected void onPostExecute(List<FriendInfo> friendInfos) {
                                    callback.querySucceed(friendInfos);
                                    // 继续运行
                                    continueDoQuery();
                                }
                            }.execute(userQueryResponse);
                        } else {
                            // A successful callback without a response object is reported as
                            // RESULT_DATA_ERROR (-1).
                            callback.queryError(RESULT_DATA_ERROR);
                            // 继续运行
                            continueDoQuery();
                        }
                    }
                });
            } else {
                // 这里直接删除队列中的null数据
                continueDoQuery();
            }
        }

    }

    /**
     * 继续运行队列
     */
    private void continueDoQuery() {
        // Must come before the doQuery call below, since doQuery does nothing while the flag is
        // set.
        this.running = false;
        // Removes the pair whose request has just finished.
        mQueryQueue.poll();
        // When the queue is empty, running stays false, so the next queryUserInfo starts at once.
        if (mQueryQueue.size() > 0) {
            doQuery();
        }
        Logger.d(mTag, "是否在线" + User.getInstance().isOnline());
        Logger.d(mTag, "队列长度：" + mQueryQueue.size());
        Logger.d(mTag, "队列状态：" + this.running);
    }


    /**
     * Handles the two login broadcasts added to the filter in the constructor. Because it was
     * registered without a handler, onReceive runs on the main thread.
     */
    private class SocketStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // A successful login while a request is still marked running treats that request as
            // finished: the head is removed without its callback being called, and the next queued
            // request is sent.
            if (intent.getAction().equals("com.dortefen.bangbang.common.login.success")) {   // 如果是登录成功
                Logger.d(mTag, "状态变为在线");
                if (running) {
                    continueDoQuery();
                }
            } else if (intent.getAction().equals("com.dortefen.bangbang.common.login.offline")) {  // 如果是掉线
                // Going offline only logs; the pending request and the queue are left as they are.
                Logger.d(mTag, "状态变为离线");
            }
        }
    }

    /**
     * user query callback
     */

    public interface IUserQueryCallback {

        /**
         * 查询IM的回调接口
         *
         * @param list 返回IM中添加的好友数据
         */
        void querySucceed(List<FriendInfo> list);

        /**
         * 查询IM的错误回调接口
         *
         * @param errorCode 错误码
         */
        void queryError(int errorCode);
    }

}

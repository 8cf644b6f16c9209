/*
 * Lets the user send a rose product to another user, either from a held (rest) order or by first
 * buying one through WeChat Pay. The product list loads through RoseProxy on create. A list click
 * either sends the first held order at once or asks WXPayProxy for prepay data, which startWXPay
 * hands to the pay plugin. The pay result returns through onNewIntent and is checked with
 * queryOrder, and a confirmed order is then sent with sendRose; every proxy reply lands in
 * onResponse, keyed by action string. The steps share the selected product, its type, the current
 * order id and the send origin through fields, and a successful send may publish a share image,
 * then adds the receiver as a friend and opens the chat.
 */
package com.dortefen.peipei.job.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.FriendData;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.model.SharePicture;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.pay.base.BasePayPlunginInterface;
import com.dortefen.peipei.common.utils.pay.wxpay.WXPayPlungin;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.job.adapter.RoseProductAdapter;
import com.dortefen.peipei.job.model.PrePayData;
import com.dortefen.peipei.job.model.QueryOrderData;
import com.dortefen.peipei.job.model.RoseDataVo;
import com.dortefen.peipei.job.model.RoseRestData;
import com.dortefen.peipei.job.model.RoseUserParcel;
import com.dortefen.peipei.job.proxy.MyDynamicProxy;
import com.dortefen.peipei.job.proxy.RoseProxy;
import com.dortefen.peipei.job.proxy.WXPayProxy;

import java.util.ArrayList;

public class RoseActivity extends BaseActivity
{

    /**
     * When checked at send-success time, publishDynamic builds and posts a share image; otherwise
     * only a cancel trace is logged.
     */
    private IMCheckBox mDynamicCheckBox;
    /**
     * Holds the publish check box; it is hidden together with the list when the server reports the
     * feature closed.
     */
    private LinearLayout mCheckLinearLayout;

    private IMListView mListView;

    private RoseProductAdapter mRoseProductAdapter;

    private SimpleDraweeView mHeadIcon;
    private IMTextView mHeadName;
    private IMTextView mHeadSexAge;
    private IMTextView mTipsText;

    public static final String USER_BUNDLE = "user_bundle"; // 打开该activity需要的User数据,没有该数据则back而出

    private IMHeadBar mHeadbar;
    private RoseProxy mRoseProxy;
    private MyDynamicProxy mDynamicProxy;
    private WXPayProxy mWXPayProxy;
    private BasePayPlunginInterface mPayPlungin;
    /**
     * Order id from the last complete prepay reply; it is set in startWXPay before the pay
     * request, then used to query or close that order.
     */
    private String mCurrentOrderID;
    /**
     * Receiver read from the USER_BUNDLE extra in initHeader; a null parcel or empty uid makes the
     * page finish.
     */
    private RoseUserParcel mToUser;
    /**
     * Product last clicked in the list; sendChatMessage copies its id, description, name and image
     * URL into the chat message.
     */
    private RoseDataVo mCurrentSelectProduct;
    /**
     * "1" for a bought product, otherwise the source of the held order; traceSendRoseSuccess logs
     * a buy for "1" and a giving for "0".
     */
    private String mCurrentSelectProductType;

    /**
     * Shown in place of the list and check box on QUERY_ROSE_LIST_CLOSED.
     */
    private ViewGroup mClosedView;

    /**
     * Key of the bundle extra that onNewIntent rebuilds into a PayResp.
     */
    public static final String PAY_RESULT = "RoseActivityPayResult";

    /**
     * Handles a product click: a product with held orders sends the first one at once, and one
     * without starts a paid purchase if WeChat is installed and supported.
     */
    private RoseProductAdapter.IOnClickInList mOnItemClickListener = new RoseProductAdapter.IOnClickInList()
    {

        @Override
        public void onClickInList(Object data)
        {
            // Clicks carrying any other data type are ignored.
            if (data instanceof RoseDataVo)
            {
                RoseDataVo rose = (RoseDataVo) data;
                mCurrentSelectProduct = rose;

                ArrayList<RoseRestData> restList = rose.getmOrderList();
                if (restList != null && restList.size() > 0)
                {
                    // Progress is not cancelable here, so the user waits for a SEND_ROSE reply.
                    playProgress();
                    // The type comes from the held order itself, so a source of "0" later logs
                    // rose_giving_success.
                    mCurrentSelectProductType = restList.get(0).getSource();
                    RoseRestData restRose = restList.get(0);
                    // Marks the send as using a held order, so a SEND_ROSE_FAILURE shows the
                    // rest-rose tip rather than the refresh dialog.
                    mSendFrom = SendType.FROM_REST;
                    if (mToUser != null)
                    {
                        mRoseProxy.sendRose(mToUser.getUid(),
                                restRose.getmProductId(),
                                restRose.getmOrderId(),
                                restRose.getSource());
                    }
                    Logger.trace("rose_a_giving_click", null, "sex", UserInfo.getUserSex());
                }
                else
                {
                    // Checked before progress is shown, so without a usable WeChat app only an
                    // alert appears and no prepay request is made.
                    if (!WXPayPlungin.isWXAppInstalledAndSupported(RoseActivity.this))
                    {
                        Crouton.makeText(RoseActivity.this, 
                                getResources().getString(R.string.not_install_or_support_current_wx_app), 
                                Style.ALERT).show();
                        Logger.trace("rose_no_wechat", null, "sex", UserInfo.getUserSex());
                        return;
                    }

                    playProgress();
                    // "1" marks a purchase; the same value is passed as the source when
                    // dealWithQueryResult sends the paid order.
                    mCurrentSelectProductType = "1";
                    // The reply arrives in onResponse as GEN_WEIXIN_ORDER_SUCCEED or
                    // GEN_WEIXIN_ORDER_FAILURE.
                    mWXPayProxy.getPrePayInfo(mCurrentSelectProduct.getmProductId());
                    Logger.trace("buy_and_send_product", null, "sex", UserInfo.getUserSex(), "productid", mCurrentSelectProduct.getmProductId());
                }

            }
        }
    };

    /**
     * Where the pending send came from; FROM_BUY is set only in dealWithQueryResult, FROM_REST on
     * each held-order click.
     */
    private int mSendFrom = SendType.FROM_REST;

    /**
     * Int constants for mSendFrom.
     */
    private class SendType
    {
        private static final int FROM_BUY = 0;
        private static final int FROM_REST = 1;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rose_main_layout);
        // The three proxies share the activity's callback handler, so their replies are routed to
        // onResponse.
        mWXPayProxy = new WXPayProxy(getProxyCallbackHandler(), this);
        mRoseProxy = new RoseProxy(getProxyCallbackHandler(), this);
        mDynamicProxy = new MyDynamicProxy(getProxyCallbackHandler(), this);

        mPayPlungin = new WXPayPlungin(this);

        mHeadbar = (IMHeadBar) findViewById(R.id.rose_header);
        mHeadbar.enableDefaultBackEvent(this);
        mCheckLinearLayout = (LinearLayout) findViewById(R.id.synchronize_layout);
        mDynamicCheckBox = (IMCheckBox) findViewById(R.id.publish_dynamic_cb);
        // 制作listview
        mRoseProductAdapter = new RoseProductAdapter(this, new ArrayList<RoseDataVo>());

        mListView = (IMListView) findViewById(R.id.product_list);
        mListView.setSelector(R.drawable.list_no_background);
        mClosedView = (ViewGroup) findViewById(R.id.closed_view);

        // Runs before setAdapter so the header view is added before the adapter is attached; it
        // may call finish(), which does not stop the rest of onCreate.
        initHeader();

        mListView.setAdapter(mRoseProductAdapter);
        // The list request shows cancelable progress; its reply arrives as one of the
        // QUERY_ROSE_LIST actions.
        requestRoseList();
    }

    private void initHeader()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View headView = inflater.inflate(R.layout.rose_activity_header, null);

        mListView.addHeaderView(headView);
        mHeadIcon = (SimpleDraweeView) headView.findViewById(R.id.user_icon);
        mHeadName = (IMTextView) headView.findViewById(R.id.receiver_name);
        mHeadSexAge = (IMTextView) headView.findViewById(R.id.age_and_sex);
        mTipsText = (IMTextView) headView.findViewById(R.id.rose_send_tips);

        // Without extras, or without a receiver uid, the page finishes, since each send needs the
        // receiver's uid.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            finish();
        }
        else
        {
            mToUser = (RoseUserParcel) bundle.getParcelable(USER_BUNDLE);
            if (mToUser == null || StringUtils.isEmpty(mToUser.getUid()))
            {
                finish();
            }
            else
            {
                // A non-empty icon URL is loaded directly; otherwise a default head for the sex
                // value is set.
                if (StringUtils.isNotEmpty(mToUser.getIcon()))
                {
                    mHeadIcon.setImageURI(Uri.parse(mToUser.getIcon()));
                }
                else
                {
                    HeadUtils.setHeadIcon(mHeadIcon, String.valueOf(mToUser.getSex()));
                }

                if (StringUtils.isNotEmpty(mToUser.getName()))
                {
                    mHeadName.setText(mToUser.getName());
                }
                else
                {
                    mHeadName.setVisibility(View.GONE);
                }

                // Sex is compared as text: 0 shows the girl icon with the view selected, 1 shows
                // the boy icon unselected plus a tip for male receivers, and any other value shows
                // no icon.
                if ("0".equals(String.valueOf(mToUser.getSex())))
                {
                    Drawable female = this.getResources().getDrawable(R.drawable.icon_gender_girl);

                    if(female != null)
                    {
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first.
                        female.setBounds(0,0,female.getMinimumWidth(),female.getMinimumHeight());
                    }

                    mHeadSexAge.setCompoundDrawables(female, null, null, null);
                    mHeadSexAge.setSelected(true);
                }
                else if ("1".equals(String.valueOf(mToUser.getSex())))
                {
                    Drawable male = this.getResources().getDrawable(R.drawable.icon_gender_boy);

                    if(male != null)
                    {
                        male.setBounds(0,0,male.getMinimumWidth(),male.getMinimumHeight());
                    }
                    mHeadSexAge.setSelected(false);
                    mHeadSexAge.setCompoundDrawables(male, null, null, null);
                    mTipsText.setText(getString(R.string.rose_encourage_tip_to_man));
                }
                else
                {
                    mHeadSexAge.setSelected(false);
                    mHeadSexAge.setCompoundDrawables(null, null, null, null);
                }

                // Only a positive age is shown; 0 or less leaves the text empty but keeps any
                // gender icon.
                if (mToUser.getAge() > 0)
                {
                    mHeadSexAge.setText(String.valueOf(mToUser.getAge()));
                }
                else
                {
                    mHeadSexAge.setText("");
                }
            }
        }
    }

    /**
     * Dispatches proxy replies by action string; most branches dismiss progress first, and actions
     * not listed here do nothing beyond the base class handling.
     */
    @Override
    protected void onResponse(ProxyEntity proxy)
    {
        super.onResponse(proxy);
        String callback = proxy.getAction();
        Object data = proxy.getData();
        if ("GEN_WEIXIN_ORDER_SUCCEED".equals(callback))
        {// 成功获取预付单

            dismissProgress();
            // startWXPay checks the type and completeness of the data itself.
            startWXPay(data);
        }
        else if ("GEN_WEIXIN_ORDER_FAILURE".equals(callback))
        {// 获取预付单失败
            dismissProgress();
            Crouton.makeText(this, getString(R.string.fail_server_data), Style.ALERT).show();
            Logger.trace("rose_no_pay", null, "sex", UserInfo.getUserSex());
        }
        else if ("QUERY_ORDER".equals(callback))
        {
            dismissProgress();
            dealWithQueryResult(data);
        }
        else if ("QUERY_ORDER_FAIL".equals(callback))
        {
            // A failed order query leads to the same refresh dialog as an unconfirmed order.
            dismissProgress();
            Log.d(getTag(), "alertRestRose111");
            alertRestRose();
        }
        else if ("QUERY_ROSE_LIST_SUCCEED".equals(callback))
        {
            // The click listener is attached only here, after the product list has been filled.
            mRoseProductAdapter.setArrayList((ArrayList<RoseDataVo>) data);
            mRoseProductAdapter.setmListener(mOnItemClickListener);
            mListView.setAdapter(mRoseProductAdapter);
            mListView.setVisibility(View.VISIBLE);
            dismissProgress();
        }
        else if ("QUERY_ROSE_LIST_FAILURE".equals(callback))
        {
            Crouton.makeText(this, R.string.fail_common_error, Style.ALERT).show();
            dismissProgress();
        }
        else if ("QUERY_ROSE_LIST_CLOSED".equals(callback))
        {
            // A closed feature hides both the list and the publish option and shows the closed
            // view instead.
            mCheckLinearLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mClosedView.setVisibility(View.VISIBLE);
            dismissProgress();
        }
        else if ("SEND_ROSE_SUCCEED".equals(callback))
        {
            // publishDynamic runs inside try, so an exception while building the share image still
            // lets the finally block dismiss progress, add the friend and open the chat.
            try
            {
                publishDynamic();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                dismissProgress();
                addFriend(mToUser);
                // sendChatMessage finishes the activity, but finish() does not return early, so
                // the trace below still runs.
                sendChatMessage();
            }

            traceSendRoseSuccess();

        }
        else if ("SEND_ROSE_FAILURE".equals(callback))
        {
            dismissProgress();
            // A paid send that fails gets the non-cancelable refresh dialog; a held-order send
            // only gets a short alert.
            if (mSendFrom == SendType.FROM_BUY)
            {
                alertRestRose();
            }
            else
            {
                Crouton.makeText(this, getResources().getString(R.string.send_rest_rose_tip), Style.ALERT).show();
            }

            Log.d(getTag(), "alertRestRose333");
        }
        else if ("SEND_ROSE_ERROR".equals(callback))
        {
            dismissProgress();
            // SEND_ROSE_ERROR gets its own dialog title but the same refresh action.
            alertSendRoseError();

            Log.d(getTag(), "alertRestRose444");
        }
    }

    // 添加好友
    private void addFriend(RoseUserParcel roseUser)
    {
        // A uid that does not parse as a long, such as "abc", ends the method without adding
        // anything.
        long touid = 0;
        try
        {
            touid = Long.parseLong(roseUser.getUid());
        }
        catch (Exception e)
        {
            return;
        }

        // Adding is skipped when isFriend reports the uid already present.
        if (!User.getInstance().isFriend(touid))
        {
            FriendData friend = new FriendData();
            friend.uid = touid;
            friend.sex = roseUser.getSex();
            friend.age = roseUser.getAge();
            friend.icon = roseUser.getIcon();
            // Fields the parcel does not carry are set to empty strings, and status is set to 1.
            friend.birthday = "";
            friend.name = roseUser.getName();
            friend.hometown = "";
            friend.status = 1;

            User.getInstance().addFriend(friend);
        }
    }

    // 统计接口，送花真正成功才调用
    private void traceSendRoseSuccess()
    {
        // Nothing is logged when no product was selected or the type is neither "1" nor "0".
        if (mCurrentSelectProduct != null)
        {
            // buy
            if ("1".equals(mCurrentSelectProductType))
            {
                Logger.trace("rose_buy_success", null, "sex", UserInfo.getUserSex());
            }
            // rest
            else if ("0".equals(mCurrentSelectProductType))
            {
                Logger.trace("rose_giving_success", null, "sex", UserInfo.getUserSex());
            }
        }
    }

    /**
     * When the box is checked and a user profile exists, composes a share image from four layers
     * and publishes it as a dynamic tagged FROM_ROSE_ACTIVITY once generated; otherwise only a
     * cancel trace is logged.
     */
    private void publishDynamic()
    {
        if(mDynamicCheckBox.isChecked() && User.getInstance() != null && User.getInstance().getUserInfo() != null)
        {
            final ShareImageGenerator generator = new ShareImageGenerator(getApplicationContext());

            SharePicture item = new SharePicture();
            item.url = "res://com.dortefen.peipei/2130838052";
            item.width = 640;
            item.height = 640;
            // BG is the base layer; the next item is drawn over it from the top-left corner and is
            // 3 pixels shorter.
            item.type = SharePicture.Type.BG;
            generator.addItemPicture(item);
            
            item = new SharePicture();
            item.url = "res://com.dortefen.peipei/2130838038";
            item.width = 640;
            item.height = 637;
            item.type = SharePicture.Type.NORMAL;
            item.startDrawX = 0;
            item.startDrawY = 0;
            generator.addItemPicture(item);
            
            User.getInstance().getUserInfo();
            item = new SharePicture();
            item.width = 200;
            item.height = 200;
            // The sender's avatar sits on the left, spanning x 50 to 250.
            item.startDrawX = 50;
            // Centers the 200-pixel circle vertically in the 637-pixel overlay: (637 - 200) / 2 =
            // 218 with integer division.
            item.startDrawY = (637 - item.height) / 2 ;
            item.type = SharePicture.Type.CIRCLE;
            // A fixed resource image is used when the big-icon URL comes back empty.
            String url = HeadUtils.getNewIconUrl(User.getInstance().getUserInfo().icon, HeadUtils.PIC_TYPE_BIG);
            if(StringUtils.isNotEmpty(url))
            {
                item.url = url;
            }
            else
            {
                item.url = "res://com.dortefen.peipei/2130837927";
            }
            generator.addItemPicture(item);
            
            item = new SharePicture();
            item.width = 200;
            item.height = 200;
            // The receiver's avatar spans x 390 to 590, leaving 50 pixels on the right of the
            // 640-wide image to mirror the left circle.
            item.startDrawX = 390;
            item.startDrawY = (637 - item.height) / 2 ;
            item.type = SharePicture.Type.CIRCLE;
            // A null receiver or empty icon URL uses the same resource image as the sender's case.
            if(mToUser == null)
            {
                item.url = "res://com.dortefen.peipei/2130837927";
            }
            else
            {
                url = HeadUtils.getNewIconUrl(mToUser.getIcon(), HeadUtils.PIC_TYPE_BIG);
                if(StringUtils.isNotEmpty(url))
                {
                    item.url = url;
                }
                else
                {
                    item.url = "res://com.dortefen.peipei/2130837927";
                }
            }
            generator.addItemPicture(item);
            
            generator.setOnShareImageListener(new ShareImageGenerator.OnShareImageListener()
            {
                @Override
                public void onShareImageSuccess(Bitmap bitmap, String filePath)
                {
                    // The generator is recycled first on both success and failure.
                    generator.recycle();
                    // The dynamic is published from share.png in the external storage root, with
                    // empty text fields.
                    String path = Environment.getExternalStorageDirectory() + "/share.png";
                    mDynamicProxy.publishDynamicFromType(path, "", "", "",
                            "FROM_ROSE_ACTIVITY");

                }

                @Override
                public void onShareImageFailed(String msg)
                {
                    generator.recycle();
                }
            });
            
            // Generation starts here, and the listener above receives the result.
            generator.execute();
        }
        else
        {
            Logger.trace("rose_cancel_dynamic", null, "sex", UserInfo.getUserSex());
        }
    }

    /**
     * Shows a non-cancelable dialog whose only button reloads the product list through
     * requestRoseList; each showing logs rose_pay_success_fail.
     */
    private void alertRestRose()
    {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(getResources().getString(R.string.send_rose_success));
        builder.setMessageGravity(Gravity.CENTER);

        builder.setNegativeButton(getResources().getString(R.string.refresh), new IMAlert.IOnClickListener()
        {
            @Override
            public void onClick(View v, int which)
            {
                requestRoseList();
            }
        });
        IMAlert alert = builder.create();
        alert.setCancelable(false);
        alert.show();

        Logger.trace("rose_pay_success_fail", null, "sex", UserInfo.getUserSex());
    }
    
    /**
     * Same dialog shape as alertRestRose with the send-error title, shown on SEND_ROSE_ERROR.
     */
    private void alertSendRoseError()
    {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(getResources().getString(R.string.send_rose_error));
        builder.setMessageGravity(Gravity.CENTER);

        builder.setNegativeButton(getResources().getString(R.string.refresh), new IMAlert.IOnClickListener()
        {
            @Override
            public void onClick(View v, int which)
            {
                requestRoseList();
            }
        });
        IMAlert alert = builder.create();
        alert.setCancelable(false);
        alert.show();

        Logger.trace("rose_pay_success_fail", null, "sex", UserInfo.getUserSex());
    }
    
    /**
     * Shows the given text as a dialog title with a close button whose handler does nothing.
     */
    private void alertSendDebug(String message)
    {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(message);
        builder.setMessageGravity(Gravity.CENTER);

        builder.setNegativeButton(getResources().getString(R.string.close), new IMAlert.IOnClickListener()
        {
            @Override
            public void onClick(View v, int which)
            {
            }
        });
        IMAlert alert = builder.create();
        alert.setCancelable(false);
        alert.show();

        Logger.trace("rose_pay_success_fail", null, "sex", UserInfo.getUserSex());
    }

    /**
     * Opens the chat with the receiver, carrying a rose message built from the selected product,
     * then finishes this page; it does nothing unless both a product and a receiver are set.
     */
    private void sendChatMessage()
    {
        if (mCurrentSelectProduct != null && mToUser != null)
        {
            Intent intent = new Intent(this, ChatActivity.class);
            // The new RoseDataVo carries only product id, description, name and image URL, not the
            // order list.
            RoseDataVo msgRose = new RoseDataVo();
            msgRose.setmProductId(mCurrentSelectProduct.getmProductId());
            msgRose.setmDescribe(mCurrentSelectProduct.getmDescribe());
            msgRose.setmProductName(mCurrentSelectProduct.getmProductName());
            msgRose.setmImageUrl(mCurrentSelectProduct.getmImageUrl());
            intent.putExtra("NICKNAME", mToUser.getName());
            intent.putExtra("TOUID", Long.parseLong(mToUser.getUid()));
            intent.putExtra("ACTION", ChatActivity.ACTION_SEND_ROSE);
            intent.putExtra("DATA_SEND_ROSE_DATA", msgRose);
            // CLEAR_TOP removes any activities above an existing ChatActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only a QueryOrderData with respCode "0" and a known order id, product id and receiver leads
     * to sendRose; any other QueryOrderData shows the refresh dialog, and other data types do
     * nothing.
     */
    private void dealWithQueryResult(Object data)
    {
        if (data instanceof QueryOrderData)
        {

            QueryOrderData result = (QueryOrderData) data;
            String respCode = result.respCode;
            Log.d(getTag(), "QueryOrderData" + result.toString());
            if ("0".equals(respCode))
            {
                if (StringUtils.isNotEmpty(mCurrentOrderID) && mCurrentSelectProduct != null &&
                    StringUtils.isNotEmpty(mCurrentSelectProduct.getmProductId()) && mToUser != null)
                {
                    playProgress();
                    // FROM_BUY makes a later SEND_ROSE_FAILURE show the refresh dialog.
                    mSendFrom = SendType.FROM_BUY;
                    // Source "1" marks the order as bought, matching mCurrentSelectProductType.
                    mRoseProxy.sendRose(mToUser.getUid(), mCurrentSelectProduct.getmProductId(), mCurrentOrderID, "1");
                }
                else
                {
                    dismissProgress();
                    alertRestRose();
                }
            }
            else
            {
                dismissProgress();
                alertRestRose();
            }
        }
    }

    private void requestRoseList()
    {
        playProgress(true);
        mRoseProxy.getRoseList();
    }

    /**
     * Both overloads drive one busy indicator; only the list request passes true, so only it can
     * be cancelled.
     */
    private void playProgress(boolean canCancel)
    {
        setOnBusy(true, canCancel);
    }

    private void playProgress()
    {
        playProgress(false);
    }

    private void dismissProgress()
    {
        setOnBusy(false);
    }

    /**
     * Requests payment only for PrePayData whose info is complete; other input just logs
     * rose_no_pay.
     */
    private void startWXPay(Object prePayInfo)
    {
        if (prePayInfo != null && prePayInfo instanceof PrePayData)
        {
            PrePayData temp = (PrePayData) prePayInfo;
            if (temp.isInfoComplete())
            {
                // The order id is stored before payment is requested so that dealWithPayResult can
                // query or close it.
                mCurrentOrderID = temp.orderid;
                mPayPlungin.requestPay(temp.partnerid, temp.prepayid, temp.noncestr, temp.timestamp, temp.mpackage,
                        temp.sign);
            }
            else
            {
                Crouton.makeText(this, "订单信息不完整", Style.ALERT).show();
                Logger.trace("rose_no_pay", null, "sex", UserInfo.getUserSex());
            }
        }
        else
        {
            Logger.trace("rose_no_pay", null, "sex", UserInfo.getUserSex());
        }
    }

    /**
     * A new intent with a PAY_RESULT bundle is rebuilt into a PayResp and handled; any other new
     * intent just dismisses progress.
     */
    @Override
    protected void onNewIntent(Intent paramIntent)
    {
        super.onNewIntent(paramIntent);
        Log.d("rose", "onNewIntent");

        if (paramIntent != null && paramIntent.getBundleExtra(PAY_RESULT) != null)
        {
            PayResp rosePayResp = new PayResp(paramIntent.getBundleExtra(PAY_RESULT));
            dealWithPayResult(rosePayResp);
        }
        else
        {
            dismissProgress();
        }
    }

    /**
     * errCode 0 goes on to queryOrder; any other code closes the stored order if there is one,
     * then -2 shows a cancel alert and other codes a pay-fail dialog, and the code is logged.
     */
    private void dealWithPayResult(PayResp result)
    {
        Log.d("payresp", "errcode=" + result.errCode + ",prepayId=" + result.prepayId);
        if (result.errCode == 0)
        {
            // Without a stored order id a paid result cannot be checked, so only a notice is
            // shown.
            if (StringUtils.isNotEmpty(mCurrentOrderID))
            {
                playProgress();
                mRoseProxy.queryOrder(mCurrentOrderID);
            }
            else
            {
                Crouton.makeText(this, "当前订单号为空", Style.CONFIRM).show();
                dismissProgress();
            }
        }
        else
        {
            dismissProgress();
            if (StringUtils.isNotEmpty(mCurrentOrderID))
            {
                // The unpaid order is closed on the server before the user is told the outcome.
                mRoseProxy.closeOrder(mCurrentOrderID);
            }
            if (result.errCode == -2)
            {
                Crouton.makeText(this, getResources().getString(R.string.pay_cancel), Style.ALERT).show();
            }
            else
            {
                IMAlert.Builder builder = new IMAlert.Builder(this);
                builder.setEditable(false);
                builder.setTitle(getResources().getString(R.string.pay_fail));
                builder.setMessageGravity(Gravity.CENTER);
                builder.setNegativeButton(getResources().getString(R.string.ok), new IMAlert.IOnClickListener()
                {
                    @Override
                    public void onClick(View v, int which)
                    {
                    }
                });
                builder.create().show();
            }

            Logger.trace("rose_pay_fail", null, "sex", UserInfo.getUserSex(), "errCode", String.valueOf(result.errCode));
        }
    }

    /**
     * Releases each proxy after the base class is destroyed; the null checks guard the fields that
     * onCreate assigns.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mRoseProxy != null)
            mRoseProxy.destroy();

        if (mDynamicProxy != null)
            mDynamicProxy.destroy();

        if (mWXPayProxy != null)
            mWXPayProxy.destroy();
    }

    /**
     * Opens the rose page for a user (from names the page that sends the user here).
     */
    public static void startRose(Context context, RoseUserParcel user, String from) {
        // The receiver goes under USER_BUNDLE, which initHeader needs with a non-empty uid, or the
        // page finishes at once.
        Intent intent = new Intent(context, RoseActivity.class);
        intent.putExtra(USER_BUNDLE, user);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}

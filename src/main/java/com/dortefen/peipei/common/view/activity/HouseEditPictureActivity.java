/*
 * Lets the user decorate a photo and return a saved copy of it. The picture named by the picPath
 * extra is loaded into a CropImageView, and a ViewPager below it offers sticker thumbnails in
 * pages of three; tapping a thumbnail replaces the sticker on the image. The Next button switches
 * the same screen into a label mode, where text bubbles are shown; tapping the district or info
 * bubble opens a picker activity whose result rewrites that bubble's text. The head bar's tag
 * records which of the two modes is active, so back goes from label mode to sticker mode, and from
 * sticker mode it closes the screen. Complete logs statistics, snapshots the image view on the UI
 * thread, writes it as a JPEG on a background thread and, depending on the requestCode extra,
 * returns the file path as the activity result.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.bangbang.uicomponents.listener.CommonListener;
import com.dortefen.bangbang.uicomponents.pictureediter.CropImageView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.FileUtil;
import com.dortefen.peipei.common.utils.ImageLoaderUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.HouseTagsAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片编辑页
 */
public class HouseEditPictureActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
    IMHeadBar.IOnRightBtnClickListener, View.OnClickListener, CommonListener {
    /**
     * Request codes for the village and info picker activities; onActivityResult switches on them
     * to decide which bubble's text to update.
     */
    private final static int VILLAGE_TAG_REQUEST_CODE = 52301;
    private final static int INFOMATION_TAG_REQUEST_CODE = 52302;
    /**
     * Values stored as the head bar's tag by switchInterface; back() reads that tag to tell
     * sticker mode (0) from label mode (1).
     */
    private final static int TAGS_INTERFACE = 0;
    private final static int MARK_INTERFACE = 1;
    
    /**
     * The code actually set after saving depends on mRequestCode, see gotoNextStep; each is sent
     * with the saved file path.
     */
    public static final int EDIT_COMPLETE_RESULT_CODE = 142201;//编辑页完成后的状态码
    public static final int EDIT_ADD_COMPLETE_RESULT_CODE = 142202;//编辑页完成后的状态码
    public static final int PERSONAL_INFO_EDIT_RESULT_CODE = 142203;//编辑页完成后的状态码
    public static final int DYNAMIC_EDIT_LABEL_RESULT_CODE = 142204; //编辑页完成后页面状态码
    private IMHeadBar mHeadBar;
    private CropImageView mImage;
    private IMTextView mTip;
    private ViewPager mTagsList;
    private IMLinearLayout mTagsLayout;
    private IMRelativeLayout mCompleteLayout;
    private IMButton mCompleteButt;
    private IMTextView mSelectionButt;
    private IMTextView mHallButt;
    private IMTextView mKitchenButt;
    private IMTextView mNextButt;
    /**
     * Copied from the requestCode extra and otherwise 0; gotoNextStep compares it with 2001 and
     * 10000 to choose the result, and any other value leaves the screen open after saving.
     */
    private int mRequestCode;
    //贴图标签
    private String[] selectionTagsNameArr = { "pt_jx_k", "pt_jx_xqhx", "pt_jx_bjhl", "pt_jx_sxqfo", "pt_jx_dtyx", "pt_jx_fbcx", "pt_jx_mwwy", "pt_jx_syhcgbbd", "pt_jx_wxss" };
    /**
     * Parallel to selectionTagsNameArr: statisticsTags finds currentResouceId's index here and
     * stops at it, so both arrays must keep the same length (nine) and order.
     */
    private Integer[] selectionTagsArr = { R.drawable.house_edit_selection_0, R.drawable.house_edit_selection_1,
        R.drawable.house_edit_selection_2, R.drawable.house_edit_selection_3, R.drawable.house_edit_selection_4,
        R.drawable.house_edit_selection_5, R.drawable.house_edit_selection_6, R.drawable.house_edit_selection_7,
        R.drawable.house_edit_selection_8 };
    private String[] hallTagsNameArr = { "pt_ts_ygcz", "pt_ts_ktkcml", "pt_ts_ktddd", "pt_ts_wsygcp", "pt_ts_wsmmd" };
    /**
     * Parallel to hallTagsNameArr, five entries each, searched by statisticsTags in the same way
     * as the selection arrays.
     */
    private Integer[] hallTagsArr = { R.drawable.house_edit_hall_0, R.drawable.house_edit_hall_1,
        R.drawable.house_edit_hall_2, R.drawable.house_edit_hall_3, R.drawable.house_edit_hall_4 };
    private String[] kitchenTagsNameArr = { "pt_cw_ssqq", "pt_cw_gjzj", "pt_cw_tfhb", "pt_cw_zjdcf",
        "pt_cw_cfljrx" };
    /**
     * Parallel to kitchenTagsNameArr, five entries each, searched by statisticsTags after the hall
     * arrays.
     */
    private Integer[] kitchenTagsArr = { R.drawable.house_edit_kitchen_0, R.drawable.house_edit_kitchen_1,
        R.drawable.house_edit_kitchen_2, R.drawable.house_edit_kitchen_3, R.drawable.house_edit_kitchen_4 };
    /**
     * Nine sticker drawables shown by the first tab; iconArr[0] is the initial selection and the
     * value the selection falls back to when the image reports no stickers, and peipeiLoggerReport
     * maps each one to a statistics type.
     */
    private Integer[] iconArr = { R.drawable.label_happy, R.drawable.label_little_xiaogongju, R.drawable.label_niub,
        R.drawable.label_nuannan, R.drawable.label_xinsai, R.drawable.label_youqianrenxing, R.drawable.label_dog,
        R.drawable.label_zuile, R.drawable.label_pin };
    /**
     * Arrays.asList gives fixed-size list views backed by the arrays; they are only read, and
     * tagsArr and pictureData point at whichever one the current tab uses.
     */
    private List<Integer> selectionTagsList = Arrays.asList(selectionTagsArr);
    private List<Integer> hallTagsList = Arrays.asList(hallTagsArr);
    private List<Integer> kitchenTagsList = Arrays.asList(kitchenTagsArr);
    private List<Integer> iconTagsList = Arrays.asList(iconArr);
    private List<Integer> tagsArr = new ArrayList<Integer>(); //当前显示的标签集合
    /**
     * Set on the first showTip call and never reset, so the tip is shown at most once per activity
     * instance.
     */
    private boolean hasShowedTip = false;

    private HouseTagsAdapter mAdapter;
    /**
     * Pages of the ViewPager, each a LinearLayout holding up to three thumbnails; the adapter gets
     * this same list in init and is refreshed after setPictureData refills it in place.
     */
    private List<View> viewPagerData = new ArrayList<View>();
    private List<Integer> pictureData = new ArrayList<Integer>();

    // 每个item默认的padding
    private int padding = 30;
    /**
     * Pixel sizes computed in initData: the width and height of each thumbnail cell, and of the
     * image inside it.
     */
    private int itemW;
    private int itemH;
    private int picW;
    private int picH;
    /**
     * Every thumbnail view across all pages, each tagged with its Integer drawable id;
     * showSelectedBorder scans this list to highlight the selection.
     */
    private List<View> tagsPicArr = new ArrayList<View>();
    private Handler tipHandler;
    /**
     * Drawable id of the last thumbnail chosen; it drives the yellow highlight and the statistics
     * sent when saving.
     */
    private int currentResouceId = iconArr[0];
    /**
     * Last values stored by formatMyInfo; a tap on the info bubble sends the non-empty ones to
     * HouseInfoTagActivity to prefill it.
     */
    private String companyName;
    private String realName;
    private String phoneNumber;
    /**
     * Bound to the looper of a fresh HandlerThread on each save.
     */
    private Handler screenShotHandler;//截图时用
    // 图片路径
    private String picPath;

    // 位置
    private int picPosition;
    /**
     * Both flags are set only in onActivityResult and read by traceVillageLabelLog when the
     * picture is saved.
     */
    private boolean mIsModifyVillageLabel = false; //是否修改过小区标签属性
    private boolean mIsPositionMyVillage = false; //修改后的小区标签是否位置到我的小区
    private boolean mIsAddStick = false; //是否添加过贴纸

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_edit_picture_activity);
        // Extras are read before init() because showImage, run inside it, needs picPath; a missing
        // picPath means no image is loaded, and a missing requestCode leaves mRequestCode at 0.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (intent.hasExtra("picPath")) {
            picPath = bundle.getString("picPath");
        }
        if (intent.hasExtra("position")) {
            picPosition = bundle.getInt("position");
        }
        if(intent.hasExtra("requestCode")){
            mRequestCode = bundle.getInt("requestCode");
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        mHeadBar = (IMHeadBar) findViewById(R.id.edit_picture_head_bar);
        mImage = (CropImageView) findViewById(R.id.edit_picture_image);
        mTip = (IMTextView) findViewById(R.id.edit_picture_tip);
        mTagsLayout = (IMLinearLayout) findViewById(R.id.edit_picture_tags_layout);
        mSelectionButt = (IMTextView) findViewById(R.id.edit_picture_tag_selection);
        mHallButt = (IMTextView) findViewById(R.id.edit_picture_tag_hall);
        mKitchenButt = (IMTextView) findViewById(R.id.edit_picture_tag_kitchen);
        mNextButt = (IMTextView) findViewById(R.id.edit_picture_next_butt);
        mTagsList = (ViewPager) findViewById(R.id.edit_picture_tags_list);
        mCompleteLayout = (IMRelativeLayout) findViewById(R.id.edit_picture_complete_layout);
        mCompleteButt = (IMButton) findViewById(R.id.edit_picture_complete_butt);
        showImage();
        mAdapter = new HouseTagsAdapter(viewPagerData);
        mTagsList.setAdapter(mAdapter);
        // mImage reports sticker counts and bubble taps back to this activity through doSomething.
        mImage.setCommonListener(HouseEditPictureActivity.this);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);
        mSelectionButt.setOnClickListener(this);
        mHallButt.setOnClickListener(this);
        mKitchenButt.setOnClickListener(this);
        mNextButt.setOnClickListener(this);
        mCompleteButt.setOnClickListener(this);
        // initData must come before selectedTag, because setPictureData sizes the thumbnails from
        // itemW and picW, which stay 0 until then.
        initData();
        // Enters sticker mode and sets the head bar tag that back() reads.
        switchInterface(false);
        selectedTag(R.id.edit_picture_tag_selection);
    }

    // 显示TIP
    private void showTip() {
        // The first call shows the tip and schedules its fade-out 5000 ms later; every later call
        // cancels any pending fade and hides the tip at once, so leaving label mode hides it
        // immediately.
        if (!hasShowedTip) {
            mTip.setVisibility(View.VISIBLE);
            tipHandler = new Handler();
            tipHandler.postDelayed(tipRunnable, 5000);
            hasShowedTip = true;
        } else {
            if (tipHandler != null) {
                tipHandler.removeCallbacks(tipRunnable);
            }
            mTip.setVisibility(View.GONE);
        }
    }

    /**
     * Posted on the Handler made in showTip, which is created on the UI thread, so it runs there
     * and can touch mTip.
     */
    private Runnable tipRunnable = new Runnable() {
        public void run() {
            animationTip();
            tipHandler.removeCallbacks(tipRunnable);
        }
    };

    private void animationTip() {
        AnimationSet set = new AnimationSet(true);
        // Moves the tip up by its own full height (-1.0 relative to itself) while the alpha goes
        // from 1 to 0; both share the 1000 ms duration set on the set below.
        TranslateAnimation tran = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        set.addAnimation(tran);
        set.addAnimation(alpha);
        set.setDuration(1000);
        set.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The animation only changes how the view is drawn, so the view is hidden at the end
            // to keep it from reappearing.
            public void onAnimationEnd(Animation animation) {
                mTip.setVisibility(View.GONE);
            }
        });
        mTip.startAnimation(set);
    }

    /**
     * Highlights the tapped tab, points tagsArr at that tab's list, rebuilds the pages, marks the
     * current selection again if it is on the new list, and jumps to page 0; the selection tab
     * shows iconTagsList.
     */
    private void selectedTag(int buttid) {
        switch (buttid) {
            case R.id.edit_picture_tag_selection:
                mSelectionButt.setTextColor(getResources().getColor(R.color.house_yellow_color));
                mSelectionButt.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_line));
                mHallButt.setTextColor(getResources().getColor(R.color.house_gray_color));
                mHallButt.setBackgroundDrawable(null);
                mKitchenButt.setTextColor(getResources().getColor(R.color.house_gray_color));
                mKitchenButt.setBackgroundDrawable(null);
                tagsArr = iconTagsList;
                break;
            case R.id.edit_picture_tag_hall:
                mSelectionButt.setTextColor(getResources().getColor(R.color.house_gray_color));
                mSelectionButt.setBackgroundDrawable(null);
                mHallButt.setTextColor(getResources().getColor(R.color.house_yellow_color));
                mHallButt.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_line));
                mKitchenButt.setTextColor(getResources().getColor(R.color.house_gray_color));
                mKitchenButt.setBackgroundDrawable(null);
                tagsArr = hallTagsList;
                break;
            case R.id.edit_picture_tag_kitchen:
                mSelectionButt.setTextColor(getResources().getColor(R.color.house_gray_color));
                mSelectionButt.setBackgroundDrawable(null);
                mHallButt.setTextColor(getResources().getColor(R.color.house_gray_color));
                mHallButt.setBackgroundDrawable(null);
                mKitchenButt.setTextColor(getResources().getColor(R.color.house_yellow_color));
                mKitchenButt.setBackgroundDrawable(getResources().getDrawable(R.drawable.down_line));
                tagsArr = kitchenTagsList;
                break;
        }
        // setPictureData replaces every view in tagsPicArr, so the border has to be applied after
        // it.
        setPictureData(tagsArr);
        showSelectedBorder(currentResouceId);
        mTagsList.setCurrentItem(0, false); //回到第一页，不带滑动动画
    }

    /**
     * Reads the current user's saved info string ("myinfokey" plus the uid) from shared
     * preferences. When it splits on "&" into exactly four parts, the first three are formatted by
     * formatMyInfo as company, real name and phone; this also stores them in the fields. Example:
     * "A&B&C&D" gives "A\nB\nC"; any other shape or an exception yields the default house_my_info
     * text.
     */
    private String checkMyInfo() {
        String info = getResources().getString(R.string.house_my_info);
        List<String> infoArr = new ArrayList<String>();
        try {
            SharedPreferencesUtil mShareObject = SharedPreferencesUtil.getInstance(this);
            User user = User.getInstance();
            String infoKey = "myinfokey" + user.getUid();
            String infoStr = mShareObject.getString(infoKey);
            Logger.d(getTag(), "infoStrA:" + infoStr);
            if (!StringUtils.isNullOrEmpty(infoStr)) {
                String[] arr = infoStr.split("&");
                // String.split drops trailing empty parts, so "A&B&&" yields two elements and
                // falls back to the default text.
                if (arr != null && arr.length == 4) {
                    infoArr = Arrays.asList(arr).subList(0, 3);
                }
            }
            Logger.d(getTag(), "infoArrA:" + infoArr);
        } catch (Exception e) {
            Logger.d(getTag(), "获取本地我的信息异常");
        }
        // infoArr is either empty or exactly three long here, so the get(0) to get(2) calls below
        // stay in range.
        if (infoArr.size() > 0 && infoArr.size() <= 3) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Empty parts are left out of the bundle, so formatMyInfo skips them and their newline
            // separators.
            if (!StringUtils.isNullOrEmpty(infoArr.get(0))) {
                bundle.putString("companyName", infoArr.get(0));
            }
            if (!StringUtils.isNullOrEmpty(infoArr.get(1))) {
                bundle.putString("realName", infoArr.get(1));
            }
            if (!StringUtils.isNullOrEmpty(infoArr.get(2))) {
                bundle.putString("phoneNumber", infoArr.get(2));
            }
            intent.putExtras(bundle);
            info = formatMyInfo(intent);
        }
        Logger.d(getTag(), "checkMyInfo:" + info);
        return info;
    }

    /**
     * 进入标签界面或取消标签界面
     * @param enterMarkInterface
     */
    private void switchInterface(boolean enterMarkInterface) {
        // Label mode hides the sticker panel, removes the crop rectangle, adds the district bubble
        // with its default text and shows all bubbles; the tag set on the head bar tells back()
        // which mode is active.
        if (enterMarkInterface) {
            mTagsLayout.setVisibility(View.GONE);
            mCompleteLayout.setVisibility(View.VISIBLE);
            mHeadBar.setTitle(getResources().getString(R.string.house_take_tags));
            mHeadBar.setTag(MARK_INTERFACE);
            mImage.removeRect();
            mImage.addIconBubble(R.drawable.location_icon, getResources().getString(R.string.house_district));
            mImage.enableCropOverlayView(false);
            mImage.enableBubbleView(true);
            mImage.showAllBubble(true);
            showTip();
        } else {
            // Sticker mode restores the crop overlay and hides the bubbles; a tip that was already
            // shown is hidden through showTip's second branch.
            mTagsLayout.setVisibility(View.VISIBLE);
            mCompleteLayout.setVisibility(View.GONE);
            mHeadBar.setTitle(getResources().getString(R.string.house_edit_picture));
            mHeadBar.setTag(TAGS_INTERFACE);
            mImage.enableCropOverlayView(true);
            mImage.enableBubbleView(false);
            mImage.showAllBubble(false);
            if (hasShowedTip) {
                showTip();
            }
        }
    }

    /**
     * 取消编辑页
     */
    private void cancelEdit() {
        // Asks for confirmation: OK finishes without calling setResult, and cancel only closes the
        // dialog.
        IMAlert deleteDialog = new IMAlert.Builder(this).setEditable(false)
            .setTitle(getResources().getString(R.string.house_edit_picture_ask_cancel))
            .setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

                public void onClick(View v, int which) {
                    finish();
                }
            }).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

                public void onClick(View v, int which) {
                }
            }).create();
        deleteDialog.show();
    }

    private void back() {
        Logger.d(getTag(), "mHeadBar.getTag:" + mHeadBar.getTag());
        // The head bar tag is the Integer set by switchInterface, so equals matches the autoboxed
        // TAGS_INTERFACE; sticker mode closes without a result, and label mode returns to sticker
        // mode.
        if (mHeadBar.getTag().equals(TAGS_INTERFACE)) {
            Logger.d(getTag(), "onBackClickA");
            finish();
        } else {
            Logger.d(getTag(), "onBackClickB");
            switchInterface(false);
        }
    }

    @Override
    public void onBackClick(View v) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so it takes the same two-step path as the head bar's
        // back button; other keys get the default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onRightBtnClick(View v) {
        Logger.d(getTag(), "onRightBtnClick");
        cancelEdit();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tab taps swap the thumbnail list, Next enters label mode, and Complete starts the save.
        switch (view.getId()) {
            case R.id.edit_picture_tag_selection:
            case R.id.edit_picture_tag_hall:
            case R.id.edit_picture_tag_kitchen:
                selectedTag(view.getId());
                break;
            case R.id.edit_picture_next_butt:

                switchInterface(true);
                break;
            case R.id.edit_picture_complete_butt:
                savePictureToDisk();
                break;
        }
    }

    @Override
    public void doSomething(String type, Object msg) {
        // For OBJECT_ARRAY_ACTION, msg is a count written as text; when it is 0, the selection
        // falls back to iconArr[0] and the highlight follows it. Integer.parseInt throws on text
        // that is not a number.
        if (type.equals("OBJECT_ARRAY_ACTION")) {
            int tagsSize = Integer.parseInt(msg.toString());
            if (tagsSize == 0) {
                currentResouceId = iconArr[0];
                showSelectedBorder(currentResouceId);
            }
        } else if (type.equals("CLICK_SOMETHING_ACTION")) {
            // Here msg carries the tapped bubble's drawable id as text; only the info and location
            // ids open a picker, and other ids are ignored.
            int vid = Integer.parseInt(msg.toString());
            switch (vid) {
                case R.drawable.infomation_icon:
                    Logger.d(getTag(), "点击我的信息标签");
                    Intent intent = new Intent(HouseEditPictureActivity.this, HouseInfoTagActivity.class);
                    Bundle bundle = new Bundle();
                    if (!StringUtils.isNullOrEmpty(companyName)) {
                        bundle.putString("companyName", companyName);
                    }
                    if (!StringUtils.isNullOrEmpty(realName)) {
                        bundle.putString("realName", realName);
                    }
                    if (!StringUtils.isNullOrEmpty(phoneNumber)) {
                        bundle.putString("phoneNumber", phoneNumber);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, INFOMATION_TAG_REQUEST_CODE);
                    break;
                case R.drawable.location_icon:
                    Logger.d(getTag(), "点击小区标签");
                    Intent intent1 = new Intent(HouseEditPictureActivity.this, HouseVillageTagActivity.class);
                    startActivityForResult(intent1, VILLAGE_TAG_REQUEST_CODE);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case VILLAGE_TAG_REQUEST_CODE:
                // A village result needs the matching result code and a villageName extra; it
                // rewrites the location bubble and sets the flags that traceVillageLabelLog
                // reports on save.
                if (resultCode == HouseVillageTagActivity.GET_VILLAGE_RESULT_CODE && data != null
                    && data.hasExtra("villageName")) {
                    mIsModifyVillageLabel = true;
                    Bundle bundle = data.getExtras();
                    String VillageName = bundle.getString("villageName");
                    mImage.setTagText(R.drawable.location_icon, VillageName);
                    mIsPositionMyVillage = bundle.getBoolean("isPositionMyVillage", false);
                }
                break;
            case INFOMATION_TAG_REQUEST_CODE:
                // formatMyInfo both builds the bubble text and stores the returned values for the
                // next prefill.
                if (resultCode == HouseInfoTagActivity.GET_INFO_RESULT_CODE && data != null) {
                    mImage.setTagText(R.drawable.infomation_icon, formatMyInfo(data));
                }
                break;
        }
    }

    /**
     * Joins the extras that are present in the order company, real name, phone, with a newline
     * only between present ones, and resets absent fields to null. Example: only company "A" and
     * phone "P" gives "A\nP", with realName set to null. With none present, the default
     * house_my_info text is returned.
     */
    private String formatMyInfo(Intent intent) {
        Bundle bundle = intent.getExtras();
        StringBuffer buffer = new StringBuffer();
        if (intent.hasExtra("companyName")) {
            companyName = bundle.getString("companyName");
            buffer.append(companyName);
            if (intent.hasExtra("realName") || intent.hasExtra("phoneNumber")) {
                buffer.append("\n");
            }
        } else {
            companyName = null;
        }
        if (intent.hasExtra("realName")) {
            realName = bundle.getString("realName");
            buffer.append(realName);
            if (intent.hasExtra("phoneNumber")) {
                buffer.append("\n");
            }
        } else {
            realName = null;
        }
        if (intent.hasExtra("phoneNumber")) {
            phoneNumber = bundle.getString("phoneNumber");
            buffer.append(phoneNumber);
        } else {
            phoneNumber = null;
        }
        String info = getResources().getString(R.string.house_my_info);
        if (buffer.length() > 0) {
            info = buffer.toString();
        }
        Logger.d(getTag(), "formatMyInfo:" + info);
        return info;
    }

    private void showImage() {
        if (picPath != null) {
            try {
                if(!picPath.startsWith("http://") && !picPath.startsWith("https://")){
                    picPath = "file://" + picPath;
                }
                // The load runs asynchronously, and the bitmap reaches mImage only through
                // mImageLoadingListener.
                ImageLoader.getInstance().loadImage(picPath, ImageLoaderUtils.getDefaultOptions(), mImageLoadingListener);
            } catch (Exception e) {
                e.printStackTrace();
                IMCustomToast.makeText(this, getString(R.string.load_picture_fail), 1000, IMCustomToast.TYPE_FAIL).show();
            }
        }
    }

    /**
     * 图片加载监听器
     */
    private final ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Logger.d(getTag(), "loadingComplete!A");
            // A recycled bitmap cannot be drawn, so it is not handed to the view.
            if (!loadedImage.isRecycled()) {
                Logger.d(getTag(), "loadingComplete!WH:" + loadedImage.getWidth() + " " + loadedImage.getHeight());
                mImage.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    };

    private void initData() {
        // Example on a 1080 px wide screen with density 3: dip2px(20) is 60, so itemW = (1080 -
        // 60) / 3 = 340 and itemH = 330; padding * 2 / 3 evaluates left to right as 60 / 3 = 20,
        // giving picW 320 and picH 310.
        int contentW = getWindowManager().getDefaultDisplay().getWidth();
        itemW = (contentW - dip2px(20)) / 3;
        itemH = dip2px(110);
        picW = itemW - padding * 2 / 3;
        picH = itemH - padding * 2 / 3;
    }

    /**
     * Rebuilds the thumbnail pages from a list of drawable ids, three per page: 9 ids give three
     * full pages, and 5 give one page of three and one of two. It also refills tagsPicArr, and
     * pictureData then refers to the passed list. A null argument leaves everything unchanged.
     */
    private void setPictureData(List<Integer> pictureUrls) {
        if (pictureUrls != null && viewPagerData != null && tagsPicArr != null) {
            pictureData = pictureUrls;
            viewPagerData.clear();
            tagsPicArr.clear();
            int i = 0;
            int viewPagerDataFlag = 0;
            boolean isNewLayout = false;//是否生成新的viewpage的view
            LinearLayout pictureGroup = null;
            while (i < pictureData.size()) {
                // A page is opened when none is in progress: an existing page at viewPagerDataFlag
                // is emptied and reused; otherwise a new LinearLayout is created and flagged so it
                // is appended when closed. viewPagerDataFlag counts the pages opened.
                if (pictureGroup == null) {
                    if (viewPagerData.size() > 0 && viewPagerDataFlag <= viewPagerData.size() - 1) {
                        pictureGroup = (LinearLayout) viewPagerData.get(viewPagerDataFlag);
                        pictureGroup.removeAllViews();
                        isNewLayout = false;
                    } else {
                        pictureGroup = new LinearLayout(HouseEditPictureActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        pictureGroup.setLayoutParams(params);
                        isNewLayout = true;
                    }
                    viewPagerDataFlag++;
                }
                int id = pictureData.get(i);
                final View view = LayoutInflater.from(HouseEditPictureActivity.this).inflate(R.layout.house_edit_picture_tags_item, null);
                // The tag holds the Integer id that showSelectedBorder compares with
                // currentResouceId.
                view.setTag(id);
                tagsPicArr.add(view);
                final IMImageView selectPicture = (IMImageView) view.findViewById(R.id.edit_picture_tags_item_image);
                ViewGroup.LayoutParams lp = selectPicture.getLayoutParams();
                lp.width = picW;
                lp.height = picH;
                selectPicture.setLayoutParams(lp);
                selectPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mImage != null){
                            mImage.deleteTags();
                            if(selectPicture.getUrl().equals(String.valueOf(selectionTagsArr[0]))){
                                mIsAddStick = false;
                                return;
                            }
                            mIsAddStick = true;
                            mImage.addTags("drawable://" + selectPicture.getUrl());
                        }
                        // Integer.valueOf parses the id text back into the drawable id.
                        currentResouceId = Integer.valueOf(selectPicture.getUrl());
                        showSelectedBorder(currentResouceId);
                    }
                });
                // When a photo path was given, the house_edit_selection_0 item shows the photo
                // itself beneath a translucent thumbnail background.
                if (id == R.drawable.house_edit_selection_0 && picPath != null) {
                    IMImageView bgPicture = (IMImageView) view.findViewById(R.id.edit_picture_tags_bg_image);
                    ViewGroup.LayoutParams bgParam = bgPicture.getLayoutParams();
                    bgParam.width = picW;
                    bgParam.height = picH;
                    bgPicture.setLayoutParams(bgParam);
                    try {
                        Logger.d(getTag(), "贴纸背景图：" + picPath);
                        ImageLoader.getInstance().displayImage(picPath, bgPicture, ImageLoaderUtils.getNomalPictureOptions());
                        bgPicture.setVisibility(View.VISIBLE);
                        selectPicture.setBackgroundColor(getResources().getColor(
                            R.color.house_tags_alpha_background_color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    selectPicture.setBackgroundColor(getResources().getColor(R.color.house_tags_background_color));
                }
                // Each cell is itemW by itemH, and the image inside it is the smaller picW by
                // picH.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemW, itemH);
                selectPicture.setUrl(String.valueOf(id));
                String url = "drawable://" + id;
                ImageLoader.getInstance().displayImage(url, selectPicture, ImageLoaderUtils.getNomalPictureOptions());
                pictureGroup.addView(view, params);
                // A page closes after three items or at the last id; a new page is appended only
                // at this point, while a reused page is already in the list.
                if (pictureGroup.getChildCount() >= 3 || i == pictureData.size() - 1) {
                    if (isNewLayout)
                        viewPagerData.add(pictureGroup);
                    pictureGroup = null;
                }
                i++;
            }
            // Pages beyond those opened in this pass are removed from the end, so no stale page
            // stays in the pager.
            if (viewPagerDataFlag < viewPagerData.size()) {
                for (int k = viewPagerData.size() - 1; k >= viewPagerDataFlag; k--) {
                    viewPagerData.remove(k);
                }
            }
            mAdapter.notifyDataSetChanged(viewPagerData);
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest value: 20 dp at density 2.75 gives 55.0 +
     * 0.5, which truncates to 55.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 显示选中的颜色
     * @param resouceId
     */
    private void showSelectedBorder(int resouceId) {
        // Resets every thumbnail background to transparent, then paints yellow only the one whose
        // tag equals resouceId; if that id is not on the current tab, nothing is highlighted.
        if (tagsPicArr != null) {
            for (int i = 0; i < tagsPicArr.size(); i++) {
                View view = tagsPicArr.get(i);
                view.setBackgroundColor(getResources().getColor(R.color.transparent_background));
                if (resouceId == Integer.valueOf(view.getTag().toString())) {
                    view.setBackgroundColor(getResources().getColor(R.color.house_yellow_color));
                }
            }
        }
    }

    /**
     * 添加的标签统计
     */
    private void statisticsTags() {
        // If currentResouceId is in the selection, hall or kitchen arrays, the method returns at
        // the first match without sending anything. Only other ids reach the check below, which
        // sends the sticker report when a sticker was added and stickers_none_click otherwise.
        for (int i = 0; i < selectionTagsArr.length; i++) {
            if (selectionTagsArr[i] == currentResouceId) {
                String s = selectionTagsNameArr[i];
                return;
            }
        }
        for (int i = 0; i < hallTagsArr.length; i++) {
            if (hallTagsArr[i] == currentResouceId) {
                String s = hallTagsNameArr[i];
                return;
            }
        }
        for (int i = 0; i < kitchenTagsArr.length; i++) {
            if (kitchenTagsArr[i] == currentResouceId) {
                String s = kitchenTagsNameArr[i];
                return;
            }
        }
        if (mIsAddStick) {
            peipeiLoggerReport();
        } else {
            Logger.trace("stickers_none_click");
        }
    }

    /**
     * Sends photo_stickers with a type value fixed for each of the nine icon drawables; any other
     * id sends nothing.
     */
    private void peipeiLoggerReport() {
        if (currentResouceId == R.drawable.label_happy) {
            Logger.trace("photo_stickers", null, "type", "3");
        } else if (currentResouceId == R.drawable.label_little_xiaogongju) {
            Logger.trace("photo_stickers", null, "type", "2");
        } else if (currentResouceId == R.drawable.label_niub) {
            Logger.trace("photo_stickers", null, "type", "6");
        } else if (currentResouceId == R.drawable.label_nuannan) {
            Logger.trace("photo_stickers", null, "type", "1");
        } else if (currentResouceId == R.drawable.label_xinsai) {
            Logger.trace("photo_stickers", null, "type", "4");
        } else if (currentResouceId == R.drawable.label_youqianrenxing) {
            Logger.trace("photo_stickers", null, "type", "5");
        } else if (currentResouceId == R.drawable.label_dog) {
            Logger.trace("photo_stickers", null, "type", "9");
        } else if (currentResouceId == R.drawable.label_zuile) {
            Logger.trace("photo_stickers", null, "type", "7");
        } else if (currentResouceId == R.drawable.label_pin) {
            Logger.trace("photo_stickers", null, "type", "8");
        }  
    }


    /**
     * 保存图片到磁盘
     */
    private void savePictureToDisk() {
        // Statistics are sent before the bubble check, so they are logged even when the save is
        // refused.
        statisticsTags();
        // Every bubble must have text; otherwise an alert is shown and nothing is saved.
        if (mImage.checkBubbleTextIsNotEmpty()) {
            Logger.d(getTag(), "开始截图到磁盘！");
            traceVillageLabelLog();
            // A new HandlerThread is made for each save, and the posted task quits it after
            // writing, so each thread runs exactly one job.
            final HandlerThread screenShot = new HandlerThread("screenShot");
            screenShot.start();
            screenShotHandler = new Handler(screenShot.getLooper());
            // The busy state stays on until exeScreenShot posts back to the UI thread with success
            // or failure.
            setOnBusyWithString(true, getResources().getString(R.string.house_in_hand));
            // The screenshot is taken here on the UI thread, into a copy of the view's drawing
            // cache; only the file write runs on the background looper.
            mImage.setDrawingCacheEnabled(true);
            mImage.buildDrawingCache();
            // The copy outlives destroyDrawingCache on the next line, so the background write
            // works on a bitmap the view no longer owns.
            final Bitmap shot = mImage.getDrawingCache() != null ? mImage.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false) : null;
            mImage.destroyDrawingCache();
            screenShotHandler.post(new Runnable() {
                public void run() {
                    exeScreenShot(shot);
                    screenShot.quit();
                }
            });
        } else {
            Crouton.makeText(HouseEditPictureActivity.this, getString(R.string.house_bubble_no_content_tip), Style.ALERT).show();
        }
    }

    /**
     * photo_local is sent only together with photo_local_update, that is, only when the village
     * label was changed to the user's own village.
     */
    private void traceVillageLabelLog(){
        if(mIsModifyVillageLabel){
            Logger.trace("photo_local_update");
            if(mIsPositionMyVillage) {
                Logger.trace("photo_local");
            }
        }
    }

    /**
     * Writes the snapshot as a JPEG at quality 100 to a new file under external storage, named by
     * the current time in milliseconds, then asks the media scanner to index it. The method is
     * synchronized on the activity, so two calls never write at the same time.
     */
    private synchronized void exeScreenShot(Bitmap bitmap) {
        if(mImage != null){
            long time = System.currentTimeMillis();
            final String filePath = Environment.getExternalStorageDirectory() + "/58bangbang/images/" + time + ".jpg";
            File file = new File(filePath);
            // Creates the file and any missing parent folders first, since FileOutputStream fails
            // when the folder does not exist.
            if (!file.exists() || file.isDirectory()) { //文件不不存在或者是目录都要重新创建
                FileUtil.createNewFileAndParentDir(file);
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                Logger.d(getTag(), "file:  " + filePath);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Intent it = new Intent();
                it.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                it.setData(Uri.fromFile(new File(filePath)));
                sendBroadcast(it);
                // The caller is answered only after a capture that succeeds, on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));
                        gotoNextStep(filePath);
                    }
                });
            } catch (Exception e) {
                Logger.e(getTag(), "exception", e);
                Logger.d(getTag(), "截图到磁盘遇到异常！");
                // On failure the busy state is cleared and a generic error is shown, leaving the
                // screen open for another try.
                runOnUiThread(new Runnable() {
                    public void run() {
                        setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));
                        Crouton.makeText(HouseEditPictureActivity.this, R.string.fail_common_error, Style.ALERT).show();
                    }
                });
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap is the copy made in savePictureToDisk, so recycling it frees that
                // copy's pixels only.
                if (bitmap != null) {
                    bitmap.recycle();
                    System.gc();
                }
                Logger.d(getTag(), "截图到磁盘完成！");
            }
        }

    }

    private void gotoNextStep(String path) {
        // The saved path is returned only for these two request codes; with any other value
        // nothing happens, and the screen stays open.
        if(mRequestCode == 2001){
            backToPersonalInfoActivity(path);
        }else if(mRequestCode == 10000){
            backToPhotoEditActivity(path);
        }
    }

    /**
     * Both of these return the saved path under pic_path and finish; only the result code differs.
     */
    private void backToPhotoEditActivity(String path) {
        Intent intent = new Intent();
        intent.putExtra("pic_path", path);
        setResult(DYNAMIC_EDIT_LABEL_RESULT_CODE, intent);
        finish();
    }

    private void backToPersonalInfoActivity(String path){
        Intent intent = new Intent();
        intent.putExtra("pic_path", path);
        setResult(PERSONAL_INFO_EDIT_RESULT_CODE, intent);
        finish();
    }

    /**
     * 带文件路径返回上一页
     */
    private void backShareActivity(String fileName) {
        // Returns the path under filePath with EDIT_ADD_COMPLETE_RESULT_CODE and closes the
        // screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", fileName);
        intent.putExtras(bundle);
        setResult(EDIT_ADD_COMPLETE_RESULT_CODE, intent);
        finish();
    }
}

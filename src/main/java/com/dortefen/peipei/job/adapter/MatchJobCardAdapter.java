/*
 * Supplies the cards for a swipeable stack of job matches: it holds a list of MatchJobItem
 * objects, sizes each card from the screen width, and builds one of two card layouts depending on
 * each item's type. Adding, clearing and looking up items go through mLock, and each change
 * notifies the stack. getCardView inflates a view, or reuses one through the Holder kept in its
 * tag, and then binds the item's fields. It also builds coloured welfare tag chips and sets click
 * handlers. These open the setting or detail screen through the fragment for a result, or pass a
 * like or dislike to the next-card listener.
 */
package com.dortefen.peipei.job.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.component.CellViewGroup;
import com.dortefen.peipei.common.view.component.swipeable.adapter.BaseCardAdapter;
import com.dortefen.peipei.common.view.component.swipeable.view.CardContainer;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.activity.MatchJobDetailActivity;
import com.dortefen.peipei.job.activity.MatchJobSettingActivity;
import com.dortefen.peipei.job.fragment.MatchJobFragment;
import com.dortefen.peipei.job.model.MatchJobItem;

import java.util.ArrayList;
import java.util.Collection;

public final class  MatchJobCardAdapter extends BaseCardAdapter {
    private LayoutInflater inflater;
    /**
     * The adapter's own list of items; add, addAll, clear and getDataItem touch it only while
     * holding mLock.
     */
    private ArrayList<MatchJobItem> mData;
    private final Object mLock = new Object();
    private BaseFragment mFragment;
    /**
     * Chip backgrounds picked by tag index modulo 4, so the first four visible tags differ and the
     * fifth reuses the first one's background.
     */
    private int[] mWalfareBackground = new int[]{
            R.drawable.match_job_walfare_item_background_bord_blue,
            R.drawable.match_job_walfare_item_background_bord_green,
            R.drawable.match_job_walfare_item_background_bord,
            R.drawable.match_job_walfare_item_background_bord_red};

    public MatchJobCardAdapter(Context context,BaseFragment mFragment,
                               Collection<MatchJobItem> items) {
        super(context);
        this.mFragment = mFragment;
        inflater = LayoutInflater.from(mContext);
        // The ArrayList copy constructor takes a snapshot of the items, so later changes to the
        // caller's collection do not reach the cards.
        mData = new ArrayList<MatchJobItem>(items);


        int deviceHight = DensityUtil.gettDisplayHight(context);
        int deviceWidth = DensityUtil.gettDisplayWidth(context);

        // Card width is the screen width minus the card padding on both sides; for example, a 1080
        // px screen with 30 px padding gives 1020.
        mWidth = (int) (deviceWidth - context.getResources().getDimension(R.dimen.match_user_card_padding) * 2);
        float scale = ((float) deviceWidth) / deviceHight;

        // Aspect ratio of 9:16. A screen whose width divided by height is larger, such as
        // 1080x1800 at 0.6, loses a second padding on each side, which makes the card narrower.
        final float zoomS16 = 1080 / (float)1920;
        if (scale > zoomS16) {
            Log.d("match","meizu > 9:16");
            mWidth -= context.getResources().getDimension(R.dimen.match_user_card_padding_meizu) * 2;
        }
        Log.v("MatchJobCardAdapter","mWidth  = "+mWidth);
    }


    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    /**
     * Returns null instead of throwing when i is at or past the end of the list; a negative i is
     * not checked and reaches mData.get.
     */
    public MatchJobItem getDataItem(int i) {
        MatchJobItem item = null;
        synchronized (mLock) {
            if (mData.size() <= i) {
                item = null;
            } else {
                item = mData.get(i);
            }
        }
        return item;
    }
    /**
     * Returns the live list rather than a copy, so changes made through it skip mLock and send no
     * notification.
     */
    public ArrayList<MatchJobItem> getmData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public void clear() {
        synchronized (mLock) {
            mData.clear();
        }
        // Clearing calls notifyDataSetInvalidated instead of notifyDataSetChanged, which tells the
        // stack that the old data is no longer valid rather than merely changed.
        notifyDataSetInvalidated();
    }

    public void add(MatchJobItem object) {
        synchronized (mLock) {
            mData.add(object);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<MatchJobItem> childsUserList) {
        synchronized (mLock) {
            mData.addAll(childsUserList);
        }
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so ids are only as stable and distinct as
        // MatchJobItem.hashCode makes them.
        return getItem(position).hashCode();
    }
    /**
     * Set once in the constructor and read by getCardView to size the card, its image area and its
     * logo.
     */
    private int mWidth;

    @Override
    public View getCardView(int position, View mView, ViewGroup parent) {
        if(CardContainer.DEBUG)
            Log.w("match", "getCardView  = " + position);
        Holder holder;
        // The item's type picks both the layout to inflate and the branch used for binding; a
        // recycled view is expected to carry a Holder for the same type.
        int type = getItemViewType(position);
        if (null == mView) {
            holder = new Holder();
            switch (type) {
                case MatchJobItem.JOB_SETTING_GUIDE:
                    mView = inflater.inflate(R.layout.match_job_setting_card_item_layout, parent, false);
                    holder.mStartButton = (IMTextView) mView.findViewById(R.id.start_button);
                    // For the guide card the root view itself serves as mImage, so the binding
                    // step can attach its click handler.
                    holder.mImage=(IMRelativeLayout)mView;
                    Logger.d("job_settingyd_show");
                    break;
                case MatchJobItem.JOB_TYPE_NOMAL:
                    mView = inflater.inflate(R.layout.match_job_card_item_layout,
                            parent, false);
                    ViewGroup.LayoutParams lParamsV = mView.getLayoutParams();
                    // With mWidth 1020, the image area becomes 1020 by 1133 (integer division of
                    // 1020*10/9) and the logo 340 by 340.
                    lParamsV.width = mWidth;
                    holder.mImage = (IMRelativeLayout) mView.findViewById(R.id.image);
                    ViewGroup.LayoutParams lParams = holder.mImage.getLayoutParams();
                    lParams.width = mWidth ;
                    lParams.height= mWidth *10/9;
                    holder.mCompany = (IMTextView) mView.findViewById(R.id.company_name_value);
                    holder.mPosition = (IMTextView) mView.findViewById(R.id.job_position_value);
                    holder.mSalary = (IMTextView) mView.findViewById(R.id.user_tips_info_one_text);
                    holder.mWalfare = (IMTextView) mView.findViewById(R.id.job_benefit_value);
                    holder.mWalfareLayout = (CellViewGroup) mView.findViewById(R.id.job_walfare_layout);
                    // Limits the welfare chips to two rows.
                    holder.mWalfareLayout.setMaxLine(2);
                    holder.mTradeArea = (IMTextView) mView.findViewById(R.id.trading_area_tx);
                    holder.mIcon = (SimpleDraweeView) mView.findViewById(R.id.icon_logo);
                    ViewGroup.LayoutParams icon = holder.mIcon.getLayoutParams();
                    icon.width = mWidth / 3;
                    icon.height = mWidth / 3;
                    holder.mInfoLayout = (IMRelativeLayout) mView.findViewById(R.id.info);
                    holder.mLikeBtn = (IMImageView) mView.findViewById(R.id.like_btn);
                    holder.mIgnoreBtn = (IMImageView) mView.findViewById(R.id.ignore_btn);
                    holder.mName = (IMTextView) mView.findViewById(R.id.name);
                    holder.mTime = (IMTextView) mView.findViewById(R.id.time);
                    holder.mDistance = (IMTextView) mView.findViewById(R.id.distance);
                    break;
            }
            mView.setTag(holder);
            assert mView != null;
        } else {
            holder = (Holder) mView.getTag();
        }
        // Can be null when position is past the end of the list; only the normal-card branch reads
        // it.
        MatchJobItem item = getDataItem(position);
        switch (type) {
            case MatchJobItem.JOB_SETTING_GUIDE:
                // Listeners are set again on every bind, so a reused view acts on the item it now
                // shows.
                holder.mStartButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MatchJobSettingActivity.class);
                        // When the context is an Activity, the screen opens only if the fragment
                        // is a MatchJobFragment, so the result returns to it with its request
                        // code. The zero-duration transition is applied in either case.
                        if (mContext instanceof Activity) {
                            if(mFragment instanceof MatchJobFragment){
                                mFragment.startActivityForResult(intent, MatchJobFragment.ACTIVITY_FOR_RESULT_JOB_SETTING);
                                Logger.trace("job_mssetting_click");
                            }
                            ((Activity) mContext).overridePendingTransition(0, 0);
                        } else {
                            // A context that is not an Activity starts the screen directly, with
                            // no result.
                            mContext.startActivity(intent);
                        }
                    }
                });
                // An empty listener makes the guide card's body take clicks without acting on
                // them.
                holder.mImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case MatchJobItem.JOB_TYPE_NOMAL:
                holder.mCompany.setText(item.getCompanyname());
                holder.mPosition.setText(item.getPosition());
                holder.mSalary.setText(item.getSalary());
                holder.mWalfare.setText(item.getWalfare());
                // A reused view still holds the previous item's chips, so they are removed before
                // new ones are added.
                holder.mWalfareLayout.removeAllViews();
                if(item.getWalfare() != null){
                    // Splitting on single spaces leaves empty pieces where spaces repeat. These
                    // are skipped and do not advance i, so "A  B" gives A the first background and
                    // B the second.
                    String[] array_string = item.getWalfare().split(" ");
                    IMRelativeLayout layout;
                    TextView textView;
                    int i=0;
                    for(String str:array_string){
                        if(!StringUtils.isEmpty(str)){
                            layout = (IMRelativeLayout) inflater.inflate(R.layout.text_item_layout_walfare,
                                    parent, false);
                            layout.setBackgroundResource(mWalfareBackground[i%4]);
                            textView = (TextView) layout.findViewById(R.id.text);
                            textView.setText(str);
                            // Each chip gets padding_7_dp as both its width and its height layout
                            // parameter; CellViewGroup arranges the chips.
                            holder.mWalfareLayout.addView(layout, new ViewGroup.LayoutParams((int)mContext.getResources().getDimension(R.dimen.padding_7_dp)
                                    , (int)mContext.getResources().getDimension(R.dimen.padding_7_dp)));
                            i++;
                        }
                    }
                }
                if(CardContainer.DEBUG)
                    Log.w("match", "item.getName()  = " + item.getName() + "item.getCompanyname() = " + item.getCompanyname());
                // The name is hidden when empty and made visible again otherwise, because a reused
                // view may have been hidden for an earlier item.
                if(StringUtils.isEmpty(item.getName())){
                    holder.mName.setVisibility(View.GONE);
                }else{
                    holder.mName.setText(item.getName());
                    holder.mName.setVisibility(View.VISIBLE);
                }
                
                if(StringUtils.isEmpty(item.getTradeArea())){
                    // Placeholder text shown when the item has no trade area.
                    holder.mTradeArea.setText("商圈未知");
                }else{
                    holder.mTradeArea.setText(item.getTradeArea());
                }
                holder.mTime.setText(item.getTime());
                holder.mDistance.setText(item.getDistance());
                if (!StringUtils.isEmpty(item.getIconUrl())) {
                    holder.mIcon.setImageURI(Uri.parse(item.getIconUrl()));
                } else {
                    // Without an icon URL, the logo falls back to a bundled resource URI so an
                    // earlier item's image does not stay on a reused view.
                    holder.mIcon.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837927"));
                }
                
                // The anonymous listener needs a final reference to the holder.
                final Holder finalHolder = holder;
                holder.mImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                       Intent intent = new Intent(mContext, MatchJobDetailActivity.class);
                       // The image's window position is read at click time; its y offset and width
                       // go to the detail screen along with the item.
                       int [] position =new int [2];
                       finalHolder.mImage.getLocationInWindow(position);
                       if (CardContainer.DEBUG) {
                           Log.v("Swipe", "position[0] " + position[0] + " : " + position[1]);
                           Log.v("Swipe", "imageView.getWidth() " + finalHolder.mImage.getWidth());
                       }
                       intent.putExtra("image_width", finalHolder.mImage.getWidth());
                       intent.putExtra("image_y", position[1]);
                       // Putting the item into the intent requires MatchJobItem to be Serializable
                       // or Parcelable.
                       intent.putExtra("item_data", item);
                       // FLAG_ACTIVITY_SINGLE_TOP reuses the detail activity when it is already at
                       // the top of its task instead of creating another copy.
                       intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                       Logger.trace("peipei_job_card_click");
                        if (mContext instanceof Activity) {
                            if(mFragment instanceof MatchJobFragment){
                                mFragment.startActivityForResult(intent, MatchJobFragment.ACTIVITY_FOR_RESULT_JOB_DETAIL);
                            }
                            ((Activity) mContext).overridePendingTransition(0, 0);
                        } else {
                            mContext.startActivity(intent);
                        }
                    }
                });
                // Clears any click listener on the info area of a reused view.
                holder.mInfoLayout.setOnClickListener(null);
                holder.mIgnoreBtn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Logger.trace("peipei_job_unlike_click");
                        // mOnNextCardListener is unset until the stack provides one; until then
                        // the buttons only log.
                        if(mOnNextCardListener != null){
                            mOnNextCardListener.dislikeToNext();
                        }
                    }
                });
                holder.mLikeBtn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Logger.trace("peipei_job_like_click");
                        if(mOnNextCardListener != null){
                            mOnNextCardListener.likeToNext();
                        }
                        
                    }
                });
                break;
            default:
                break;
        }
        return mView;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly, so position must be inside its range here, unlike getDataItem.
        return mData.get(position).getType();
    }

    /**
     * Views are looked up once at inflation and kept in the tag. Guide cards fill only
     * mStartButton and mImage, and normal cards fill every field except mStartButton.
     */
    private static class Holder {
        IMRelativeLayout mImage;
        SimpleDraweeView mIcon;
        IMTextView mName;
        IMTextView mDistance;
        IMTextView mTime;
        IMRelativeLayout mInfoLayout;
        IMImageView mLikeBtn;
        IMImageView mIgnoreBtn;
        IMTextView mTradeArea;
        IMTextView mCompany;
        IMTextView mPosition;
        IMTextView mSalary;
        IMTextView mWalfare;
        CellViewGroup mWalfareLayout;

        IMTextView mStartButton;
    }

}

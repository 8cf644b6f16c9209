/*
 * Shows each card model as a square image card with like and ignore buttons inside a swipeable
 * card stack. The card width is computed once in the constructor and applied to every newly
 * inflated card and its image. Views are recycled through a holder stored in the view tag. Each
 * bind reattaches click listeners: tapping the image opens a detail screen with the image's size,
 * vertical position and URL, and the two buttons forward to the inherited next-card listener when
 * one is set.
 */
package com.dortefen.peipei.common.view.component.swipeable.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.view.component.swipeable.model.CardModel;
import com.dortefen.peipei.job.activity.MatchUserDetailActivity;

import java.util.Collection;

/**
 * Adapter that shows a simple card view with an image and like/ignore buttons
 */
public final class SimpleCardStackAdapter extends CardStackAdapter {

    /**
     * Card and image side length in pixels: display width minus twice the padding dimension, e.g.
     * 1080 - 2 * 45 = 990 for a 45 px padding.
     */
    private int mWidth;

    public SimpleCardStackAdapter(Context mContext, Collection<? extends CardModel> items) {
        super(mContext, items);
        mWidth  = (int) (DensityUtil.gettDisplayWidth(mContext) - mContext.getResources().getDimension(R.dimen.padding_15_dp) * 2);
        Log.w("SimpleCardStackAdapter", "mWidth  = " + mWidth);
    }

    @Override
    public View getCardView(int position, CardModel model, View convertView, ViewGroup parent) {
        final Holder holder;
        // Only a freshly inflated view is sized and given a holder; a recycled view keeps its size
        // and its holder from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.match_card_item_layout,
                parent, false);
            ViewGroup.LayoutParams convertViewParams = convertView.getLayoutParams();
            convertViewParams.width = mWidth;

            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.image);
            ViewGroup.LayoutParams imageParams = holder.mImage.getLayoutParams();
            // Width and height are both set to mWidth, so the image is always a square filling the
            // card width.
            imageParams.width = mWidth;
            imageParams.height = mWidth;

            holder.mLikeBtn = (ImageView) convertView.findViewById(R.id.like_btn);
            holder.mIgnoreBtn = (ImageView) convertView.findViewById(R.id.ignore_btn);
            convertView.setTag(holder);
            assert convertView != null;
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Listeners are set again on every bind so that they capture the current model rather than
        // the one first shown in a recycled view.
        holder.mImage.setImageURI(Uri.parse(model.getImageUrl()));
        final Holder clickHolder = holder;
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Swipe", "I am clicking the card");

                Intent intent = new Intent(mContext, MatchUserDetailActivity.class);
                Log.i("Swipe", "imageView.getWidth() " + clickHolder.mImage.getWidth());

                // The window y-coordinate and the current width are sent so that the detail screen
                // can start from where the image sits on screen.
                int[] position = new int[2];
                clickHolder.mImage.getLocationInWindow(position);
                Log.i("Swipe", "position[0] " + position[0] + " : " + position[1]);
                intent.putExtra("image_width", clickHolder.mImage.getWidth());
                intent.putExtra("image_y", position[1]);
                intent.putExtra("imageUrl", model.getImageUrl());
                mContext.startActivity(intent);
                // Transitions are only switched off when the context is an Activity, because
                // overridePendingTransition exists only there.
                if(mContext instanceof  Activity) {
                    ((Activity) mContext).overridePendingTransition(0, 0);
                }
            }
        });
        holder.mIgnoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button click does nothing.
                if(null != mOnNextCardListener) {
                    mOnNextCardListener.dislikeToNext();
                }
            }
        });

        holder.mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mOnNextCardListener) {
                    mOnNextCardListener.likeToNext();
                }
            }
        });
        return convertView;
    }

    private static class Holder {
        SimpleDraweeView mImage;
        ImageView mLikeBtn;
        ImageView mIgnoreBtn;
    }
}

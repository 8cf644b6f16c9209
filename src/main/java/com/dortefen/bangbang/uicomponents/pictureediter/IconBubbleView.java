package com.dortefen.bangbang.uicomponents.pictureediter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.R;

/**
 * Icon on top of a text label; the text hides itself when set to null or empty through setText.
 */
public class IconBubbleView extends IMLinearLayout {
    private IMImageView mIcon;
    private IMTextView mText;

    private Context mContext;

    private Drawable mIconSource;
    private String mTextContent;

    public IconBubbleView(Context context, AttributeSet attrs, int defStyle, Context mContext) {
        super(context, attrs, defStyle);
        this.mContext = mContext;
    }

    public IconBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView(context);
        // Must run after initView, because it writes straight into mIcon and mText, which only
        // exist once the layout is inflated.
        initAttr(attrs);

    }

    public IconBubbleView(Context context) {
        super(context);

        mContext = context;
        initView(context);
    }

    private void initAttr(AttributeSet attrs) {
        if(null != attrs) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.Icon_bubble);
            mIconSource = typedArray.getDrawable(R.styleable.Icon_bubble_bubbleIcon);
            mTextContent = typedArray.getString(R.styleable.Icon_bubble_bubbleText);

            mIcon.setImageDrawable(mIconSource);
            mText.setText(mTextContent);

            // Recycle only after both values are read; the TypedArray must not be used afterwards.
            typedArray.recycle();
        }
    }

    /**
     * Inflates into this layout, so the returned view is this container itself.
     */
    private View initView(Context context) {
        View view = View.inflate(context, R.layout.icon_bubble_view, this);

        mIcon = (IMImageView) view.findViewById(R.id.icon_bubble_icon);
        mText = (IMTextView) view.findViewById(R.id.icon_bubble_text);

        if( null != mIconSource)
            mIcon.setImageDrawable(mIconSource);

        if(null != mTextContent)
            mText.setText(mTextContent);

        return view;
    }

    public void setIcon(Drawable drawable) {
        mIconSource = drawable;
        mIcon.setImageDrawable(mIconSource);
    }

    public void setText(String text) {
        mTextContent = text;
        mText.setText(mTextContent);

        // GONE rather than INVISIBLE, so an empty label takes no space. Text from attributes keeps
        // the layout's own visibility.
        if( null == mTextContent || "".equals(mTextContent))
            mText.setVisibility(GONE);
        else
            mText.setVisibility(VISIBLE);

    }

    public String getText() {
        return mTextContent;
    }
}

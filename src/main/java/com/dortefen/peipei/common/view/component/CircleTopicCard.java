/*
 * Shows one topic as a colored chip with the topic name and an optional delete icon. The card
 * inflates its layout into itself, and setTopic fills the text, picks a color pair from the name's
 * first letter and wires the delete icon. The delete icon asks the enclosing CircleTopicContainer
 * to remove the topic.
 */
package com.dortefen.peipei.common.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.JobPinyinUtils;
import com.dortefen.peipei.job.model.BossTopicVo;

/**
 * @description : 圈子*Boss* 输入框中显示的话题卡片
 */
public class CircleTopicCard extends IMFrameLayout {

    private BossTopicVo vo;
    private IMImageView imageView;
    private IMTextView textView;


    public CircleTopicCard(Context context) {
        super(context);
        init(context);
    }

    public CircleTopicCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleTopicCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflates with this as the parent, so the layout's views become children of the card and
        // can be looked up from it.
        LayoutInflater.from(context).inflate(R.layout.job_circle_topic_card,this);
        textView = (IMTextView) findViewById(R.id.textview);
        imageView=(IMImageView)findViewById(R.id.imageView);
    }


    /**
     * When deleted is true the icon is shown and removes this topic on click. When false, the icon
     * is hidden and the text's margins are zeroed. The color is set in both cases.
     */
    public void setTopic(final BossTopicVo topic, boolean deleted){
        textView.setText(topic.getTopicname());
        if (deleted) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expects the container to be the icon's grandparent, which depends on how the
                    // card layout nests the icon. If the grandparent is anything else, the click
                    // does nothing.
                    ViewParent vp = imageView.getParent().getParent();
                    if(vp instanceof CircleTopicContainer){
                        CircleTopicContainer ct = (CircleTopicContainer)vp;
                        ct.removeCard(topic);
                    }

                }
            });
        }else{
            imageView.setVisibility(View.GONE);
            // Casts to FrameLayout params, so the text view must sit directly in a FrameLayout.
            // The zeroed margins are not restored if setTopic is later called with true on the
            // same card.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            params.rightMargin = 0;
            params.topMargin = 0;
            textView.setLayoutParams(params);
        }

        setColor(topic.getTopicname());

    }

    public void setTopic(BossTopicVo vo){
        setTopic(vo,false);
    }

    /**
     * Chooses one of four palettes from the first character, for example "Java" to 1 (A to J),
     * "Python" to 2 (K to R), "Swift" to 3 and "3D" to 4 (neither Chinese nor English). An empty
     * name makes charAt(0) throw.
     */
    private void setColor(String topicName) {
        int color = 1;
        char firstWord = topicName.charAt(0);
        boolean isChinese = JobPinyinUtils.isChinese(firstWord);
        boolean isEnglish = JobPinyinUtils.isEnglish(firstWord);
        if (!isChinese && !isEnglish){
            color =4;
        }else{
            if (isChinese) {
                // For a Chinese first character, its pinyin initial replaces it, and that initial
                // then falls into the same letter ranges.
                firstWord = JobPinyinUtils.getPinyinFirstChar(topicName);
            }
            if((firstWord >= 'A' && firstWord <= 'J') || (firstWord >= 'a' && firstWord <= 'j')){
                color =1;
            }else if((firstWord >= 'K' && firstWord <= 'R') || (firstWord >= 'k' && firstWord <= 'r')){
                color =2;
            }else {
                color =3;
            }
        }
        // Each case pairs a text color with the matching background drawable of the same index.
        switch (color) {
            case 1:
                textView.setTextColor(getResources().getColor(R.color.job_circle_topic_01));
                textView.setBackgroundResource(R.drawable.job_circle_topic_card_bg_01);
                break;
            case 2:
                textView.setTextColor(getResources().getColor(R.color.job_circle_topic_02));
                textView.setBackgroundResource(R.drawable.job_circle_topic_card_bg_02);
                break;
            case 3:
                textView.setTextColor(getResources().getColor(R.color.job_circle_topic_03));
                textView.setBackgroundResource(R.drawable.job_circle_topic_card_bg_03);
                break;
            case 4:
                textView.setTextColor(getResources().getColor(R.color.job_circle_topic_04));
                textView.setBackgroundResource(R.drawable.job_circle_topic_card_bg_04);
                break;
        }
    }
}

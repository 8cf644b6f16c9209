/*
 * Holds up to max topics and rebuilds its child views from the topic list after every change. When
 * the list is empty, a single placeholder view is shown instead of cards. Cards read deleteFlag
 * when they are built, and a card's delete icon calls removeCard here.
 */
package com.dortefen.peipei.common.view.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.job.model.BossTopicVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 圈子*Boss* 发布信息界面话题的容器，可以添加和删除话题
 * @comment: 继承CellViewGroup
 */
public class CircleTopicContainer extends CellViewGroup {

    /**
     * The only source of truth for the chips: refresh recreates every card from this list.
     */
    private List<BossTopicVo> list = new ArrayList<BossTopicVo>();
    private String maxTextContent;//没有话题时显示的提示文字

    private int max = 3;//话题最多能添加的个数

    private View maxText;

    /**
     * Read when cards are created, so changing it leaves existing cards unchanged until the next
     * refresh.
     */
    private boolean deleteFlag = false;


    public CircleTopicContainer(Context context) {
        super(context);
        init(context,null);
    }

    public CircleTopicContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        if(attrs != null){
            // A null namespace reads the attribute written without a prefix in the layout XML.
            maxTextContent = attrs.getAttributeValue(null, "max_text");
        }
        // The list starts empty, so the placeholder is the first child.
        addMaxText();
    }



    /**
     * @param vos 添加多个话题
     */
    public void addCards(List<BossTopicVo> vos){
        // Adds items without refreshing each time, then rebuilds once at the end. Each item beyond
        // the limit still triggers its own alert.
        if(vos == null || vos.size() == 0){
            return;
        }
        for(BossTopicVo vo : vos){
            addCard(vo, false);
        }
        refresh();
    }

    /**
     * @param vo 添加单个话题
     */
    public void addCard(BossTopicVo vo){
        addCard(vo,true);
    }
    /**
     * Skips null, the same instance already present, a name already present, and empty names; the
     * last case is skipped silently. When the list is full, an alert is shown, which needs the
     * context to be an Activity or the cast throws.
     */
    public void addCard(BossTopicVo vo,boolean refresh){
        if ((vo == null)||list.contains(vo)) {
            return;
        }
        if(list.size() < max){
            for(BossTopicVo boss : list){
                if(TextUtils.equals(vo.getTopicname(), boss.getTopicname())){
                    return;
                }
            }
            if(!TextUtils.isEmpty(vo.getTopicname())){
                list.add(vo);
                if(refresh){
                    refresh();
                }
            }
        }else{
            Crouton.makeText((Activity)getContext(), "已达3个话题上限噢～", Style.ALERT).show();
        }
    }

    /**
     * @param vo 删除一个话题
     */
    public void removeCard(BossTopicVo vo){
        if(vo == null){
            return;
        }
        // Removes by instance first. Otherwise it removes every entry whose name matches,
        // collecting them first so the list is not changed while it is being iterated.
        if(list.contains(vo)){
            list.remove(vo);
            refresh();
        }else if(!TextUtils.isEmpty(vo.getTopicname())){
            List<BossTopicVo> delete = new ArrayList<BossTopicVo>();
            for(BossTopicVo v : list){
                if(vo.getTopicname().equals(v.getTopicname())){
                    delete.add(v);
                }
            }
            list.removeAll(delete);
            refresh();
        }
    }

    /**
     * 删除所有话题
     */
    public void removeAll(){
        list.clear();
        refresh();
    }

    /**
     * @Description:刷新整个容器
     */
    private void refresh(){
        // Removes all children, including the placeholder, before re-adding either the cards or
        // the placeholder.
        removeAllViews();
        if(list.size() > 0){
            for(BossTopicVo vo : list){
                CircleTopicCard card = new CircleTopicCard(getContext());
                card.setTopic(vo,deleteFlag);
                addView(card);
            }
        }else{
            addMaxText();
        }
    }

    /**
     * Inflates the placeholder once and re-adds the same view on later calls. Inflating with a
     * null parent ignores the layout params on the XML root.
     */
    private void addMaxText(){
        if(maxText == null){
            maxText = LayoutInflater.from(getContext()).inflate(R.layout.job_circle_topic_container_maxtext, null);
            if(!TextUtils.isEmpty(maxTextContent)){
                ((TextView)maxText).setText(maxTextContent);
            }
            // Applies the extra top padding only when the placeholder is first created with the
            // flag already on.
            if(deleteFlag){
                resizeMaxText();
            }
            addView(maxText);
        }else{
            addView(maxText);
        }
    }

    /**
     * @Description:设置图片立即删除的监听事件，如果为true则会点击图片删除话题
     */
    public void setDeleteFlag(boolean deleteFlag) {
        // Each call with true adds another 7.5dp of top padding, so repeated calls add up. The
        // placeholder exists by now because init always creates it.
        this.deleteFlag = deleteFlag;
        if(deleteFlag){
            resizeMaxText();
            maxText.requestLayout();
        }
    }

    private void resizeMaxText(){
        int left = maxText.getPaddingLeft();
        int right = maxText.getPaddingRight();
        int top = maxText.getPaddingTop();
        int bottom = maxText.getPaddingBottom();
        top += DensityUtil.dip2px(getContext(), 7.5f);
        maxText.setPadding(left, top, right, bottom);
    }

    /**
     * @Description:返回当前已添加的话题列表
     */
    public List<BossTopicVo> getList() {
        // Returns the live list rather than a copy, so edits made through it skip refresh and the
        // limit checks.
        return list;
    }
}

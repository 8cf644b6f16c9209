/*
 * ViewPager adapter that builds one centred TextView per RoseXmlVo, adding it to the container on
 * instantiate and removing it on destroy. The list can be swapped wholesale with setData or
 * refilled in place with updateOperations. The pager picks up a new count only after
 * notifyDataSetChanged, which this class does not call.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.peipei.job.model.RoseXmlVo;

import java.util.ArrayList;

/**
 * The gift shop's banner: one page per entry showing its title; a click is told to the AdvertisementClickListener.
 */
public class AdvertisementAdapter extends PagerAdapter {

    private final Context context;
    private final AdvertisementClickListener listener;
    private ArrayList<RoseXmlVo> data = new ArrayList<RoseXmlVo>();

    public AdvertisementAdapter(Context context, AdvertisementClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(ArrayList<RoseXmlVo> data) {
        // Keeps the caller's list itself, so a later updateOperations clears and refills that same
        // list; a null argument makes getCount throw.
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public void updateOperations(ArrayList operations) {
        data.clear();
        data.addAll(operations);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, since instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(data.get(position).title);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the page is built but the item is looked up at click
                // time, so a list changed since then yields whatever entry now sits at that index.
                listener.onAdvertisementClick(position, data.get(position));
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

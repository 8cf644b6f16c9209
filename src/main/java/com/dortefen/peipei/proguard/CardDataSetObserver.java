/*
 * Rebuilds a card view's children from its adapter whenever the data changes, and clears them when
 * the data is invalidated; each change ends in one layout request.
 */
package com.dortefen.peipei.proguard;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

import com.dortefen.bangbang.uicomponents.slidingcard.CardAdapterView;

/** CardAdapterView 的数据监听：数据变化时按适配器重新生成卡片，第一项在最上面。 */
public class CardDataSetObserver extends DataSetObserver {

    private final CardAdapterView view;

    public CardDataSetObserver(CardAdapterView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        ListAdapter adapter = view.getAdapter();
        view.removeAllViewsInLayout();
        // Every position gets a fresh view, because null is passed so nothing is recycled.
        for (int i = 0; i < adapter.getCount(); i++) {
            view.addItemView(adapter.getView(i, null, view), i);
        }
        view.requestLayout();
    }

    @Override
    public void onInvalidated() {
        view.removeAllViewsInLayout();
        view.requestLayout();
    }
}

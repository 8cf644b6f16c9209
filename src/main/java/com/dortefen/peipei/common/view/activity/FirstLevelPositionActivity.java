/*
 * Lets the user pick a position in two steps and returns both levels to the caller. onCreate asks
 * the proxy for the first-level list and shows a busy state. onResponse fills the ListView when
 * the list arrives. A row click remembers the chosen Position and starts
 * SecondLevelPositionActivity for a result. When that screen returns a second-level choice, this
 * activity passes both levels back and finishes.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.proxy.PositionSelectProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.view.adapter.PositionSelectAdapter;

import java.util.ArrayList;

/**
 * 一级职位选择
 */
public class FirstLevelPositionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Extra key under which the chosen first-level Position is sent to the second-level screen and
     * returned to the caller.
     */
    public static final String FIRST_LEVEL_POSITION = "FIRST_LEVEL_POSITION";
    /**
     * 发送Intent到当前页面时的requestCode
     */
    public static final int FIRST_LEVEL_POSITION_REQUEST_CODE = 100;

    /**
     * 结束本页面时返回的FIRST_LEVEL_POSITION_RESULT_CODE
     */
    public static final int FIRST_LEVEL_POSITION_RESULT_CODE = 101;

    private IMHeadBar mHeadBar;
    private ListView mListView;

    /**
     * Reports back through onResponse via the callback handler, and is released in onDestroy.
     */
    private PositionSelectProxy mProxy;
    private ArrayList<Position> mFirstLevelPositions;
    /**
     * Remembers the clicked row between starting the second-level screen and receiving its result.
     */
    private Position mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_level_position);
        mHeadBar = (IMHeadBar) findViewById(R.id.first_level_position_headBar);
        mHeadBar.enableDefaultBackEvent(this);
        mListView = (ListView) findViewById(R.id.first_level_position_listView);
        mListView.setOnItemClickListener(this);
        mProxy = new PositionSelectProxy(getProxyCallbackHandler(), this);
        // The request is asynchronous, so the busy state stays until onResponse runs.
        mProxy.getPositionList();
        setOnBusy(true);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        Object object = entity.getData();
        if ("GET_POSITION_LIST_FAIL".equals(action)) {// 失败
            // The error is shown only when no list has been loaded yet, so a later failure does
            // not cover a list already on screen.
            if (null == mFirstLevelPositions || mFirstLevelPositions.size() <= 0) {
                Crouton.makeText(this, "获取职位列表失败，请稍候重试!", Style.ALERT).show();
            }
        } else if ("GET_POSITION_LIST_SUCCESS".equals(action)) {// 获取一级职位列表
            // An empty result, or one that is not an ArrayList, leaves the current adapter in
            // place.
            if (object instanceof ArrayList<?> && ((ArrayList<?>) object).size() > 0) {
                mFirstLevelPositions = (ArrayList<Position>) object;
                PositionSelectAdapter adapter = new PositionSelectAdapter(this,
                        mFirstLevelPositions, true);
                mListView.setAdapter(adapter);
            }
        }
        // The busy state is cleared for every action, including actions that match neither branch.
        setOnBusy(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProxy != null) {
            mProxy.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter at the clicked index, not from mFirstLevelPositions
        // directly.
        mPosition = (Position) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, SecondLevelPositionActivity.class);
        intent.putExtra(FIRST_LEVEL_POSITION, mPosition);
        startActivityForResult(intent, SecondLevelPositionActivity.SECOND_LEVEL_POSITION_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All conditions must hold. A second-level screen that is cancelled or returns another
        // code leaves this screen open for a new choice.
        if (requestCode == SecondLevelPositionActivity.SECOND_LEVEL_POSITION_REQUEST_CODE
                && resultCode == SecondLevelPositionActivity.SECOND_LEVEL_POSITION_RESULT_CODE
                && mPosition != null && data != null
                && data.getSerializableExtra("SECOND_LEVEL_POSITION") != null) {
            Intent intent = new Intent();
            intent.putExtra(FIRST_LEVEL_POSITION, mPosition);
            intent.putExtra("SECOND_LEVEL_POSITION",
                    data.getSerializableExtra("SECOND_LEVEL_POSITION"));
            // The caller gets both levels in one intent: the first under FIRST_LEVEL_POSITION, and
            // the second passed through unchanged under SECOND_LEVEL_POSITION.
            setResult(FIRST_LEVEL_POSITION_RESULT_CODE, intent);
            finish();
        }
    }
}

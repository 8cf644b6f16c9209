/*
 * Lists the second-level positions held inside a first-level Position passed in the intent.
 * Tapping one returns it to the caller under SECOND_LEVEL_POSITION with
 * SECOND_LEVEL_POSITION_RESULT_CODE and closes the screen.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.PositionSelectAdapter;

import java.util.ArrayList;

public class SecondLevelPositionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private IMHeadBar mHeadBar;
    private ListView mListView;
    private ArrayList<Position> mSecondLevelPositions;

    /**
     * The caller starts this screen with the request code and reads the chosen item with the
     * result code and key.
     */
    public static final int SECOND_LEVEL_POSITION_REQUEST_CODE = 102;
    public static final int SECOND_LEVEL_POSITION_RESULT_CODE = 103;
    public static final String SECOND_LEVEL_POSITION = "SECOND_LEVEL_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level_position);

        mHeadBar = (IMHeadBar) findViewById(R.id.second_level_position_headBar);
        mHeadBar.enableDefaultBackEvent(this);

        mListView = (ListView) findViewById(R.id.second_level_position_listView);
        mListView.setOnItemClickListener(this);

        // Without the "FIRST_LEVEL_POSITION" extra no adapter is set and the list stays empty.
        if (getIntent() != null && getIntent().getSerializableExtra("FIRST_LEVEL_POSITION") != null) {
            Position position = (Position) getIntent().getSerializableExtra("FIRST_LEVEL_POSITION");
            // The child list of the chosen first-level position supplies the rows.
            mSecondLevelPositions = position.positions;
            PositionSelectAdapter adapter = new PositionSelectAdapter(this, mSecondLevelPositions);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mProxy is the inherited field, destroyed only when one has been set.
        if(mProxy != null){
        	mProxy.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter, so it matches the tapped row.
        Position secondLevelPosition = (Position) parent.getAdapter().getItem(position);
        Logger.d(getTag(), secondLevelPosition);
        Intent intent = new Intent();
        intent.putExtra(SECOND_LEVEL_POSITION, secondLevelPosition);
        setResult(SECOND_LEVEL_POSITION_RESULT_CODE, intent);
        this.finish();
    }
}

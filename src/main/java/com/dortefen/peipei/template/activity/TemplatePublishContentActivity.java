/*
 * Shows the publish-content layout and, on any click delivered to it, opens a two-wheel picker
 * dialog filled with numeric test data whose selection callbacks do nothing.
 */
package com.dortefen.peipei.template.activity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DialogFactory;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.common.view.activity.BaseActivity;

import java.util.ArrayList;

public class TemplatePublishContentActivity extends BaseActivity implements View.OnClickListener {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_activity_publish_content);
   }

@Override
public void onClick(View v) {
	Logger.d(getTag(), "startshow shuanggunlun");
	// Builds 30 first-wheel entries labelled "0" to "29", each owning its own list of 12
	// second-wheel entries labelled "0" to "11", 360 child entries in all.
	ArrayList<ShowData> arr = new ArrayList<ShowData>();
	for(int i=0;i<30;i++) {
		ShowData data = new ShowData();
		data.mLabel	= String.valueOf(i);
		
		ArrayList<ShowData> secondEntries = new ArrayList<ShowData>();
		for(int j=0;j<12;j++) {
			ShowData secondEntry = new ShowData();
			secondEntry.mLabel = String.valueOf(j);
			secondEntries.add(secondEntry);
		}
		
		data.mList = secondEntries;
		arr.add(data);
	}
	
	// Both listener methods are empty, so picking values changes nothing; the dialog is shown as
	// soon as it is created.
	DialogFactory.createTwoWheelViewDialog(this, arr,new DialogFactory.IRefreshUIListener() {
		@Override
		public void refreshThreeUI(String selectText, int positionOne,
				String sonSelectText, int positionTwo, String grandSonSelectText,
				int positionThree) {
		}
		
		@Override
		public void refreshUI(String selectText, int position, String sonSelectText,
				int positionTwo) {
		}
	}).show();
}

}

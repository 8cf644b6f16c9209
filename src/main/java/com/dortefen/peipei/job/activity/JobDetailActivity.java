/*
 * Shows the detail screen for one job and runs the flow for applying to it. onCreate reads the
 * serialized JobNearListData from the "params" extra, asks FindJobProxy for the detail and marks
 * the screen busy. Every proxy reply returns through onResponse, keyed by its action string: the
 * detail reply fills the views, records browsing preferences and decrypts the contact number,
 * while the resume and apply replies drive the application. mResult, mParams and mPhoneNum are
 * shared between these callbacks and the click handlers, so the phone, chat and map actions depend
 * on the detail reply having arrived first.
 */
package com.dortefen.peipei.job.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.aes.Exec;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.JobTalkAboutIdType;
import com.dortefen.peipei.common.model.vo.JobTalkAboutVO;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.AndroidUtil;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.common.view.activity.MapPointActivity;
import com.dortefen.peipei.job.adapter.JobDetailHightlightsAdapter;
import com.dortefen.peipei.job.adapter.SelectResumeListAdapter;
import com.dortefen.peipei.job.fragment.MatchUtil;
import com.dortefen.peipei.job.model.JobDetailBangBangInfoItem;
import com.dortefen.peipei.job.model.JobDetailBaseInfoItem;
import com.dortefen.peipei.job.model.JobDetailDescAreaJobDescItem;
import com.dortefen.peipei.job.model.JobDetailHighLightsItem;
import com.dortefen.peipei.job.model.JobDetailMapAddressItem;
import com.dortefen.peipei.job.model.JobDetailQyAreaQyDescItem;
import com.dortefen.peipei.job.model.JobDetailQyAreaQyInfoItem;
import com.dortefen.peipei.job.model.JobDetailResultData;
import com.dortefen.peipei.job.model.JobDetailTitleItem;
import com.dortefen.peipei.job.model.JobNearListData;
import com.dortefen.peipei.job.model.JobResumeVo;
import com.dortefen.peipei.job.proxy.FindJobProxy;
import com.dortefen.peipei.job.proxy.WorkAndResumeProxy;

import java.util.ArrayList;
import java.util.List;

public class JobDetailActivity extends BaseActivity {

	private IMHeadBar mHeadbar;

	private FindJobProxy mProxy;
	private JobNearListData mParams;
	private JobDetailResultData mResult;
	
	private GridView mHighLightGridView;
	private JobDetailHightlightsAdapter mAdapter;

	private TextView mTitle;
	private TextView mPrice;
	private TextView mUnit;
	private TextView mTime;
	private TextView mLicense;
	private TextView mVisitCount;
	private TextView mAddress;
	private TextView mCompanyName;
	private TextView mVip;
	private TextView mCompanyAlias;
	private TextView mScale;
	private TextView mNature;
	private TextView mIndustry;
	private TextView mPositionDesc;
	private TextView mCompanyAddress;
	private TextView mCompanyDesc;
	private LinearLayout mTitleLayout;
	private LinearLayout mBaseInfoLayout;
	private TextView mPhone;
	private TextView mVoice;
	private RelativeLayout mAddressLayout;
	private LinearLayout mCompanyLayout;
	private LinearLayout mCompanyBaseInfoLayout;
	private LinearLayout mCompanyAddressLayout;
	private LinearLayout mCompanyDescLayout;
	private LinearLayout mPositionDescLayout;

	private Context mContext;

	private IMTextView mApplyPosition;
	private WorkAndResumeProxy mApplyProxy;
	private List<JobResumeVo> mResumeLists;
	private SelectResumeListAdapter mSelectResumeAdapter;
	/**
	 * Index into mResumeLists of the resume chosen in the picker dialog; it stays -1 until
	 * initSelectResumeDialog resets it to 0, the preselected first entry.
	 */
	private int mSelectResumeLocation = -1;
	private IMListView listView;
	private IMAlert mAlert;
	private IMTextView mApplyNow;

	/**
	 * Starts empty and is set only by decryptPhoneNum; the phone click shows no dialog while it is
	 * empty.
	 */
	private String mPhoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_job_detail);
		mContext = this;
		
		initView();
		
		// Both proxies are given the same callback handler, so all their replies arrive in
		// onResponse and are told apart only by the action string.
		mProxy = new FindJobProxy(this, getProxyCallbackHandler());
		mApplyProxy = new WorkAndResumeProxy(getProxyCallbackHandler(), this);
		Intent intent = getIntent();
		if (intent != null) {
			mParams = (JobNearListData) intent.getSerializableExtra("params");
			mProxy.getJobDetail(mParams);
			// The busy state set here is cleared in onResponse when any reply arrives.
			setOnBusy(true);
			
			// The talent-pool request needs the info ID, so it is sent only when the extra was
			// present.
			if(null != mParams){
				mProxy.intotalentpool(mParams.getInfoID());
			}
		}

	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Object data = entity.getData();
		setOnBusy(false);
		if ("GET_JOB_DETAIL_SUCCESS".equals(action)) {
			// A success reply whose payload is not a JobDetailResultData is ignored without any
			// message.
			if (data instanceof JobDetailResultData) {
				mResult = (JobDetailResultData) data;
				updateData(mResult);
				saveVisitPosition(mResult);
			}
		} else if ("GET_JOB_DETAIL_FAIL".equals(action)) {  
			Crouton.makeText(this, R.string.fail_server_data, Style.ALERT).show();
		}

		// The number of resumes picks the path, for example 0 opens resume creation, 1 applies at
		// once with that resume's ID, and 3 opens the picker dialog.
		if (WorkAndResumeProxy.GET_RESUME_SUCCESS.equals(action)) {
			mResumeLists = (List<JobResumeVo>) entity.getData();
			if (mResumeLists.size() == 0) {
				goCreateResume();
			} else if (mResumeLists.size() > 1) {
				initSelectResumeDialog();
			} else if (mResumeLists.size() == 1) {
				mApplyProxy.applyJobByResume(mParams.getInfoID(), mResumeLists
						.get(0).getResumeId());
				setOnBusy(true);
			}
		} else if (WorkAndResumeProxy.GET_RESUME_FAILE.equals(action)) {		
			String message = (String) entity.getData();
			if(StringUtils.isNotEmpty(message)) {
				IMCustomToast.makeText(this,
						message,  
						IMCustomToast.TYPE_FAIL).show();
			}else {
				IMCustomToast.makeText(this, 
						getResources().getString(R.string.get_own_resumes_fail),
						IMCustomToast.TYPE_FAIL).show();
			}
			
			goCreateResume();
		}

		// Both apply outcomes show a toast and log a trace event; the failure toast prefers the
		// server's message when it is non-empty.
		if (WorkAndResumeProxy.GET_APPLY_SUCCESS.equals(action)) {
			IMCustomToast.makeText(this,
					getResources().getString(R.string.delivery_resume_success),
					IMCustomToast.TYPE_SUCCESS).show();
			Logger.trace("submit_resume_success");
		} else if (WorkAndResumeProxy.GET_APPLY_FAILE.equals(action)) {
			String message = (String) entity.getData();
			if(StringUtils.isNotEmpty(message)) {
				IMCustomToast.makeText(this,
						message,
						IMCustomToast.TYPE_FAIL).show();
			} else {
				IMCustomToast.makeText(this,
						getResources().getString(R.string.delivery_resume_fail),
						IMCustomToast.TYPE_FAIL).show();
			}
			Logger.trace("submit_resume_fail");
		}
		setOnBusy(false);
	}

	/**
	 * Opens JobCreateResumeActivity in create-and-apply mode with this job's info ID, so the new
	 * resume is submitted to this job; mParams must be non-null here because its info ID is read
	 * unconditionally.
	 */
	private void goCreateResume() {
		// Default category, replaced below when the detail reply carries a non-empty category in
		// its bangbang info.
		String cateId = "2765";
		if (mResult != null && mResult.getBangbangInfoItem() != null && StringUtils.isNotEmpty(mResult.getBangbangInfoItem().getCateid())) {
			cateId = mResult.getBangbangInfoItem().getCateid();
		}
		Intent intent = new Intent(this, JobCreateResumeActivity.class);
		intent.putExtra("type", JobCreateResumeActivity.CREATE_RESUME_AND_APPLY);
		intent.putExtra("jobId", mParams.getInfoID());
		intent.putExtra("cateId", cateId);
		startActivity(intent);
	}
	
	/**
	 * Binds the layout's views once; the address, apply, phone and voice views use the activity
	 * itself as their click listener, so their taps are routed through onClick by view ID.
	 */
	private void initView() {
		mHeadbar = (IMHeadBar) findViewById(R.id.headbar);
		mHeadbar.enableDefaultBackEvent(this);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_area_ll);
		mAddressLayout = (RelativeLayout) findViewById(R.id.address_rl);
		mBaseInfoLayout = (LinearLayout) findViewById(R.id.base_info_ll);
		mCompanyLayout = (LinearLayout) findViewById(R.id.company_ll);
		mCompanyBaseInfoLayout = (LinearLayout) findViewById(R.id.company_baseinfo_ll);
		mCompanyAddressLayout = (LinearLayout) findViewById(R.id.company_address_ll);
		mCompanyDescLayout = (LinearLayout) findViewById(R.id.company_desc_ll);
		
		mHighLightGridView = (GridView) findViewById(R.id.highlight_gv);
		// The highlight adapter starts with an empty list and receives real data later in
		// updateHighLights.
		mAdapter = new JobDetailHightlightsAdapter(this, new ArrayList<JobDetailHighLightsItem>());
		mHighLightGridView.setAdapter(mAdapter);

		mTitle = (TextView) findViewById(R.id.title);
		mPrice = (TextView) findViewById(R.id.price);
		mUnit = (TextView) findViewById(R.id.unit);
		mTime = (TextView) findViewById(R.id.time);
		mLicense = (TextView) findViewById(R.id.renzheng);
		mVisitCount = (TextView) findViewById(R.id.visit_count);
		mAddress = (TextView) findViewById(R.id.address);
		mAddress.setOnClickListener(this);
		mCompanyName = (TextView) findViewById(R.id.company_name);
		mVip = (TextView) findViewById(R.id.huiyuan);
		mCompanyAlias = (TextView) findViewById(R.id.company_alias);
		mScale = (TextView) findViewById(R.id.scale);
		mNature = (TextView) findViewById(R.id.nature);
		mIndustry = (TextView) findViewById(R.id.industry);
		mPositionDesc = (TextView) findViewById(R.id.position_desc);
		mPositionDescLayout = (LinearLayout) findViewById(R.id.position_desc_ll);
		mCompanyAddress = (TextView) findViewById(R.id.company_address);
		mCompanyDesc = (TextView) findViewById(R.id.company_desc);

		mApplyPosition = (IMTextView) findViewById(R.id.apply_position);
		mApplyPosition.setOnClickListener(this);

		mResumeLists = new ArrayList<JobResumeVo>();

		mPhone = (TextView) findViewById(R.id.phone);
		mPhone.setOnClickListener(this);
		mVoice = (TextView) findViewById(R.id.voice);
		mVoice.setOnClickListener(this);
	}
	
	/**
	 * 记录所浏览职位的薪资和类别偏好。
	 */
	private void saveVisitPosition(JobDetailResultData result) {
		// Price and category are recorded independently through MatchUtil, each only when
		// non-empty, so a detail with a price but no category records only the salary.
		if(null != result){
			JobDetailTitleItem titleItem = result.getTitle_area();
			if(null != titleItem && !StringUtils.isNullOrEmpty(titleItem.getPrice())){
				MatchUtil.addLikeJobCategorySalary(this, titleItem.getPrice());
			}
			
			JobDetailBangBangInfoItem infoItem = result.getBangbangInfoItem();
			if(null != infoItem && !StringUtils.isNullOrEmpty(infoItem.getCateid())){
				MatchUtil.addLikeJobCategoryCate(this, infoItem.getCateid());
			}
		}
	}

	/**
	 * Each section is filled from its part of the result or set to GONE when that part is null;
	 * nothing here sets a section visible again.
	 */
	private void updateData(JobDetailResultData result) {
		if (result == null) {
			return;
		}
		JobDetailTitleItem titleArea = result.getTitle_area();
		if (titleArea == null) {
			mTitleLayout.setVisibility(View.GONE);
		} else {
			mTitle.setText(titleArea.getTitle());
			mPrice.setText(titleArea.getPrice());
			mUnit.setText(titleArea.getUnit());
			mTime.setText(titleArea.getDate());
			mLicense.setText(titleArea.getLicence());
			mVisitCount.setText(titleArea.getBrowered());
		}

		JobDetailMapAddressItem addressArea = result.getMapAddressItem();
		if (addressArea == null) {
			mAddressLayout.setVisibility(View.GONE);
		} else {
			mAddress.setText(addressArea.getContent());
		}

		// One horizontal row per base-info item is built in code: a gray label with a 7dp top
		// margin, then the content with a 10dp left gap. Rows are appended to whatever the layout
		// already holds.
		ArrayList<JobDetailBaseInfoItem> baseInfos = result.getBaseinfo();
		if (baseInfos == null) {
			mBaseInfoLayout.setVisibility(View.GONE);
		} else {
			int baseInfoLength = baseInfos.size();
			for (int i = 0; i < baseInfoLength; i++) {
				JobDetailBaseInfoItem baseInfo = baseInfos.get(i);
				IMLinearLayout itemLayout = new IMLinearLayout(this);
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				itemLayout.setLayoutParams(layoutParams);
				IMTextView label = new IMTextView(this);
				label.setText(baseInfo.getTitle());
				label.setTextAppearance(this, R.style.im_gray_size_14_text);
				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				labelParams
						.setMargins(0, DensityUtil.dip2px(this, 7), 0, 0);
				label.setLayoutParams(labelParams);
				itemLayout.addView(label);
				IMTextView content = new IMTextView(this);
				content.setText(baseInfo.getContent());
				content.setTextAppearance(this, R.style.im_normal_size_14_text);
				LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				contentParams.setMargins(DensityUtil.dip2px(this,10), DensityUtil.dip2px(this,7), 0, 0);
				content.setLayoutParams(contentParams);
				itemLayout.addView(content);
				mBaseInfoLayout.addView(itemLayout);
			}
		}

		JobDetailQyAreaQyInfoItem companyBaseInfoArea = result.getQyInfoItem();
		if (companyBaseInfoArea == null) {
			mCompanyBaseInfoLayout.setVisibility(View.GONE);
		} else {
			mCompanyName.setText(companyBaseInfoArea.getName());
			mVip.setText(companyBaseInfoArea.getLabel());
			// The alias view is hidden when the alias is either null or empty, rather than showing
			// a blank line.
			if(companyBaseInfoArea.getAlias() != null && !"".equals(companyBaseInfoArea.getAlias())){
				mCompanyAlias.setText(companyBaseInfoArea.getAlias());
			}else {
				mCompanyAlias.setVisibility(View.GONE);
			}
			mScale.setText(companyBaseInfoArea.getSize());
			mNature.setText(companyBaseInfoArea.getNature());
			mIndustry.setText(companyBaseInfoArea.getTrade());

		}

		JobDetailMapAddressItem companyAddressArea = result
				.getQy_areaMapAddressItem();
		if (companyAddressArea == null) {
			mCompanyAddressLayout.setVisibility(View.GONE);
		} else {
			mCompanyAddress.setText(companyAddressArea.getContent());
		}

		JobDetailQyAreaQyDescItem companyDescArea = result.getQyDescItem();
		if (companyDescArea == null) {
			mCompanyDescLayout.setVisibility(View.GONE);
		} else {
			// The company description is rendered as HTML, so markup in the server text is
			// interpreted instead of being shown literally.
			mCompanyDesc.setText(Html.fromHtml(result.getQyDescItem()
					.getContent()));
		}

		// The whole company block is hidden only when all three of its parts are missing; if any
		// one exists, the block stays visible with the others hidden.
		if (companyBaseInfoArea == null && companyAddressArea == null
				&& companyDescArea == null) {
			mCompanyLayout.setVisibility(View.GONE);
		}

		JobDetailDescAreaJobDescItem jobDesc = result.getJobDescItem();
		// Unlike the other sections, the job description is also hidden when its text is empty,
		// not only when the item is null.
		if (jobDesc == null || StringUtils.isNullOrEmpty(jobDesc.getText())) {
			mPositionDescLayout.setVisibility(View.GONE);
		} else {
			mPositionDesc
					.setText(Html.fromHtml(result.getJobDescItem().getText()));
		}
		
		updateHighLights(result);
		
		decryptPhoneNum(result);
	}
	
	/**
	 * Turns the hex text of the tel item into bytes, passes them to Exec.decryptPhoneData, decodes
	 * the result as UTF-8 and keeps the first len minus one characters; for example, a len of "12"
	 * keeps 11 characters. Any exception along the way is caught and printed, and the screen
	 * carries on.
	 */
	private void decryptPhoneNum(JobDetailResultData result){
		if(null != result && null != result.getJobTelInfoItem()){
			try {
				String encryptNum = result.getJobTelInfoItem().getContent();
				byte[] encryByte = parseHexStr2Byte(encryptNum);
				
				byte[] decryptNumByte = Exec.decryptPhoneData(encryByte, encryByte.length);
				// trip receives the array's own length here, so it returns the decrypted array
				// itself without copying.
				String decryptNum = new String(trip(decryptNumByte, decryptNumByte.length), "UTF-8");
				mPhoneNum = decryptNum;
				
				int phoneLenth = Integer.parseInt(result.getJobTelInfoItem().getLen());
				mPhoneNum = mPhoneNum.substring(0, phoneLenth - 1);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将十六进制字符串转换为字节数组，空串返回null
	 */
	public static byte[] parseHexStr2Byte(String hexStr) { 
        // Empty input returns null; a null string throws before this check is reached.
        if (hexStr.length() < 1) 
            return null; 
        // Each byte takes two hex digits, and because of integer division a trailing odd digit is
        // dropped, so "abc" yields one byte.
        byte[] result = new byte[hexStr.length()/2]; 
        for (int i = 0;i< hexStr.length()/2; i++) { 
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16); 
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16); 
            // The high digit is weighted by 16, so "1f" gives 1*16+15 = 31; the cast wraps values
            // above 127, so "ff" becomes -1.
            result[i] = (byte) (high * 16 + low); 
        } 
        return result; 
    }
	
	/**
	 * 长度不等于len时，截取前len个字节
	 */
	 public static byte[] trip(byte[] b,int len){  
		 
	        // A copy is made only when the lengths differ; a len larger than the array throws
	        // ArrayIndexOutOfBoundsException from the loop.
	        if(b.length!=len){  
	            byte[] temp = new byte[len];  
	            for(int i =0;i<len;i++){  
	                temp[i]=b[i];  
	            }  
	            return temp;  
	        }  
	        return b;  
	    }
	
	/**
	 * The grid is hidden when the highlights are null or empty; otherwise the adapter's data is
	 * replaced and refreshed.
	 */
	private void updateHighLights(JobDetailResultData result) {
		if(null != result){
			ArrayList<JobDetailHighLightsItem> highLights = result.getHighlights();
			if(null != highLights){
				int length = highLights.size();
				if(length == 0){
					mHighLightGridView.setVisibility(View.GONE);
					return;
				}
				mAdapter.setmData(highLights);
				mAdapter.notifyDataSetChanged();
			}else{
				mHighLightGridView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.address:
			onClickCompanyAddress();
			break;
		case R.id.phone:
			Logger.trace("joblist_phone_click");
			// The prompt shows the number on its own line; the button labelled cancel does nothing
			// beyond closing, and the one labelled dial places the call through AndroidUtil.call.
			if(!StringUtils.isNullOrEmpty(mPhoneNum)){
				IMAlert imAlert = new IMAlert.Builder(JobDetailActivity.this)
				.setEditable(false).setTitle(getResources().getString(R.string.call_phone_num_or_not) + "\n" + mPhoneNum)
				.setPositiveButton(R.string.cancel, new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {

					}

				}).setNegativeButton(R.string.dial, new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
						AndroidUtil.call(mPhoneNum, JobDetailActivity.this);
					}

				})
				.create();

				imAlert.show();
			}
			
			break;
		case R.id.voice:
			Logger.trace("joblist_chat_click");
			// A null mResult, missing bangbang info or a non-numeric info ID or user ID throws
			// here; the exception is caught and printed, so the tap opens nothing.
			try{
				JobDetailBangBangInfoItem item = mResult.getBangbangInfoItem();
				Intent chatIntent = new Intent(JobDetailActivity.this, ChatActivity.class);
				JobTalkAboutVO talkAbout = new JobTalkAboutVO();
				// The chat opens with a job talking-about card built from the job's info ID,
				// addressed to the poster's user ID and nickname.
				talkAbout.infoId = Long.parseLong(item.getInfoid());
				talkAbout.type = JobTalkAboutIdType.TYPE_JOB_ID;
				chatIntent.putExtra("NICKNAME", item.getUname());
				chatIntent.putExtra("TOUID", Long.parseLong(item.getUid()));
				chatIntent.putExtra("TYPE", ChatActivity.TYPE_JOB);
				chatIntent.putExtra("ACTION", ChatActivity.ACTION_SHOW_JOB_TALKING_ABOUT);
				chatIntent.putExtra("DATA_SHOW_JOB_TALKING_ABOUT", talkAbout);
				Logger.trace("start_chat_6");
				startActivity(chatIntent);		
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		case R.id.apply_position:
			// Applying always starts by fetching the user's resumes; the outcome returns to
			// onResponse as a GET_RESUME success or failure action.
			setOnBusy(true);
			mApplyProxy.getResumes();
			Logger.trace("job_detail_apply_position");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the job's map address item, the same one shown in the address row, not the company
	 * address item.
	 */
	private void onClickCompanyAddress(){
		if (null != mResult && null != mResult.getMapAddressItem()){
			try{
				double lat = Double.parseDouble(mResult.getMapAddressItem().getMapLat());
				double lon = Double.parseDouble(mResult.getMapAddressItem().getMapLon());
				// Both coordinates must be strictly positive, so a latitude of 0 opens nothing;
				// text that does not parse as a number throws and is caught below.
				if(lat > 0 && lon > 0){
					Intent jumpNearBy = new Intent(JobDetailActivity.this, MapPointActivity.class);
					jumpNearBy.putExtra("from_type", MapPointActivity.FROM_TYPE_JOB);
					jumpNearBy.putExtra("longitude", lon);
					jumpNearBy.putExtra("latitude", lat);
					jumpNearBy.putExtra("text", mResult.getMapAddressItem().getMapAddress());
					startActivity(jumpNearBy);
				}
			} 
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds and shows a picker over mResumeLists with the first resume preselected in both the
	 * adapter and mSelectResumeLocation. Tapping a row moves that selection, and the apply button
	 * dismisses the dialog and applies with the selected resume's ID.
	 */
	private void initSelectResumeDialog() {
		final LinearLayout contentView = (LinearLayout) LayoutInflater.from(
				this).inflate(R.layout.select_resume_list, null);
		listView = (IMListView) contentView
				.findViewById(R.id.select_resume_listview);
		// With fewer than 8 resumes the list wraps its content; with 8 or more it keeps the height
		// the inflated layout gives it.
		if (mResumeLists.size() < 8) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(layoutParams);
		}
		mApplyNow = (IMTextView) contentView
				.findViewById(R.id.select_resume_apply_work_now);
		mSelectResumeAdapter = new SelectResumeListAdapter(mResumeLists,
				mContext, 0);
		mSelectResumeLocation = 0;
		listView.setAdapter(mSelectResumeAdapter);
		mApplyNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mAlert.dismiss();

				setOnBusy(true);
				mApplyProxy.applyJobByResume(mParams.getInfoID(),
						mResumeLists.get(mSelectResumeLocation).getResumeId());

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSelectResumeAdapter.setmSelectPosition(position);
				mSelectResumeAdapter.notifyDataSetChanged();
				mSelectResumeLocation = position;
			}
		});

		IMAlert.Builder build = new IMAlert.Builder(JobDetailActivity.this);
		build.setEditable(false);
		mAlert = build.create();
		mAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the first back press dismisses the dialog, because key repeats are skipped;
				// returning false lets the dialog process the key as usual too.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {

					dialog.dismiss();
				}
				return false;
			}
		});

		mAlert.show();

		// The dialog is created without content and receives the inflated picker only after show()
		// has been called.
		mAlert.setContentView(contentView);
	}

}

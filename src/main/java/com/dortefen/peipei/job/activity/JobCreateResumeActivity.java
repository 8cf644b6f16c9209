/*
 * Runs a resume form where the user adds photos, types a name and phone number, and picks sex,
 * birth year, hometown, expected salary, expected district and, in one mode, an expected position.
 * Each pick comes from a separate picker activity, and the result is read back in onActivityResult
 * as a ShowData value. Saving checks the fields, uploads each picture through UploadImageProxy,
 * joins the returned URLs with "|" and then sends every value through WorkAndResumeProxy. All
 * proxy replies arrive in onResponse, keyed by action string. Camera shots are compressed on a
 * worker thread and handed back to the UI through a Handler.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMScrollView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.City;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.model.vo.SelectorArea;
import com.dortefen.peipei.common.model.vo.SelectorPosition;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.CompressUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.vo.ShowData;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.CityActionSheetActivity;
import com.dortefen.peipei.common.view.activity.SelectPictureActivity;
import com.dortefen.peipei.common.view.component.CarPublishSelectView;
import com.dortefen.peipei.common.view.component.LocalImagePager;
import com.dortefen.peipei.common.view.component.LocalImageView;
import com.dortefen.peipei.job.model.JobDistrictVo;
import com.dortefen.peipei.job.proxy.JobDistrictSelectorProxy;
import com.dortefen.peipei.job.proxy.UploadImageProxy;
import com.dortefen.peipei.job.proxy.WorkAndResumeProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 微聘发布简历界面
 * 
 */
public class JobCreateResumeActivity extends BaseActivity implements
		LocalImagePager.IImageRefresh, IMHeadBar.IOnBackClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult routes each returned Intent by
	 * these values, so they must stay distinct from each other and from SELECTED_PICTURE and
	 * TAKE_PICTURE.
	 */
	public static final int BORNTH_YEAR_REQUEST_CODE = 0x4AE4;
	public static final int EXPECTED_SALARY_REQUEST_CODE = 0x4AE5;
	public static final int HOME_LOCATION_REQUEST_CODE = 0x4AE6;
	public static final int EXPECTED_LOCATION_REQUEST_CODE = 0x4AE7;
	public static final int EXPECTED_WORK_REQUEST_CODE = 0x4AE8;
	public static final int SEX_REQUEST_CODE = 0x4AE3;

	/**
	 * Values of the "type" intent extra: CREATE_RESUME_AND_APPLY hides the expected-position row
	 * and makes publishResume pass true as its apply flag, while CREATE_RESUME shows that row and
	 * passes false.
	 */
	public static final int CREATE_RESUME_AND_APPLY = 1;
	public static final int CREATE_RESUME = 2;

	// 标题栏
	private IMHeadBar mHeadbar;

	// 发布本人头像和实景照片的view
	private CarPublishSelectView selectPictureView;

	// 本人实名Name
	private IMEditText mPeopleName;
	// 本人性别Sex
	private IMTextView mPeopleSex;
	/**
	 * Each ShowData field holds one picker's choice: mPosition is the numeric id sent to the
	 * server and mLabel is the shown text. It stays null until its picker returns, which
	 * CheckCreateResumeParams tests before publishResume dereferences it.
	 */
	private ShowData mPeopleSexData;
	// 本人出生年份
	private IMTextView mPeopleBornthYear;
	private ShowData mPeopleBornthYearData;
	// 本人家乡Location
	private IMTextView mPeopleHomeLocation;
	private ShowData mPeopleHomeLocationData;
	// 期望职位
	private IMRelativeLayout mPeopleExpectedWorkRL;
	private IMTextView mPeopleExpectedWork;
	// 本人手机号码
	private IMEditText mPeoplePhoneNumber;
	// 期望薪酬
	private IMTextView mPeopleExpectedSalary;
	private ShowData mPeopleExpectedSalaryData;
	// 期望工作地点
	private IMTextView mPeopleExpectedLocation;
	private ShowData mPeopleExpectedLocationData;

	// 保存
	private IMButton mSave;

	// 滚动ScrollView控件
	private IMScrollView scrollView;

	// 初始化参数
	private File picFile;
	/**
	 * Paths last handed to selectPictureView; a camera result appends to this list, while gallery
	 * and delete results replace it.
	 */
	private ArrayList<String> picRawPath;

	// 上传文件Proxy
	private UploadImageProxy mUploadImageProxy;
	// 待上传图片数量
	private int onSuccessPicUpload;
	/**
	 * Snapshot of picture paths that OnSave takes for uploading; onImageDelete also overwrites it
	 * with the list left after a deletion.
	 */
	private ArrayList<String> dataList;

	// JobDistrictSelectorProxy
	private JobDistrictSelectorProxy mSelectLocationProxy;

	// 简历工作相关Proxy
	private WorkAndResumeProxy resumeProxy;

	/**
	 * 选择图片数量
	 */
	private static final int MAX_PICTURE_COUNT = 8;

	// 上传图片的参数
	private String mPicParams;

	// 创建简历的类型 1为职位页面创建并投递简历 2为简历列表点击创建
	private int currentType = -1;
	/**
	 * jobId and usertargetCateId come from intent extras and are replaced by "" when absent, so
	 * publishResume never passes null for them; usertargetCateId is later overwritten when a
	 * second-level position is picked.
	 */
	private String jobId;
	private String resumeId;
	private String usertargetCateId;

	// 参数常量
	private static final int SELECTED_PICTURE = 50;
	/**
	 * Also used as the Message.what that the compression thread posts to mhandler.
	 */
	private static final int TAKE_PICTURE = 51;

	// 图片预览
	private WeakReference<LocalImageView> mCommonImageViewReference;

	// 手机号码的正则表达式
	private String mPhoneExp = "^1(([3578][0-9]{9})|(47[0-9]{8}))$";

	/**
	 * The camera output path is restored first, because the activity may be recreated while the
	 * camera app runs; without it the TAKE_PICTURE result would have no file to compress. A
	 * missing or unknown "type" (-1) matches neither branch, so the position row keeps its layout
	 * default.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}
		setContentView(R.layout.activity_job_create_resume);
		// All three proxies report through the same callback handler, so their replies meet in
		// onResponse and are told apart only by action string.
		mSelectLocationProxy = new JobDistrictSelectorProxy(
				getProxyCallbackHandler(), this);
		mUploadImageProxy = new UploadImageProxy(getProxyCallbackHandler(),
				JobCreateResumeActivity.this);
		resumeProxy = new WorkAndResumeProxy(getProxyCallbackHandler(), this);

		initView();

		currentType = getIntent().getIntExtra("type", -1);
		if (currentType == CREATE_RESUME) {
			mPeopleExpectedWorkRL.setVisibility(View.VISIBLE);
			Logger.trace("job_crresume_show", "",
					"source", "0");
		} else if (currentType == CREATE_RESUME_AND_APPLY) {
			mPeopleExpectedWorkRL.setVisibility(View.GONE);
			Logger.trace("job_crresume_show", "",
					"source", "1");
		}
		jobId = getIntent().getStringExtra("jobId");
		usertargetCateId = getIntent().getStringExtra("cateId");
		
		if (usertargetCateId == null) {
			usertargetCateId = "";
		}
		
		if (jobId == null) {
			jobId = "";
		}

		Logger.trace("start_create_resume");
	}

	/**
	 * Only the camera target path is kept here; typed text and the picker ShowData values are not
	 * stored.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			outState.putString("picFile", picFile.getPath());
		}
	}

	/**
	 * Registers this activity as click listener for every picker row and the save button, so
	 * onClick dispatches purely by view id.
	 */
	private void initView() {
		mHeadbar = (IMHeadBar) findViewById(R.id.headbar);
		mHeadbar.setOnBackClickListener(this);

		selectPictureView = (CarPublishSelectView) findViewById(R.id.create_resume_select_picture_view);
		initSelectView();

		mPeopleName = (IMEditText) findViewById(R.id.people_name);
		mPeopleSex = (IMTextView) findViewById(R.id.people_sex);
		mPeopleSex.setOnClickListener(this);
		
		mPeopleBornthYear = (IMTextView) findViewById(R.id.people_born_year);
		mPeopleBornthYear.setOnClickListener(this);
		mPeopleHomeLocation = (IMTextView) findViewById(R.id.people_home_location);
		mPeopleHomeLocation.setOnClickListener(this);

		mPeopleExpectedWorkRL = (IMRelativeLayout) findViewById(R.id.people_expected_position_layout);
		mPeopleExpectedWork = (IMTextView) findViewById(R.id.people_expected_position);
		mPeopleExpectedWork.setOnClickListener(this);
		
		mPeoplePhoneNumber = (IMEditText) findViewById(R.id.people_phone_number);
		
		mPeopleExpectedSalary = (IMTextView) findViewById(R.id.people_expected_salary);
		mPeopleExpectedSalary.setOnClickListener(this);
		
		mPeopleExpectedLocation = (IMTextView) findViewById(R.id.people_expected_location);
		mPeopleExpectedLocation.setOnClickListener(this);
		
		
		mSave = (IMButton) findViewById(R.id.create_resume_apply);
		mSave.setOnClickListener(this);
		scrollView = (IMScrollView) findViewById(R.id.create_resume_scrollview);

		selectPictureView.setParentSV(scrollView);
	}

	/**
	 * Sets the selector's cap of MAX_PICTURE_COUNT pictures and wires its camera, gallery and
	 * preview callbacks.
	 */
	private void initSelectView() {
		selectPictureView.setFragmentManager(getSupportFragmentManager());
		selectPictureView.setMaxPicture(MAX_PICTURE_COUNT);
		selectPictureView.setTip(getResources().getString(
				R.string.create_resume_tipp));

		selectPictureView
				.setListener(new CarPublishSelectView.ISelectPictureListener() {

					@Override
					public void onClickTakePicture() {
						// 拍照
						File dir = new File(Environment
								.getExternalStorageDirectory()
								+ "/58bangbang/images");
						// The directory is created if missing, and each capture is named by the
						// current millisecond time so it gets a new file. picFile is remembered
						// for onActivityResult and for onSaveInstanceState.
						dir.mkdirs();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						String fileName = String.valueOf(System
								.currentTimeMillis()) + ".jpg";
						picFile = new File(dir, fileName);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(picFile));
						startActivityForResult(intent, TAKE_PICTURE);
					}

					@Override
					public void onSelectPicture() {
						// 图库选择
						Intent intent = new Intent(JobCreateResumeActivity.this,
								SelectPictureActivity.class);
						// The current selection and the cap go to the gallery screen; its result
						// later replaces picRawPath as a whole.
						Bundle bundle = new Bundle();
						bundle.putStringArrayList(
								"SELECTED_PICTURE",
								selectPictureView.getPictureData());
						bundle.putInt("SIZE",
								MAX_PICTURE_COUNT);
						intent.putExtras(bundle);
						startActivityForResult(intent, SELECTED_PICTURE);
					}

					@Override
					public void onClickPicture(List<String> pictures,
							String clickedUrl) {
						// 删除图片
						int position = getPosition(clickedUrl, pictures);

						if ((pictures == null || pictures.size() == 0)) {
							return;
						}
						// The preview is held only through a WeakReference, so onImageDelete can
						// reach it while it is open without keeping a dismissed dialog reachable;
						// it opens in delete mode at the clicked index.
						LocalImageView imageView = new LocalImageView();
						mCommonImageViewReference = new WeakReference<LocalImageView>(
								imageView);
						imageView.setMode(
								"DELETE_MODE");
						imageView.setImages(pictures);
						imageView
								.setInitPosition(position);
						imageView.show(
								getSupportFragmentManager());
					}

					// Neither loader outcome changes any form state.
					@Override
					public void onFinishImageLoaderAllPictureSuccess() {

					}

					@Override
					public void onFinishImageLoaderAllPictureFail() {

					}
				});
	}

	/**
	 * Orders ShowData by mPosition ascending: it returns 1 when lhs.mPosition is greater or equal,
	 * else -1, e.g. 7 vs 3 gives 1 and 3 vs 7 gives -1.
	 */
	public static class SortByDistrictID implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			ShowData vo1 = (ShowData) lhs;
			ShowData vo2 = (ShowData) rhs;
			return vo1.mPosition >= vo2.mPosition ? 1
					: -1;
		}
	}

	/**
	 * Each row opens its picker for a result under its own request code. The three
	 * JobCompanyHyActivity pickers share the same extras and differ only by title resource and
	 * code; their results come back with resultCode 1 and "id"/"value" extras.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.people_sex:
			intent.setClass(this, JobCompanyHyActivity.class);
			intent.putExtra("id", "-1");
			intent.putExtra("names", "-1");
			intent.putExtra("title", R.string.sex);
			startActivityForResult(intent, SEX_REQUEST_CODE, false);
			break;

		case R.id.people_born_year:
			intent.setClass(this, JobCompanyHyActivity.class);
			intent.putExtra("id", "-1");
			intent.putExtra("names", "-1");
			intent.putExtra("title", R.string.born_year);
			startActivityForResult(intent, BORNTH_YEAR_REQUEST_CODE, false);
			break;

		case R.id.people_home_location:
			Intent in = new Intent(this, CityActionSheetActivity.class);
			in.putExtra("title_name", "城市");
			startActivityForResult(in,HOME_LOCATION_REQUEST_CODE, false);
			break;

		// A new Intent replaces the shared one; CHOICE_MAX_COUNT 1 allows a single position, and
		// onActivityResult reads only the first entry.
		case R.id.people_expected_position:
			intent = new Intent(this, WorkTypeActionSheetActivity.class);
			intent.putExtra("CHOICE_MAX_COUNT", 1);
			startActivityForResult(intent, EXPECTED_WORK_REQUEST_CODE, false);
			break;

		case R.id.people_expected_salary:
			intent.setClass(this, JobCompanyHyActivity.class);
			intent.putExtra("id", "-1");
			intent.putExtra("names", "-1");
			intent.putExtra("title", R.string.expected_salary);
			startActivityForResult(intent, EXPECTED_SALARY_REQUEST_CODE, false);
			break;

		case R.id.people_expected_location:
			// The result comes back as a SelectorArea under "resultVo", and only its first entry
			// is read.
			Intent in1 = new Intent(this, DistrictActionSheetActivity.class);
			in1.putExtra("show_my_local", -1);
			in1.putExtra("cid", 0);
			in1.putExtra("CHOICE_MAX_COUNT", 1);
			startActivityForResult(in1, EXPECTED_LOCATION_REQUEST_CODE, false);
			break;

		case R.id.create_resume_apply:
			OnSave();
			break;

		default:
			break;
		}
	}

	/**
	 * OnSave sets the pending-upload counter to the picture count. With three pictures it starts
	 * three uploads, busy stays on, and publishing happens when the third reply brings the counter
	 * to zero. With no pictures it publishes at once with an empty mPicParams. mPicParams is reset
	 * so URLs from an earlier attempt are not reused.
	 */
	private void OnSave() {
		// Uploads still waiting for a reply keep their counter and URLs.
		if (onSuccessPicUpload > 0) {
			return;
		}
		if (CheckCreateResumeParams()) {
			dataList = selectPictureView.getPictureData();
			onSuccessPicUpload = dataList.size();
			mPicParams = "";
			if (onSuccessPicUpload != 0) {
				setOnBusy(true);
				for (String path : dataList) {
					mUploadImageProxy.uploadImage(path, false);
				}
			} else {
				publishResume();
			}
		}

	}

	/**
	 * Dispatches every proxy reply by action string. The blocks are separate ifs, not one chain,
	 * so a reply is tested against each group in turn. The district-list branches open
	 * SelectDataActivity under the same request codes as the pickers, so their results land in the
	 * same onActivityResult branches.
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		int code = entity.getErrorCode();
		String action = entity.getAction();
		if (code == ResultCode.SUCCESS) {
			if ("get_job_district_list_data1"
					.equals(action)) {
				ArrayList<ShowData> showDataList = (ArrayList<ShowData>) entity
						.getData();

				// The list is sorted in place by ascending mPosition before being passed to the
				// selection screen.
				Collections.sort(showDataList, new SortByDistrictID());
				Intent intent = new Intent(JobCreateResumeActivity.this,
						SelectDataActivity.class);
				intent.putExtra("ShowDataList", showDataList);
				intent.putExtra("HeadBarTitle", getResources().getString(
						R.string.get_job_location));
				startActivityForResult(intent, EXPECTED_LOCATION_REQUEST_CODE);
			} else if ("get_job_district_list_data2"
					.equals(action)) {
				ArrayList<ShowData> showDataList = (ArrayList<ShowData>) entity
						.getData();

				Collections.sort(showDataList, new SortByDistrictID());
				Intent intent = new Intent(JobCreateResumeActivity.this,
						SelectDataActivity.class);
				intent.putExtra("ShowDataList", showDataList);
				intent.putExtra("HeadBarTitle", getResources().getString(
						R.string.home_location));
				startActivityForResult(intent, HOME_LOCATION_REQUEST_CODE);
			}
		} else if ("get_job_district_list_data1"
				.equals(action)) {

		}

		// Every upload reply decrements the counter, success or not, so a failed upload still lets
		// publishing start, just without its URL. The URL sits at index 1 of the reply list. With
		// two pictures both succeeding, the first reply leaves count 1 and mPicParams "A"; the
		// second leaves count 0 and "A|B".
		if ("UploadImageProxy.action_upload_pic".equals(action)) {
			onSuccessPicUpload--;
			String url;
			if (onSuccessPicUpload > 0 && code == ResultCode.SUCCESS) {
				ArrayList<String> list = (ArrayList<String>) entity.getData();
				url = list.get(1);
				// The separator is added only once something is already present, so the first URL
				// goes in without a leading "|".
				if (mPicParams.length() > 1) {
					mPicParams += "|" + url;
				} else {
					mPicParams += url;
				}
			}

			// The last reply publishes whatever URLs were collected, even when that reply itself
			// failed.
			if (onSuccessPicUpload == 0) {

				if (code == ResultCode.SUCCESS) {
					ArrayList<String> list = (ArrayList<String>) entity
							.getData();
					url = list.get(1);
					if (mPicParams.length() > 1) {
						mPicParams += "|" + url;
					} else {
						mPicParams += url;
					}
				}
				publishResume();
			}
		}

		// A non-empty server message is shown as is; otherwise the fallback string resource is
		// used. Only a publish success closes the screen.
		if (WorkAndResumeProxy.ACTION_PUBLISH_RESUME_FAIL.equals(action)) {
			String message = (String) entity.getData();
			if (StringUtils.isNotEmpty(message)) {
				IMCustomToast.makeText(this, message, IMCustomToast.TYPE_FAIL).show();
			}else{
				IMCustomToast.makeText(this,
						getResources().getString(R.string.publish_resumes_fail),
						IMCustomToast.TYPE_FAIL).show();
			}
		}  else if (WorkAndResumeProxy.ACTION_PUBLISH_RESUME_SUCCESS
				.equals(action)) {
			IMCustomToast
					.makeText(
							this,
							getResources().getString(
									R.string.publish_resumes_success),
							IMCustomToast.TYPE_SUCCESS).show();
			finish();

		}

		// 投递成功
		if (WorkAndResumeProxy.GET_APPLY_SUCCESS.equals(action)) {
			IMCustomToast
					.makeText(
							this,
							getResources().getString(
									R.string.delivery_resume_success),
							IMCustomToast.TYPE_SUCCESS).show();
			finish();
		} else if (WorkAndResumeProxy.GET_APPLY_FAILE.equals(action)) {
			String message = (String) entity.getData();
			if (StringUtils.isNotEmpty(message)) {
				IMCustomToast.makeText(this, message, IMCustomToast.TYPE_FAIL).show();
			}else{
				IMCustomToast.makeText(this,
						getResources().getString(R.string.delivery_resume_fail),
						IMCustomToast.TYPE_FAIL).show();
			}
			finish();

		}
		// Runs after every response except upload replies, which stay busy until the publish reply.
		if (!"UploadImageProxy.action_upload_pic".equals(action)) {
			setOnBusy(false);
		}
	}

	/**
	 * publishResume reads mPosition from each ShowData directly, so it relies on OnSave having run
	 * CheckCreateResumeParams first. The birth year is sent as a date string, e.g. mPosition 1990
	 * becomes "1990-01-01". Busy turns on here and is cleared when the publish reply reaches
	 * onResponse.
	 */
	private void publishResume() {

		boolean isApplyWork = false;

		if (currentType == CREATE_RESUME_AND_APPLY) {
			isApplyWork = true;
		} else if (currentType == CREATE_RESUME) {
			isApplyWork = false;
		}
		setOnBusy(true);
		resumeProxy.publishOwnResume(mPicParams, mPeopleName.getText()
				.toString(), String.valueOf(mPeopleSexData.mPosition),
				String.valueOf(mPeopleBornthYearData.mPosition) + "-01-01",
				String.valueOf(mPeopleHomeLocationData.mPosition),
				mPeoplePhoneNumber.getText().toString(), String
						.valueOf(mPeopleExpectedSalaryData.mPosition),
				usertargetCateId,
				String.valueOf(mPeopleExpectedLocationData.mPosition),
				isApplyWork, jobId);
	}

	/**
	 * Sends jobId and resumeId to the proxy; the reply is handled by the GET_APPLY branches of
	 * onResponse.
	 */
	private void applyJobByResume() {
		resumeProxy.applyJobByResume(jobId, resumeId);
	}

	/**
	 * 检验各项参数
	 * 
	 * @return 检验是否通过
	 */
	private boolean CheckCreateResumeParams() {
		// Fields are checked in form order and the chain stops at the first failure, so only one
		// tip is shown. A name must be 2 to 4 characters. The phone must match mPhoneExp: 11
		// digits as 1 followed by 3, 5, 7 or 8 and nine digits, or 147 and eight digits;
		// "13812345678" passes and "14612345678" fails. The expected position is not checked.
		String strTips = "";
		boolean bIsOk = true;

		if (mPeopleName.getText().toString().length() < 2
				|| mPeopleName.getText().length() > 4) {
			// 姓名为空，名字不到两位
			bIsOk = false;
			strTips = getResources().getString(R.string.name_empty);
		} else

		if (mPeopleSexData == null
				|| !StringUtils.isNotEmpty(mPeopleSexData.mLabel)) {
			// 性别
			bIsOk = false;
			strTips = getResources().getString(R.string.sex_empty);
		} else if (mPeopleBornthYearData == null
				|| !StringUtils.isNotEmpty(mPeopleBornthYearData.mLabel)) {
			// 出生年份
			bIsOk = false;
			strTips = getResources().getString(R.string.born_year_empty);
		} else if (mPeopleHomeLocationData == null
				|| !StringUtils.isNotEmpty(mPeopleHomeLocationData.mLabel)) {
			// 家乡地区
			bIsOk = false;
			strTips = getResources().getString(R.string.home_location_empty);
		}
		else if (!StringUtils.isMobileNumber(mPeoplePhoneNumber.getText()
				.toString(), mPhoneExp)) {
			// 本人联系号码
			bIsOk = false;
			strTips = getResources().getString(R.string.phone_number_empty);
		} else if (mPeopleExpectedSalaryData == null
				|| !StringUtils
						.isNotEmpty(mPeopleExpectedSalaryData.mLabel)) {
			// 期望薪资
			bIsOk = false;
			strTips = getResources().getString(R.string.expected_salary_emtpy);
		} else if(mPeopleExpectedLocationData == null
				|| !StringUtils
				.isNotEmpty(mPeopleExpectedLocationData.mLabel)){
			//期望地区
			bIsOk = false;
			strTips = getResources().getString(R.string.expected_location_empty);
		}else{
			strTips = "";
		}

		// 弹出提示
		if (!strTips.equals("")) {
			// strTips stays empty only when every check passed, so no toast appears on success.
			IMCustomToast.makeText(this, strTips, 3)
					.show();
		}

		return bIsOk;
	}

	private int getPosition(String url, List<String> pictures) {
		int position = 0;
		int i;
		if (url.startsWith("http://")) {
			for (i = 0; i < pictures.size(); i++) {

				if (TextUtils.equals(url, pictures.get(i))) {
					position = i;
				}
			}
		} else {
			String[] arr = url.split("/");
			String source = arr[arr.length - 1];
			for (i = 0; i < pictures.size(); i++) {
				String[] parts = pictures.get(i).split("/");
				if (TextUtils.equals(source, parts[parts.length - 1])) {
					position = i;
				}
			}
		}
		return position;

	}
	/**
	 * Created at field initialisation on the UI thread, so the view update after compression runs
	 * there. The compressed path is appended and the whole list is handed to the selector again;
	 * busy was turned on in onActivityResult.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TAKE_PICTURE:

				if (picRawPath == null) {
					picRawPath = new ArrayList<String>();
				}
				if (picFile != null) {
					picRawPath.add(picFile.getPath());
				}
				if (selectPictureView != null) {
					selectPictureView.addPictureData(picRawPath, true);
				}
				setOnBusy(false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that arrives without an Intent is ignored, except a camera result.
		if (data != null || requestCode == TAKE_PICTURE) {
			// Compression runs off the UI thread with a 512 by 512 target, and picFile is replaced
			// by the file it returns.
			if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
				
				setOnBusy(true);
				
				new Thread(new Runnable() {
					public void run() {
						picFile = CompressUtils.getCompressedBitmapFileSyc(picFile.getPath(), 512.0f, 512.0f);
						// Sending the message after the assignment means the handler reads the
						// compressed picFile.
						Message msg = new Message();
						msg.what = TAKE_PICTURE;
						mhandler.sendMessage(msg);
					}
				}).start();
				
			} else if (requestCode == SELECTED_PICTURE
					&& resultCode == SelectPictureActivity.RESULT_CODE_SELECTED) {
				// 图库
				if (data != null
						&& data.hasExtra("dataList")) {
					// The gallery result replaces picRawPath as a whole, since that screen was
					// given the current selection; if the list is null, the previous picRawPath is
					// shown again.
					List<String> selectedPaths = (ArrayList<String>) data.getExtras()
							.getSerializable("dataList");

					if (selectedPaths != null) {
						picRawPath = new ArrayList<String>();
						picRawPath.addAll(selectedPaths);
					}

					if (selectPictureView != null) {
						selectPictureView.addPictureData(picRawPath, true);
					}

				}
			} else
			{
				// Result code 1 comes from the JobCompanyHyActivity pickers. The id is parsed with
				// Integer.parseInt, which throws on non-numeric text, and the choice is kept only
				// when its label is non-empty.
				if (resultCode == 1) {
					if (requestCode == SEX_REQUEST_CODE) {
						String id = data.getStringExtra("id");
						String name = data.getStringExtra("value");
						ShowData showData = new ShowData();
						showData.mPosition = Integer.parseInt(id);
						showData.mLabel = name;
						if (!StringUtils.isNullOrEmpty(name)) {
							mPeopleSexData = showData;
							mPeopleSex.setText("" + showData.mLabel);
						}
					} else if (requestCode == BORNTH_YEAR_REQUEST_CODE) {
						String id = data.getStringExtra("id");
						String name = data.getStringExtra("value");
						ShowData showData = new ShowData();
						showData.mPosition = Integer.parseInt(id);
						showData.mLabel = name;
						if (!StringUtils.isNullOrEmpty(name)) {
							mPeopleBornthYearData = showData;
							mPeopleBornthYear.setText("" + showData.mLabel);
						}
					} else if (requestCode == EXPECTED_SALARY_REQUEST_CODE) {
						String id = data.getStringExtra("id");
						String name = data.getStringExtra("value");
						ShowData showData = new ShowData();
						showData.mPosition = Integer.parseInt(id);
						showData.mLabel = name;
						if (!StringUtils.isNullOrEmpty(name)) {
							mPeopleExpectedSalaryData = showData;
							mPeopleExpectedSalary.setText("" + showData.mLabel);
						}
					}
				}

				// The city id string is parsed into mPosition; a null city leaves the previous
				// choice unchanged.
				if (requestCode == HOME_LOCATION_REQUEST_CODE  && resultCode == RESULT_OK) {
					City city = (City) data.getSerializableExtra("city_out");
					ShowData showData = new ShowData();
					if(city!=null){
						showData.mPosition = Integer.parseInt(city.getId());
						showData.mLabel = city.getName();
						mPeopleHomeLocationData = showData;
						mPeopleHomeLocation.setText("" + showData.mLabel);
					}
				}

				// Only the first top-level position and its first child are read. The label is
				// "first/second", or "first/" when there is no child, and the child's id becomes
				// usertargetCateId.
				if (requestCode == EXPECTED_WORK_REQUEST_CODE
						&& data.hasExtra("WORK_POSITION_DATA")) {
					SelectorPosition selectorPosition = (SelectorPosition) data
							.getSerializableExtra("WORK_POSITION_DATA");
					List<Position> result = selectorPosition.getSelector();
					String firstLevelPosition = "";
					String secondLevelPosition = "";

					if (result != null && result.size() > 0) {
						Position position = result.get(0);
						if (position != null) {
							firstLevelPosition = position.positionName;
							if (position.positions != null
									&& position.positions.size() > 0) {
								secondLevelPosition = position.positions.get(0).positionName;
								usertargetCateId = position.positions.get(0).positionId;
							}
						}

						mPeopleExpectedWork.setText(firstLevelPosition
								+ "/"
								+ secondLevelPosition);
					}

				}
				
				// The label joins the district and commercial group names as "district/group",
				// while mPosition holds the group id.
				if(requestCode == EXPECTED_LOCATION_REQUEST_CODE && data.hasExtra("resultVo")){
					SelectorArea selectorArea = (SelectorArea) data.getSerializableExtra("resultVo");
					if (selectorArea != null && selectorArea.getSelector().size() > 0) {
						JobDistrictVo vo = selectorArea.getSelector().get(0);
						ShowData showData = new ShowData();
						showData.mPosition = vo.getCommerialGroupId();
						showData.mLabel = vo.getDistrictName()+"/"+vo.getCommerialGroupName();
						mPeopleExpectedLocationData = showData;
						mPeopleExpectedLocation.setText("" + showData.mLabel);
					}
				}            
				
			}
		}
	}

	@Override
	public void onImageSelected(String path, boolean isSelect) {
	}

	@Override
	public void onComplete() {
	}

	/**
	 * Receives the list left after a deletion, stores it as dataList and as a copy in picRawPath,
	 * and refreshes the selector. An index below 0 or above the size is reset to 0. If the preview
	 * is gone it stops; if nothing is left it dismisses the preview; otherwise it forwards the
	 * deletion to the preview.
	 */
	@Override
	public void onImageDelete(List<String> pictures, int position) {
		WeakReference<LocalImageView> imageViewReference = mCommonImageViewReference;
		dataList = (ArrayList<String>) pictures;

		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		picRawPath = new ArrayList<String>(dataList);
		if (position < 0 || position > pictures.size()) {
			position = 0;
		}

		if (selectPictureView != null) {
			selectPictureView.addPictureData(dataList, true);
		}

		if (imageViewReference == null
				|| imageViewReference.get() == null) {
			return;
		}

		if (dataList.size() <= 0) {
			if (imageViewReference.get() instanceof LocalImageView) {
				imageViewReference.get().dismiss();
			}
			return;
		}
		if (imageViewReference.get() instanceof LocalImageView) {
			imageViewReference.get().onImageDelete(
					pictures, position);
		}

	}

	@Override
	public void onEdit(String picFile, int position) {
	}

	@Override
	public void onBackClick(View v) {
		showAlert();
	}

	/**
	 * Returning true for the back key keeps the default back handling from closing the screen, so
	 * only the dialog's OK button finishes it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAlert();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Confirmation dialog shown for both the head-bar back and the back key: OK finishes the
	 * activity, and cancel leaves the form as it is.
	 */
	private void showAlert() {
		// 码上统计代码
		Logger.trace("alert_upload_real_picture");

		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setEditable(false);
		builder.setTitle(R.string.job_create_resume_alert);
		builder.setTitleStyle(R.style.custom_alert_title_style);
		builder.setAlertTheme(R.style.custom_white_alert_style);
		builder.setButtonStyle(R.drawable.alert_white_button_background);
		builder.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
			public void onClick(View view, int text_msg) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
			public void onClick(View view, int text_msg) {
			}
		});

		builder.create().show();
	}

	/**
	 * Concatenates the text of every form field and each selected picture path into one string
	 * with no separators.
	 */
	private String getValue() {
		String value = "";
		value += mPeopleName.getText().toString();
		value += mPeopleSex.getText().toString();
		value += mPeopleBornthYear.getText().toString();
		value += mPeopleHomeLocation.getText().toString();
		value += mPeoplePhoneNumber.getText().toString();
		value += mPeopleExpectedLocation.getText().toString();
		value += mPeopleExpectedSalary.getText().toString();
		value += mPeopleExpectedWork.getText().toString();
		for (int i = 0; i < selectPictureView.getPictureData().size(); i++) {
			value += selectPictureView.getPictureData().get(i);
		}
		return value;
	}
}

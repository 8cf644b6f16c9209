/*
 * Shows and edits the signed-in user's profile: name, birthday, sex, industry, job position,
 * hometown, and up to eight profile pictures. Each field row opens a picker activity or a dialog.
 * onActivityResult routes each reply by its request code and result code pair, updates the label,
 * and sends changed fields through the proxy's setPersonalInfo. A new picture passes through
 * camera or album, then PhotoEditActivity, then the publishIcon upload; the upload reply in
 * onResponse appends the server URL and resends the whole list with addIcon. Every proxy reply
 * lands in onResponse, which redraws from any returned UserInfo and clears the busy state.
 */
package com.dortefen.peipei.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.HomeTown;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.DateUtil;
import com.dortefen.peipei.common.utils.DialogFactory;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.adapter.DragPublishPictureAdapter;
import com.dortefen.peipei.common.view.component.CarPublishSelectView;
import com.dortefen.peipei.common.view.component.LocalImagePager;
import com.dortefen.peipei.common.view.component.LocalImageView;
import com.dortefen.peipei.job.activity.JobCompanyHyActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The three interfaces carry different callbacks. LocalImagePager.IImageRefresh delivers deletions
 * from the full-screen viewer. The head bar's right button clears icons.
 * DialogFactory.IRefreshUIListener receives the birthday wheel choice in refreshThreeUI.
 */
public class PersonalInfoActivity extends BaseActivity implements
		LocalImagePager.IImageRefresh, IMHeadBar.IOnRightBtnClickListener,
		DialogFactory.IRefreshUIListener {

	private IMHeadBar mHeadbar;

	private ScrollView mScrollView;

	private TextView mName;
	private TextView mBirth;
	private TextView mSex;
	private TextView mBusiness;
	private TextView mPosition;
	private TextView mHometown;

	private RelativeLayout mNameEntry;
	private RelativeLayout mBirthEntry;
	private RelativeLayout mSexEntry;
	private RelativeLayout mHometownEntry;
	private RelativeLayout mBusinessEntry;
	private RelativeLayout mPositionEntry;

	/**
	 * Created in onCreate with the callback handler, so its replies reach onResponse; released in
	 * onDestroy.
	 */
	private PersonalInfoProxy mProxy;

	private CarPublishSelectView selectPictureView;

	/**
	 * Passed to the picture view as its limit.
	 */
	private final int MAX_PICTURE_COUNT = 8;

	/**
	 * Held weakly so a closed viewer can be collected; onImageDelete must check get() for null
	 * before each use.
	 */
	private WeakReference<LocalImageView> mCommonImageViewReference;

	private static final int PHOTO_EDIT_REQUEST_CODE = 2000;
	public static final int PHOTO_LABEL_REQUEST_CODE = 2001;
	private static final int EDIT_NAME_REQUEST_CODE = 2002;
	private static final int EDIT_SEX_REQUEST_CODE = 2003;
	/**
	 * PhotoEditActivity replies under this code, and its result code picks the next step: upload,
	 * retake with the camera, or choose again from the album.
	 */
	private static final int START_PHOTO_EDIT_REQUEST_CODE = 2004;
	/**
	 * SELECT_PHOTO and TAKE_PHOTO are not request codes: they are sent as the PHOTO_LAST_TYPE
	 * extra to the editor. The album and camera themselves reply under request codes 0 and 1.
	 */
	public static final int SELECT_PHOTO = 2005;
	public static final int TAKE_PHOTO = 2006;

	public static final String THIS_DEVICE_SUPPORT_SPOT_PERSONALFACE = "THIS_DEVICE_SUPPORT_SPOT_PERSONALFACE";

	private ArrayList<String> dataList;

	/**
	 * Set from the editor's reply and read in saveIcons after the upload finishes, so it must
	 * outlive the upload round trip; reset in onCreate.
	 */
	private boolean isNotSpotFace = false;

	private UserInfo mUserInfo;

	/**
	 * 相机拍照和相册相关变量
	 */
	private ArrayList<String> picRawPath;
	/**
	 * The capture intent writes its image to this file, so it must be set before the camera
	 * starts; the reply under request code 1 reads its path.
	 */
	private File picFile;

	/**
	 * Appends the camera file's path to picRawPath, creating the list if needed, then shows the
	 * list and clears the busy state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (picRawPath == null) {
				picRawPath = new ArrayList<String>();
			}
			if (picFile != null) {
				picRawPath.add(picFile.getPath());
			}
			selectPictureView.addPictureData(picRawPath, true);
			setOnBusy(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// Proxy replies are posted to this handler and dispatched to onResponse.
		mProxy = new PersonalInfoProxy(getProxyCallbackHandler(), this);
		mHeadbar = (IMHeadBar) findViewById(R.id.personal_info_headbar);
		mHeadbar.enableDefaultBackEvent(this);
		mHeadbar.setOnRightBtnClickListener(this);

		mScrollView = (ScrollView) findViewById(R.id.parent_scrollview);

		// Every row uses this activity as its click listener; onClick tells the rows apart by view
		// id.
		mNameEntry = (RelativeLayout) findViewById(R.id.personal_info_name_rl);
		mNameEntry.setOnClickListener(this);
		mName = (TextView) findViewById(R.id.personal_info_name_tv);

		mBirthEntry = (RelativeLayout) findViewById(R.id.personal_info_birth_rl);
		mBirthEntry.setOnClickListener(this);
		mBirth = (TextView) findViewById(R.id.personal_info_age_tv);

		mSexEntry = (RelativeLayout) findViewById(R.id.personal_info_sex_rl);
		mSexEntry.setOnClickListener(this);
		mSex = (TextView) findViewById(R.id.personal_info_sex_tv);

		mBusinessEntry = (RelativeLayout) findViewById(R.id.personal_info_business_rl);
		mBusinessEntry.setOnClickListener(this);
		mBusiness = (TextView) findViewById(R.id.personal_info_business_tv);

		mHometownEntry = (RelativeLayout) findViewById(R.id.personal_info_hometown_rl);
		mHometownEntry.setOnClickListener(this);
		mHometown = (TextView) findViewById(R.id.personal_info_hometown_tv);

		mPositionEntry = (RelativeLayout) findViewById(R.id.personal_info_position_rl);
		mPositionEntry.setOnClickListener(this);
		mPosition = (TextView) findViewById(R.id.personal_info_position_tv);

		selectPictureView = (CarPublishSelectView) findViewById(R.id.select_picture_view);
		// The picture view needs the scroll view and fragment manager; it reports drags, camera
		// and album taps and picture taps through the two listeners set below.
		selectPictureView.setParentSV(mScrollView);
		selectPictureView.setFragmentManager(this.getSupportFragmentManager());
		selectPictureView.setMaxPicture(MAX_PICTURE_COUNT);
		selectPictureView.setBusinessType("person");
		selectPictureView
				.setmDragSuccessListener(new DragPublishPictureAdapter.IOnDragSuccessListener() {
					@Override
					public void onDragSuccess(ArrayList<String> pics) {
						// After a drag reorder, the placeholder entry is dropped and the whole
						// list, in its new order, is saved as one string through addIcon.
						pics = handlePics(pics);
						String allPics = mProxy.getAllUploadPicUrl(pics);
						Logger.d(getTag(), "all pics = " + allPics);
						mProxy.addIcon(allPics);
					}
				});
		selectPictureView
				.setListener(new CarPublishSelectView.ISelectPictureListener() {

					@Override
					public void onFinishImageLoaderAllPictureFail() {

					}

					@Override
					public void onFinishImageLoaderAllPictureSuccess() {

					}

					@Override
					public void onClickTakePicture() {
						// Makes the image folder under external storage and names the file by the
						// current millisecond time, such as <millis>.jpg. If
						// startActivityForResult throws, for example when no camera app is found,
						// the tap does nothing.
						File fil = new File(Environment
								.getExternalStorageDirectory()
								+ "/58bangbang/images");
						fil.mkdirs();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						String filename = "" + System.currentTimeMillis()
								+ ".jpg";
						picFile = new File(fil, filename);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(picFile));
						try {
							// Request code 1 is matched in onActivityResult, which sends this file
							// to the editor.
							startActivityForResult(intent, 1);
						} catch (Exception e) {

						}
					}

					@Override
					public void onSelectPicture() {
						Intent intent = new Intent(PersonalInfoActivity.this,
								SelectPictureActivity.class);
						Bundle data = new Bundle();
						// Asks the album picker with SIZE 1; the reply under request code 0 is
						// read only at index 0.
						data.putInt("SIZE", 1);
						intent.putExtras(data);
						startActivityForResult(intent, 0);

					}

					@Override
					public void onClickPicture(List<String> pictures,
							String localPath) {
						// Opens the viewer in delete mode at the tapped picture; deletions come
						// back through onImageDelete.
						int position = getPosition(localPath, pictures);
						if (pictures == null || pictures.size() == 0)
							return;
						LocalImageView imageView = new LocalImageView();
						mCommonImageViewReference = new WeakReference<LocalImageView>(
								imageView);
						imageView.setMode("DELETE_MODE");
						imageView.setImages(pictures);
						imageView
								.setInitPosition(position);
						imageView.show(
								getSupportFragmentManager());
					}
				});

		// The view is filled first from the cached User, then redrawn when the
		// GET_PERSONAL_INFO_SUCCESS reply arrives.
		initDefaultViewFromUser();
		mProxy.getPersonalInfo();
		isNotSpotFace = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProxy != null) {
			mProxy.destroy();
		}
	}

	/**
	 * Removes the first "DEFAULT" placeholder from the list in place and returns the same list;
	 * null stays null.
	 */
	private ArrayList<String> handlePics(ArrayList<String> pics) {
		if (pics != null) {
			pics.remove("DEFAULT");
		}
		return pics;
	}

	@SuppressWarnings("deprecation")
	private void initDefaultViewFromUser() {
		User user = User.getInstance();
		if (user != null) {
			updateUserInfo(user.getUserInfo());
		}
	}

	/**
	 * For http URLs the full string must match; for local paths only the last path segment is
	 * compared. For example, "/sdcard/img/123.jpg" against ["/a/1.jpg", "/b/123.jpg"] gives 1. The
	 * loop does not break, so the last match wins, and no match gives 0.
	 */
	private int getPosition(String localPath, List<String> pictures) {
		int position = 0;
		if (localPath.startsWith("http://")) {
			for (int i = 0; i < pictures.size(); i++) {
				if (TextUtils.equals(localPath, pictures.get(i))) {
					position = i;
				}
			}
		} else {
			String[] arr = localPath.split("/");
			String source = arr[arr.length - 1];
			for (int i = 0; i < pictures.size(); i++) {
				String[] arrs = (pictures.get(i)).split("/");
				if (TextUtils.equals(source, arrs[arrs.length - 1])) {
					position = i;
				}
			}
		}
		return position;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (picRawPath == null) {
				picRawPath = new ArrayList<String>();
			}
			// The album reply's first path goes to the editor tagged SELECT_PHOTO.
			if (requestCode == 0 && resultCode == SelectPictureActivity.RESULT_CODE_SELECTED) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					ArrayList<String> dataList = (ArrayList<String>) data
							.getExtras().getSerializable("dataList");
					if (dataList != null && dataList.size() > 0) {
						beginEditPicture(dataList.get(0), SELECT_PHOTO);
					}
				}

			} else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				// The camera reply has no data; the image is read from picFile, which was set
				// before the capture started.
				beginEditPicture(picFile.getPath(), TAKE_PHOTO);
			} else if (requestCode == START_PHOTO_EDIT_REQUEST_CODE
					&& resultCode == PhotoEditActivity.RESULT_CODE_PERSONAL_INFO_ACTIVITY) {
				// The editor finished: it returns the edited path and the face flag, and the
				// edited file is then uploaded.
				if (data != null
						&& !StringUtils.isNullOrEmpty(data
								.getStringExtra("photo_path"))) {
					isNotSpotFace = data.getBooleanExtra(
							"isNotSpotFace", false);
					afterEditPicture(data
							.getStringExtra("photo_path"));
				}
			} else if (requestCode == START_PHOTO_EDIT_REQUEST_CODE
					&& resultCode == PhotoEditActivity.RESULT_CODE_PHOTO_LAST_TYPE_TAKE) {
				// The editor asked for a retake: the camera starts again just as in
				// onClickTakePicture, with a new file.
				File fil = new File(Environment
						.getExternalStorageDirectory() + "/58bangbang/images");
				fil.mkdirs();
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String filename = "" + System.currentTimeMillis() + ".jpg";
				picFile = new File(fil, filename);
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
				try {
					startActivityForResult(i, 1);
				} catch (Exception e) {
				}

			} else if (requestCode == START_PHOTO_EDIT_REQUEST_CODE
					&& resultCode == PhotoEditActivity.RESULT_CODE_PHOTO_LAST_TYPE_SELECT) {
				// The editor asked to choose again: the album picker reopens with the same SIZE 1
				// request.
				Intent intent = new Intent(PersonalInfoActivity.this,
						SelectPictureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("SIZE", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			} else if (requestCode == PHOTO_LABEL_REQUEST_CODE
					&& resultCode == 142203) {
				if (data != null) {
					String path = data
							.getStringExtra("pic_path");
					if (!StringUtils.isNullOrEmpty(path)) {
						addToSelectPictureView(path);
					}
				}
			} else if (requestCode == EDIT_NAME_REQUEST_CODE
					&& resultCode == Activity.RESULT_OK) {
				// Name and sex replies update only the label here; no proxy call follows.
				if (data != null && data.getStringExtra("name") != null) {
					mName.setText(data.getStringExtra("name"));
				}
			} else if (requestCode == EDIT_SEX_REQUEST_CODE
					&& resultCode == Activity.RESULT_OK) {
				if (data != null && data.getStringExtra("sex") != null) {
					mSex.setText(data.getStringExtra("sex"));

				}
			} else if (requestCode == 123 && resultCode == 1) {
				String id = data.getStringExtra("id");
				String name = data.getStringExtra("value");
				Log.d("dev_user", "id=" + id + "  name=" + name);
				if (!StringUtils.isNullOrEmpty(name)) {
					mBusiness.setText(name);
				}
				if (!StringUtils.isNullOrEmpty(id)) {
					mProxy.setPersonalInfo(null, null, null, null, id, null,
							null, null);
				}
			}else if(requestCode== FirstLevelPositionActivity.FIRST_LEVEL_POSITION_REQUEST_CODE && resultCode == FirstLevelPositionActivity.FIRST_LEVEL_POSITION_RESULT_CODE){
				if (data != null) {
					Position firstLevelPosition =null;
					Position secondLevelPosition =null;
					firstLevelPosition =  (Position) data.getSerializableExtra("FIRST_LEVEL_POSITION");
					secondLevelPosition =  (Position) data.getSerializableExtra("SECOND_LEVEL_POSITION");
					Logger.d("firstLevelPosition=",firstLevelPosition);
					Logger.d("secondLevelPosition=",secondLevelPosition);
					updatePosition(firstLevelPosition, secondLevelPosition);
				}
			}else if(requestCode== ProvinceSelectActivity.PROVINCE_SELECT_REQUEST_CODE && resultCode == ProvinceSelectActivity.PROVINCE_RESULT_CODE){
				if (data != null) {
					HomeTown hometownprovince =  null;
					HomeTown hometowncity =  null;
					HomeTown hometownarea =  null;
					hometownprovince =  (HomeTown) data.getSerializableExtra("PROVINCE_INFO");
					hometowncity =  (HomeTown) data.getSerializableExtra("CITY_INFO");
					hometownarea =  (HomeTown) data.getSerializableExtra("AREA_INFO");
					Logger.d("hometownprovince=",hometownprovince);
					Logger.d("hometowncity=",hometowncity);
					Logger.d("hometownarea=",hometownarea);
					updateHomeTown(hometownprovince, hometowncity, hometownarea);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id comes from the deepest level given: the area's id if present, else the city's, else
	 * empty. The province adds only to the name. For example, province P, city C and no area give
	 * C's id.
	 */
	private void updateHomeTown(HomeTown hometownprovince,
			HomeTown hometowncity, HomeTown hometownarea) {
		String name = "";
		String id = "";
		if (hometownprovince!=null) {
			name+=hometownprovince.name+"/";
		}
		if (hometowncity!=null) {
			id=hometowncity.id;
			name+=hometowncity.name+"/";
		}
		if (hometownarea!=null) {
			id= hometownarea.id;
			name+=hometownarea.name+"/";
		}
		name.substring(0,name.length()-1);
		// The id is the sixth setPersonalInfo argument. The hometown label is not set here; it
		// refreshes from hometown_name in the SET reply.
		mProxy.setPersonalInfo(null, null, null, null, null,  id, null,
				null);
		setOnBusy(true);
	}

	/**
	 * Both levels must be present. The label shows the second level's name, and its id is sent as
	 * the eighth argument.
	 */
	private void updatePosition(Position firstLevelPosition,
			Position secondLevelPosition) {
		if (firstLevelPosition!=null && secondLevelPosition!=null) {
			mPosition.setText(secondLevelPosition.positionName);
			mProxy.setPersonalInfo(null, null, null, null, null, null, null,
					secondLevelPosition.positionId);
		}
		
	}

	/**
	 * An empty path is ignored. The extras tell the editor where the photo came from, that it
	 * should return to this screen when done, and that it should run face detection.
	 */
	private void beginEditPicture(String path, int postion) {
		if (StringUtils.isNullOrEmpty(path)) {
			return;
		}
		Intent intent = new Intent(this, PhotoEditActivity.class);
		intent.putExtra("PHOTO_LAST_TYPE", postion);
		intent.putExtra("PHOTO_PATH", path);
		intent.putExtra("NEXT_STEP_TYPE",
				"ACTION_DONE_GOTO_PERSONAL_INFO");
		intent.putExtra("IS_NEED_FACEDETECT", true);
		startActivityForResult(intent, START_PHOTO_EDIT_REQUEST_CODE);
	}

	/**
	 * Stays busy until the upload reply reaches onResponse.
	 */
	private void afterEditPicture(String path) {
		Logger.d(getTag(), "edited pic path=" + path);
		mProxy.publishIcon(path);
		setOnBusy(true);
	}
	
	/**
	 * Copies the current pictures, appends the path, and replaces the shown list.
	 */
	private void addToSelectPictureView(String path) {
		picRawPath = new ArrayList<String>();
		picRawPath.addAll(selectPictureView.getPictureData());
		picRawPath.add(path);
		selectPictureView.addPictureData(picRawPath, true);
	}

	@Override
	public void onImageSelected(String path, boolean isEdit) {
	}

	@Override
	public void onComplete() {
	}

	/**
	 * The viewer passes the remaining pictures. They are resent as the full set through addIcon
	 * and shown again. The viewer is dismissed when none remain; otherwise it is told about the
	 * deletion.
	 */
	@Override
	public void onImageDelete(List<String> pictures, int position) {
		WeakReference<LocalImageView> localImageViewRef = mCommonImageViewReference;
		dataList = (ArrayList<String>) pictures;
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		// A negative position, or one above the list size, is reset to 0 before being passed to
		// the viewer.
		if (position < 0 || position > pictures.size()) {
			position = 0;
		}
		String allDatas = mProxy.getAllUploadPicUrl(dataList);
		mProxy.addIcon(allDatas);
		if (selectPictureView != null) {
			selectPictureView.addPictureData(dataList, true);
		}
		if (localImageViewRef != null && localImageViewRef.get() != null) {
			Logger.d("BUGFIX", "mCarImageViewReference.get() is not null");
			if (dataList.size() <= 0) {
				if (localImageViewRef.get() instanceof LocalImageView) {
					localImageViewRef
							.get().dismiss();
				}
			} else if (localImageViewRef.get() instanceof LocalImageView) {
				localImageViewRef.get()
						.onImageDelete(pictures, position);
			}
		} else {
			Logger.d("BUGFIX", "mCarImageViewReference.get() is null");
		}
	}
	
	@Override
	public void onEdit(String path, int position) {
	}


	@Override
	public void onRightBtnClick(View btn) {
		// Clears all icons through the proxy.
		mProxy.clearIcon();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.personal_info_name_rl:
			startNameEditActivity();
			break;
		case R.id.personal_info_birth_rl:
			// Seeds the wheels with the current birthday text split on "/"; the choice returns
			// through refreshThreeUI.
			DialogFactory
					.createPersonalInfoThreeWheelViewDialog(mBirth.getText()
							.toString(), "/", this, this).show();
			break;
		case R.id.personal_info_sex_rl:
			startSexEditActivity();
			break;
		case R.id.personal_info_business_rl:
			Intent intent1 = new Intent();
			intent1.setClass(this, JobCompanyHyActivity.class);
			// Opens the industry picker with "-1" as id and names; its reply is matched under
			// request code 123.
			intent1.putExtra("id", "-1");
			intent1.putExtra("names", "-1");
			intent1.putExtra("title", R.string.setting_job_company_sshy);
			startActivityForResult(intent1, 123, false);
			break;
		case R.id.personal_info_position_rl:{
				Intent intent2 = new Intent(this, FirstLevelPositionActivity.class);
				startActivityForResult(intent2, FirstLevelPositionActivity.FIRST_LEVEL_POSITION_REQUEST_CODE);
			}
			break;
		case R.id.personal_info_hometown_rl:{
			Intent intent2 = new Intent(this, ProvinceSelectActivity.class);
			startActivityForResult(intent2, ProvinceSelectActivity.PROVINCE_SELECT_REQUEST_CODE);
		}
		break;
		default:
			break;
		}
	}

	private void startNameEditActivity() {
		Intent intent = new Intent(this, NameEditActivity.class);
		intent.putExtra("name", mName.getText().toString());
		startActivityForResult(intent, EDIT_NAME_REQUEST_CODE);
	}

	private void startSexEditActivity() {
		Intent intent = new Intent(this, SexEditActivity.class);
		intent.putExtra("sex", mSex.getText().toString());
		startActivityForResult(intent, EDIT_SEX_REQUEST_CODE);
	}

	@Override
	protected void onResponse(ProxyEntity data) {
		String action = data.getAction();
		Object result = data.getData();
		if ("GET_PERSONAL_INFO_SUCCESS".equals(action)) {
			if (result instanceof UserInfo) {
				mUserInfo = (UserInfo) result;
				updateUserInfo(mUserInfo);
			}
		} else if ("GET_PERSONAL_INFO_FAIL".equals(action)) {
		} else if ("SET_PERSONAL_INFO_SUCCESS".equals(action)) {
			if (result instanceof UserInfo) {
				mUserInfo = (UserInfo) result;
				updateUserInfo(mUserInfo);
			}
		} else if ("SET_PERSONAL_INFO_FAIL".equals(action)) {
		} else if ("UPLOAD_PIC_SUCCESS".equals(action)) {
			if (result instanceof String) {
				saveIcons((String) result);
			}
		}
		// Runs after every reply, including unknown actions, so the busy state never sticks.
		setOnBusy(false);
	}

	/**
	 * The full picture URL is Config.DOWNLOAD_SERVER_URL() followed by the uploaded path. It is
	 * appended to the current list, and the whole list is saved.
	 */
	private void saveIcons(String result) {
		Logger.d(getTag(), "uploaded pic=", result);
		picRawPath = new ArrayList<String>();
		picRawPath.addAll(selectPictureView.getPictureData());
		picRawPath.add(Config.DOWNLOAD_SERVER_URL() + result);
		String allDatas = mProxy.getAllUploadPicUrl(picRawPath);
		Logger.d(getTag(), "all pic urls=" + allDatas);
		mProxy.addIcon(allDatas);
		// When the editor reported no face, the uploaded path is also reported with the user's
		// uid.
		if (isNotSpotFace) {
			mProxy.addNotSpotFaceIcon(String.valueOf(User.getInstance()
					.getUid()), result);
		}
	}

	/**
	 * A null info leaves the view unchanged.
	 */
	private void updateUserInfo(UserInfo info) {
		if (info != null) {
			picRawPath = info.icons;
			selectPictureView.addPictureData(picRawPath,true);
			mName.setText(info.name);
			// The birthday is epoch milliseconds as text, and "-1" means unset. An empty value
			// leaves the label as it is, and a parse failure is printed with the label unchanged.
			if (!StringUtils.isNullOrEmpty(info.birthday)) {
				if ("-1".equals(info.birthday)) {
					mBirth.setText("");
				} else {
					try {
						Date date = new Date(Long.parseLong(info.birthday));
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
						mBirth.setText(sdf.format(date));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// "0" shows woman, "1" shows man, and any other value, null included, clears the
			// label.
			if ("0".equals(info.sex)) {
				mSex.setText(getResources().getString(R.string.woman));
			} else if ("1".equals(info.sex)) {
				mSex.setText(getResources().getString(R.string.man));
			}else{
				mSex.setText("");
			}
			
			mBusiness.setText(info.business_name);
			mPosition.setText(info.job_name);
			mHometown.setText(info.hometown_name);
		}
	}

	@Override
	public void refreshUI(String selectedFirstData, int selectedFirstPosition,
			String selectedSecondData, int selectedSecondPosition) {

	}

	/**
	 * The three wheels are joined with DateUtil in yyyy/MM/dd form and shown. The text is then
	 * parsed back into a Date, and its epoch milliseconds are sent as the third setPersonalInfo
	 * argument, the same form updateUserInfo reads. If parsing fails, the error is printed and
	 * nothing is sent.
	 */
	@Override
	public void refreshThreeUI(String selectedFirstData,
			int selectedFirstPosition, String selectedSecondData,
			int selectedSecondPosition, String thirdData, int thirdPosition) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		String dateFormat = DateUtil.formatDate(selectedFirstData, selectedSecondData, thirdData, df);
		mBirth.setText(dateFormat);
		Date date;
		try {
			date = new Date(dateFormat);
			mProxy.setPersonalInfo(null, null, "" + date.getTime(), null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

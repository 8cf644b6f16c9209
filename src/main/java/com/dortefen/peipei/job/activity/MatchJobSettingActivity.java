/*
 * Lets the user edit job-matching preferences (expected salary, welfare, positions, work city and
 * work area) and send them to the server. initValue restores the last saved settings for the
 * current user from SharedPreferences into the working object vo and the row texts. Each row opens
 * a picker, and onActivityResult merges the returned choice into vo, raising isInfoChanged, which
 * enables the save button. saveInfo turns vo into comma-separated id strings for the proxy.
 * onResponse stores vo on success, runs a location lookup first when the city changed, and then
 * finishes with ACTIVITY_FINISH_JOB_SETTING_CHANGED_BUTTON.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.App;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.newnotify.NotifyEntity;
import com.dortefen.peipei.common.model.vo.City;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.model.vo.Position;
import com.dortefen.peipei.common.model.vo.SelectorArea;
import com.dortefen.peipei.common.model.vo.SelectorPosition;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.activity.CityActionSheetActivity;
import com.dortefen.peipei.job.model.JobDistrictVo;
import com.dortefen.peipei.job.model.JobFilterJobVo;
import com.dortefen.peipei.job.model.MatchJobSettingVo;
import com.dortefen.peipei.job.proxy.FindJobProxy;
import com.dortefen.peipei.job.proxy.UserProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the head bar's back and right-button listener. It also handles row clicks, because
 * initView registers this activity as the click listener of every row and of the save button.
 */
public class MatchJobSettingActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,IMHeadBar.IOnRightBtnClickListener {

    private IMHeadBar mHeadBar;
    private IMRelativeLayout mSalaryRL;
    private IMTextView mSalaryTV;
    private IMRelativeLayout mWelfareRL;
    private IMTextView mWelfareTV;
    private IMRelativeLayout mWorkRL;
    private IMTextView mWorkTV;
    private IMRelativeLayout mWorkCityRL;
    private IMTextView mWorkCityTV;
    private IMRelativeLayout mWorkAreaRL;
    private IMTextView mWorkAreaTV;

    private IMButton mSaveBT;

    private String[] salaryList;
    /**
     * Set by any picker result that differs from the current choice. It controls whether the save
     * button is enabled and whether leaving the screen asks for confirmation. It is cleared only
     * after a successful save with an unchanged city.
     */
    private boolean isInfoChanged;
    /**
     * Set when the picked city id differs from the current one. After a successful save it makes
     * onResponse look up the location by city name before finishing, and it is reset there so the
     * lookup runs once per change.
     */
    private boolean isCityChanged;

    // 设置求职信息，保存按钮点击btn
    public final static String SETTING_JOB_ACTION = "com.dortefen.peipei.job.activity.MatchJobSettingActivity.SETTING_JOB_ACTION";
    /**
     * Sent through NewNotify only on the save path where the city did not change.
     */
    public final static String NOTIFY_SETTING_JOB_ACTION_OK = "com.dortefen.peipei.job.activity.MatchJobSettingActivity.NOTIFY_SETTING_JOB_ACTION_OK";

    // 期望薪水
    public final static int REQUEST_SALARY_CODE = 2401;
    // 期望福利
    public final static int REQUEST_WELFARE_CODE = 2402;
    // 期望从事职位
    public final static int REQUEST_WORK_CODE = 2403;
    // 期望工作城市
    public final static int REQUEST_WORK_CITY_CODE = 2404;
    // 期望工作地点（区域）
    public final static int REQUEST_WORK_AREA_CODE = 2405;

    // 保存成功后关闭页面时返回的结果码
    public final static int ACTIVITY_FINISH_JOB_SETTING_CHANGED_BUTTON = 2400;

    private FindJobProxy mProxy;
    private UserProxy mUserProxy;

    /**
     * Welfare ids of the current selection, joined into the id extra when the welfare picker
     * opens.
     */
    private ArrayList<Integer> currentWelfareLists;
    private SelectorPosition selectorPosition;
    private SelectorArea selectorArea;
    private JobFilterJobVo currentCityVo;
    /**
     * Passed to the salary picker as its preselected id. It is "-1" when no salary was stored.
     */
    private String currentSalaryId;
    private JobDistrictVo currentAreaVo;

    /**
     * Working copy of all settings. It is read from preferences under "MatchJobSettingVo" plus the
     * user id, and written back only when the server confirms a save, so a failed save leaves the
     * stored copy unchanged.
     */
    private MatchJobSettingVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_job_setting_activity);

        // initView must run first, because initValue writes restored values into the text views
        // that initView looks up.
        initView();
        initValue();
    }

    /**
     * Resets both change flags, creates the proxies and empty selections, then overwrites each
     * selection whose stored value is present. When nothing is stored, a new vo is created so that
     * the later setters always have a target.
     */
    private void initValue() {
        isCityChanged = false;
        isInfoChanged = false;
        salaryList = getResources().getStringArray(R.array.job_salary);
        mProxy = new FindJobProxy(this, getProxyCallbackHandler());
        mUserProxy = new UserProxy(getProxyCallbackHandler());
        currentWelfareLists = new ArrayList<Integer>();
        selectorPosition = new SelectorPosition();
        selectorArea = new SelectorArea();

        currentCityVo = new JobFilterJobVo();

        currentSalaryId = "-1";
        vo = (MatchJobSettingVo)SharedPreferencesUtil.getObject("MatchJobSettingVo" + User.getInstance().getUid());
        if (vo!=null) {
            try {
                if(StringUtils.isNotEmpty(vo.getSalaryId())){
                    currentSalaryId = vo.getSalaryId();
                    if(StringUtils.isNotEmpty(vo.getSalaryName())){
                        mSalaryTV.setText(vo.getSalaryName());
                    }

                }

                if(vo.getWelfareId()!=null){
                    currentWelfareLists = vo.getWelfareId();
                    if(vo.getWelfareName()!=null){
                        // Names are joined with a leading comma that is then cut off: ["A","B"]
                        // gives ",A,B" and then "A,B". An empty list stays "" because the cut
                        // needs a length above 1.
                        String welfareText = "";
                        for(String s : vo.getWelfareName()){
                            welfareText += ","+s;
                        }
                        if(welfareText.length()>1){
                            welfareText = welfareText.substring(1, welfareText.length());

                        }
                        mWelfareTV.setText(welfareText);

                    }

                }

                if(vo.getPosition()!=null){
                    selectorPosition = vo.getPosition();
                    List<Position> result = selectorPosition.getSelector();
                    String work = "";
                    // Only second-level position names are shown; the first-level name is read but
                    // does not appear in the row text.
                    for(Position firstLevel : result){
                        String positionName = firstLevel.positionName;
                        List<Position> secondLevels = firstLevel.positions;
                        for(Position secondLevel : secondLevels){
                            String secondName = secondLevel.positionName;
                            work+=","+secondName;
                        }
                    }
                    if(work.length() > 1){
                        work = work.substring(1, work.length());

                    }
                    mWorkTV.setText(work);

                }

                // The area is restored only when the stored selection is non-empty. Districts
                // without a group name are left out of the text.
                if(vo.getArea()!=null&& vo.getArea().getSelector().size() > 0){
                    selectorArea = vo.getArea();
                    String area = "";

                    // Inside this loop, vo names the district, not the field.
                    for(JobDistrictVo vo : selectorArea.getSelector()){
                        if(StringUtils.isNotEmpty(vo.getCommerialGroupName())){
                            area += ","+vo.getCommerialGroupName();
                        }

                    }
                    if(area.length() > 1){
                        area = area.substring(1, area.length());

                    }
                    mWorkAreaTV.setText(area);

                }

                if(vo.getCity()!=null){
                    currentCityVo = vo.getCity();
                    mWorkCityTV.setText(currentCityVo.getmName());

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else{
            // No stored settings for this user, so editing starts from an empty object.
            vo = new MatchJobSettingVo();

        }
    }

    /**
     * Looks up the rows and registers their clicks. The save button starts gray and unclickable;
     * only onActivityResult turns it red and clickable once something changed.
     */
    private void initView() {
        mHeadBar = (IMHeadBar)findViewById(R.id.remind_header);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setRightButtonText(R.string.publish_resume);
        mHeadBar.setOnRightBtnClickListener(this);

        mSalaryRL = (IMRelativeLayout)findViewById(R.id.match_job_expected_salary_layout);
        mSalaryRL.setOnClickListener(this);
        mSalaryTV = (IMTextView)findViewById(R.id.match_job__expected_salary);

        mWelfareRL = (IMRelativeLayout)findViewById(R.id.match_job_expected_welfare_layout);
        mWelfareRL.setOnClickListener(this);
        mWelfareTV = (IMTextView)findViewById(R.id.match_job_expected_welfare);

        mWorkRL = (IMRelativeLayout)findViewById(R.id.match_job_expected_work_layout);
        mWorkRL.setOnClickListener(this);
        mWorkTV = (IMTextView)findViewById(R.id.match_job_expected_work);

        mWorkCityRL = (IMRelativeLayout)findViewById(R.id.match_job_expected_work_city_layout);
        mWorkCityRL.setOnClickListener(this);
        mWorkCityTV = (IMTextView)findViewById(R.id.match_job_expected_work_city);

        mWorkAreaRL = (IMRelativeLayout)findViewById(R.id.match_job_expected_work_area_layout);
        mWorkAreaRL.setOnClickListener(this);
        mWorkAreaTV = (IMTextView)findViewById(R.id.match_job_expected_work_area);

        mSaveBT = (IMButton)findViewById(R.id.job_set_save);
        mSaveBT.setOnClickListener(this);
        mSaveBT.setBackgroundResource(R.drawable.gray_rounded_background);
        mSaveBT.setTextColor(getResources().getColor(R.color.button_unclickable_text_color));
        mSaveBT.setClickable(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent();
        String id;
        switch (view.getId()){
            case R.id.match_job_expected_salary_layout:
                intent.setClass(this, JobCompanyHyActivity.class);
                intent.putExtra("id",currentSalaryId);
                intent.putExtra("names","-1");

                intent.putExtra("title",R.string.expected_salary);
                startActivityForResult(intent,REQUEST_SALARY_CODE, false);

                break;

            case R.id.match_job_expected_welfare_layout:
                // Welfare ids are joined with a leading comma that is not removed: [3,7] sends
                // ",3,7", an empty list sends "", and only a null list sends "-1".
                id="";
                if(currentWelfareLists!=null){
                    for(Integer i : currentWelfareLists){
                        id+=","+i;
                    }
                }else{
                    id = "-1";
                }
                intent.setClass(this, JobCompanyHyActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("names","-1");

                intent.putExtra("title",R.string.expected_welfare);
                startActivityForResult(intent,REQUEST_WELFARE_CODE, false);

                break;

            case R.id.match_job_expected_work_layout:
                Intent intent1 = new Intent(this,WorkTypeActionSheetActivity.class);
                intent1.putExtra("WORK_POSITION_DEFAULT", selectorPosition);
                // The position picker starts from the current selection and allows at most 5
                // choices.
                intent1.putExtra("CHOICE_MAX_COUNT", 5);
                startActivityForResult(intent1, REQUEST_WORK_CODE, false);
                break;

            case R.id.match_job_expected_work_city_layout:
                Intent in = new Intent(this, CityActionSheetActivity.class);
                in.putExtra("title_name", "城市");
                startActivityForResult(in, REQUEST_WORK_CITY_CODE, false);

                break;

            case R.id.match_job_expected_work_area_layout:
                Intent in1 = new Intent(this,DistrictActionSheetActivity.class);
                // Areas belong to a city, so the district picker opens only when the current city
                // id is non-empty and parses to a number above 0. Otherwise an alert asks the user
                // to choose a city first. At most 3 areas can be chosen.
                in1.putExtra("show_my_local", -1);

                if(StringUtils.isNotEmpty(currentCityVo.getmId())&&Integer.parseInt(currentCityVo.getmId())>0){
                    in1.putExtra("cid",Integer.parseInt(currentCityVo.getmId()));
                    in1.putExtra("DEFAULT_SELECTOR", selectorArea);
                    in1.putExtra("CHOICE_MAX_COUNT", 3);
                    startActivityForResult(in1, REQUEST_WORK_AREA_CODE, false);

                }else{
                    Crouton.makeText(this, "请选择城市！", Style.ALERT).show();
                }


                break;

            case R.id.job_set_save:
                Logger.trace("job_set_save_click");
                saveInfo();
                break;

            default:break;

        }
    }


    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        int code = entity.getErrorCode();
        Object object = entity.getData();
        // The resume check succeeded, so the create-resume screen opens in CREATE_RESUME mode. On
        // a non-success code, the data carries the message to show.
        if (entity.getErrorCode()==ResultCode.SUCCESS&&"GET_IS_CREATE_RESUME_SUCCESS".equals(action)) {
            Intent intent = new Intent(MatchJobSettingActivity.this, JobCreateResumeActivity.class);
            intent.putExtra("type", JobCreateResumeActivity.CREATE_RESUME);
            startActivity(intent);
            setOnBusy(false);

        }else if (entity.getErrorCode()!=ResultCode.SUCCESS&&"GET_IS_CREATE_RESUME_SUCCESS".equals(action)) {
            String msg = (String) object;
            setOnBusy(false);
            Crouton.makeText(this, msg, Style.ALERT).show();

        }else if("GET_IS_CREATE_RESUME_FAIL".equals(action)){
            setOnBusy(false);
            Crouton.makeText(this, R.string.fail_server_data, Style.ALERT).show();
        }

        // Reached after a save that changed the city. The returned city name is checked against
        // the auto-detected one. If it does not contain it, the city counts as set by hand, and a
        // second lookup by coordinates and name follows whose reply arrives as
        // GET_58_LOCATION_SUCCESS. If there is no auto-detected location, city stays "", and any
        // name contains "", so the else branch runs.
        if("GET_LOCATION_BY_CITY_SUCCESS".equals(action)){
            Object data = entity.getData();
            if(data!=null){
                LocationInfo locationInfo = (LocationInfo)data;
                String cityName = locationInfo.getCityName();
                double lat = locationInfo.getLatitude();
                double lon = locationInfo.getLongtitude();

                LocationInfo autoLocalInfo = IMLocaltionService.getInstance().getmLastLocationInfo();
                String city = "";
                if(autoLocalInfo!=null){
                    city = autoLocalInfo.getCityName();
                }
                // Without a city name this reply ends here, with no further lookup and no finish.
                if(cityName==null){
                    return;
                }
                if(!cityName.contains(city)){
                    SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setBoolean("IS_MANUALLY_SET_CITY"+ User.getInstance().getUid(), true);
                    // The user proxy is recreated if it is missing, so the follow-up request
                    // always has a sender.
                    if(mUserProxy==null){

                        mUserProxy = new UserProxy(getProxyCallbackHandler());

                    }
                    mUserProxy.request58LocationInfo(lon, lat, cityName);
                    setOnBusy(true);
                }else{
                    setOnBusy(false);
                    Crouton.makeText(this, R.string.save_ok, Style.SUCCESS).show();
                    // The chosen city matches the detected one, so the manual flag is cleared and
                    // the detected location is applied again. These steps still run after
                    // finish(), because finish() does not end this method.
                    Intent intent = new Intent();
                    setResult(ACTIVITY_FINISH_JOB_SETTING_CHANGED_BUTTON, intent);
                    finish();

                    SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setBoolean("IS_MANUALLY_SET_CITY"+ User.getInstance().getUid(), false);
                    IMLocaltionService.getInstance().setManuallyLocationInfo(autoLocalInfo);
                    IMLocaltionService.getInstance().notifyCityChanged(MatchJobSettingActivity.this);
                }
            }

        }else if("GET_LOCATION_BY_CITY_FAILED".equals(action)){
            setOnBusy(false);
            Crouton.makeText(this, R.string.fail_server_data, Style.ALERT).show();
            finish();

        }else if("GET_58_LOCATION_SUCCESS".equals(action)){

            Object data = entity.getData();
            if(data!=null){
                LocationInfo info = (LocationInfo)data;
                if(info!=null){
                    IMLocaltionService.getInstance().setManuallyLocationInfo(info);
                    IMLocaltionService.getInstance().notifyCityChanged(MatchJobSettingActivity.this);
                }
            }

            setOnBusy(false);
            Crouton.makeText(this, R.string.save_ok, Style.SUCCESS).show();
            Intent intent = new Intent();
            setResult(ACTIVITY_FINISH_JOB_SETTING_CHANGED_BUTTON, intent);
            finish();
        }

        // A failed save keeps vo and isInfoChanged as they are, so the user can try again or is
        // asked before leaving.
        if(action.equals(SETTING_JOB_ACTION)&&code!=ResultCode.SUCCESS){
            setOnBusy(false);
            Crouton.makeText(this, R.string.fail_server_data, Style.ALERT).show();

        }else if(action.equals(SETTING_JOB_ACTION)&&code==ResultCode.SUCCESS){
            SharedPreferencesUtil.setObject("MatchJobSettingVo"+User.getInstance().getUid(), vo);

            // When the city changed, busy stays on and finishing is left to the
            // GET_LOCATION_BY_CITY branches above.
            if(isCityChanged){
                mUserProxy.getLocationByCity(vo.getCity().getmName());
                isCityChanged = false;

            }else{
                setOnBusy(false);
                Crouton.makeText(this, R.string.save_ok, Style.SUCCESS).show();
                Intent intent = new Intent();
                setResult(ACTIVITY_FINISH_JOB_SETTING_CHANGED_BUTTON, intent);

                NewNotify.getInstance().sendNotify(NOTIFY_SETTING_JOB_ACTION_OK, new NotifyEntity());
                isInfoChanged = false;
                finish();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 1) {
                if(requestCode == REQUEST_SALARY_CODE){
                    String id = data.getStringExtra("id");
                    String name = data.getStringExtra("value");

                    // A salary is taken only when a name came back and its id differs from the
                    // stored id, so choosing the same salary again does not mark a change.
                    if (!StringUtils.isNullOrEmpty(name) && !id.equals(vo.getSalaryId())) {
                        vo.setSalaryId(id);
                        vo.setSalaryName(name);
                        isInfoChanged = true;

                        mSalaryTV.setText(vo.getSalaryName());
                        Logger.trace("job_set_salary");
                    }
                }else if(requestCode == REQUEST_WELFARE_CODE){
                    // The picker returns ids as "3,7". The stored ids are joined the same way
                    // without a leading comma, so the strings can be compared. Stored [3,7] with
                    // returned "3,7" is no change; returned "3" rebuilds the list as [3]; an empty
                    // return with stored ids clears the choice.
                    String id = data.getStringExtra("id");
                    String sourceid = "";
                    if(vo.getWelfareId()!=null&&vo.getWelfareId().size()>0){
                        for(Integer welfareId: vo.getWelfareId()){
                            sourceid +=","+welfareId;
                        }
                        if(sourceid.length() > 1){
                            sourceid = sourceid.substring(1, sourceid.length());

                        }
                    }
                    if(StringUtils.isNotEmpty(id)&&!sourceid.equals(id)){
                        isInfoChanged = true;
                        if(currentWelfareLists==null){
                            currentWelfareLists = new ArrayList<Integer>();

                        }else{
                            currentWelfareLists.clear();

                        }
                        for(String welfareId : id.split(",")){
                            // Each piece must be a number; Integer.valueOf is applied to every
                            // comma-separated part.
                            currentWelfareLists.add(Integer.valueOf(welfareId));

                        }
                        // Names come from the "value" extra split on commas. vo is updated only
                        // when that string is non-empty, but the id list has already been rebuilt
                        // by then.
                        String name = data.getStringExtra("value");

                        ArrayList<String> welfareNames = new ArrayList<String>();
                        for(String welfareName : name.split(",")){
                            welfareNames.add(welfareName);
                        }

                        if (!StringUtils.isNullOrEmpty(name)) {
                            vo.setWelfareId(currentWelfareLists);
                            vo.setWelfareName(welfareNames);
                            mWelfareTV.setText(name);
                            Logger.trace("job_set_welfare");
                        }
                    }else if(StringUtils.isEmpty(id)&&StringUtils.isNotEmpty(sourceid)){
                        isInfoChanged = true;
                        ArrayList<String> welfareNames = new ArrayList<String>();

                        currentWelfareLists.clear();
                        vo.setWelfareId(currentWelfareLists);
                        vo.setWelfareName(welfareNames);
                        mWelfareTV.setText("");
                        Logger.trace("job_set_welfare");

                    }

                }

            }
            // A new city id replaces the city and resets the area selection and text, because
            // areas chosen for the old city no longer apply.
            if (requestCode == REQUEST_WORK_CITY_CODE && resultCode == android.app.Activity.RESULT_OK) {
                City city = (City)data.getSerializableExtra("city_out");
                if(city!=null&&!city.getId().equals(currentCityVo.getmId())){
                    isInfoChanged = true;
                    isCityChanged = true;
                    currentCityVo = new JobFilterJobVo();
                    currentCityVo.setmId(city.getId());
                    currentCityVo.setmName(city.getName());
                    vo.setCity(currentCityVo);

                    mWorkCityTV.setText(vo.getCity().getmName());
                    mWorkAreaTV.setText("");
                    selectorArea = new SelectorArea();
                    vo.setArea(selectorArea);

                    Logger.trace("job_set_city");
                }

            }

            // Selections are compared by position: the same number of first levels, the same id at
            // each index, and the same second-level ids in the same order. Any difference,
            // including a reordering such as A:{a1,a2} against A:{a2,a1}, counts as a change and
            // replaces selectorPosition.
            if(requestCode == REQUEST_WORK_CODE){
                if (data.hasExtra("WORK_POSITION_DATA")) {
                    SelectorPosition sp = (SelectorPosition) data.getSerializableExtra("WORK_POSITION_DATA");
                    boolean isChanged = false;
                    if(sp.getSelector().size()==selectorPosition.getSelector().size()){
                        for(int i = 0;i< sp.getSelector().size()&&!isChanged;i++){
                            Position currentPosition = sp.getSelector().get(i);
                            Position sourcePosition = selectorPosition.getSelector().get(i);
                            if(!currentPosition.positionId.equals(sourcePosition.positionId)||currentPosition.positions.size()!=sourcePosition.positions.size()){
                                isChanged = true;
                                break;
                            }else{
                                for(int j = 0;j<currentPosition.positions.size()&&!isChanged;j++){
                                    Position currentP2 = currentPosition.positions.get(j);
                                    Position sourceP2 = sourcePosition.positions.get(j);
                                    if(!currentP2.positionId.equals(sourceP2.positionId)){
                                        isChanged = true;
                                        break;
                                    }
                                }

                            }

                        }
                    }else{
                        isChanged = true;

                    }
                    if(isChanged){
                        selectorPosition = sp;
                        isInfoChanged = true;

                        List<Position> result = selectorPosition.getSelector();

                        // If the returned selection is empty, vo takes the empty selection and
                        // the text is cleared.
                        if(result!=null&&result.size()>0){
                            String work = "";
                            int size = 0;
                            if(result.size() > 0){
                                // First-level entries with no second levels are removed from the
                                // returned list itself before it is stored in vo. size counts the
                                // entries that remain and is sent with the trace event.
                                for(Iterator<Position> iterator = result.iterator(); iterator.hasNext();){
                                    Position firstLevel = iterator.next();
                                    // 没有二级职位的一级职位从选择中移除
                                    if(firstLevel.positions==null||firstLevel.positions.size()<=0){
                                        iterator.remove();
                                        continue;
                                    }
                                    List<Position> secondLevels = firstLevel.positions;
                                    if(secondLevels!=null&&secondLevels.size() > 0){
                                        for(Position secondLevel : secondLevels){
                                            String secondName = secondLevel.positionName;
                                            work+=","+secondName;
                                        }
                                        size++;
                                    }

                                }
                                if(work.length() > 1){
                                    work = work.substring(1, work.length());
                                }
                                vo.setPosition(selectorPosition);

                                mWorkTV.setText(work);

                                Logger.trace("job_set_job", "", "type", String.valueOf(size));
                            }
                        }else{
                            // An empty or null selection is stored as is, and the row text is
                            // cleared.
                            vo.setPosition(selectorPosition);
                            mWorkTV.setText("");
                        }
                    }
                }

            }
            if(requestCode == REQUEST_WORK_AREA_CODE){
                if(data.hasExtra("resultVo")){
                    SelectorArea sa = (SelectorArea)data.getSerializableExtra("resultVo");
                    boolean isChanged = false;
                    // Areas are compared by group id at each index. A different count or any
                    // differing id replaces the whole selection.
                    if(sa.getSelector().size()==selectorArea.getSelector().size()){
                        for(int i = 0;i<sa.getSelector().size()&&!isChanged;i++){
                            JobDistrictVo current = sa.getSelector().get(i);
                            JobDistrictVo source = selectorArea.getSelector().get(i);
                            if(current.getCommerialGroupId()!=source.getCommerialGroupId()){
                                isChanged = true;
                                break;
                            }

                        }
                    }else{
                        isChanged = true;

                    }
                    if(isChanged){
                        selectorArea = sa;
                        isInfoChanged = true;
                        String area = "";
                        int size = 0;
                        if(selectorArea.getSelector()!=null&&selectorArea.getSelector().size()>0){
                            // Districts without a group name are removed from the selection before
                            // it goes into vo, so saveInfo sends only ids of named districts. size
                            // counts the kept ones.
                            for(Iterator<JobDistrictVo> iterator = selectorArea.getSelector().iterator(); iterator.hasNext();){
                                JobDistrictVo district = iterator.next();
                                if(StringUtils.isEmpty(district.getCommerialGroupName())){
                                    iterator.remove();
                                }else{
                                    area += ','+district.getCommerialGroupName();
                                    size++;
                                }

                            }
                            if(area.length() > 1){
                                area = area.substring(1, area.length());

                            }
                        }
                        vo.setArea(selectorArea);

                        mWorkAreaTV.setText(area);

                        Logger.trace("job_set_area", "", "type", String.valueOf(size));

                    }


                }

            }

            // Enabling is one-way: once a change was seen, the button stays active even if a later
            // pick restores the old values.
            if(isInfoChanged){
                mSaveBT.setBackgroundResource(R.drawable.red_button_background);
                mSaveBT.setTextColor(getResources().getColor(R.color.white));
                mSaveBT.setClickable(true);
            }


        }

    }

    /**
     * Builds the request from vo, not from the current* fields. Welfare ids and area group ids are
     * joined with commas. Only second-level position ids are sent: A:{11,12}, B:{21} gives
     * "11,12,21", and the add flag cuts the leading comma only when an id was added. The city id
     * is "" when no city is set. The reply arrives in onResponse under SETTING_JOB_ACTION.
     */
    private void saveInfo() {
        String salary = vo.getSalaryId();
        String welfare = "";
        if(vo.getWelfareId()!=null&&vo.getWelfareId().size()>0){
            for(Integer t: vo.getWelfareId()){
                welfare +=","+t;
            }
            if(welfare.length() > 1){
                welfare = welfare.substring(1, welfare.length());

            }
        }
        String position = "";
        boolean add = false;
        if(vo.getPosition()!=null&&vo.getPosition().getSelector()!=null&&vo.getPosition().getSelector().size()>0){
            for(Position p : vo.getPosition().getSelector()){
                if(p.positions!=null&&p.positions.size()>0){
                    for(Position ps : p.positions){
                        position +=","+ps.positionId;
                        add = true;
                    }
                }
            }
            if(add){
                position = position.substring(1, position.length());

            }
        }
        String area = "";
        if(vo.getArea()!=null&&vo.getArea().getSelector()!=null&&vo.getArea().getSelector().size()>0){
            for(JobDistrictVo v : vo.getArea().getSelector()){
                area += ","+v.getCommerialGroupId();

            }
            if(area.length() > 1){
                area = area.substring(1, area.length());

            }
        }

        // Busy is turned on here and turned off by whichever onResponse path ends the save.
        setOnBusy(true);

        String city="";
        if(vo.getCity()!=null&&StringUtils.isNotEmpty(vo.getCity().getmId())){

            city = vo.getCity().getmId();
        }

        mProxy.setJobSettingInfo(salary, welfare, position, city, area, SETTING_JOB_ACTION);

    }

    @Override
    public void onBackClick(View v) {
        if(isInfoChanged){
            showAlert();
        }else{
            finish();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isInfoChanged){
                showAlert();
            }else{
                finish();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The save choice calls saveInfo, so the screen closes only once onResponse handles the reply.
     * Cancel finishes without saving and drops the changes.
     */
    private void showAlert(){
        Logger.trace("job_setbox_show");
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(R.string.job_setting_alert);
        builder.setTitleStyle(R.style.custom_alert_title_style);
        builder.setAlertTheme(R.style.custom_white_alert_style);
        builder.setButtonStyle(R.drawable.alert_white_button_background);

        builder.setPositiveButton(R.string.save, new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View v, int which) {
                Logger.trace("job_setbox_save_click");
                saveInfo();

            }
        });

        builder.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                Logger.trace("job_setbox_cancel_click");
                finish();

            }
        });

        builder.create().show();

    }

    @Override
    public void onRightBtnClick(View v) {
        setOnBusy(true);
        mProxy.isCreateResume();
    }
}

/*
 * Shows the rose gift mall: an auto-scrolling advertisement banner, the user's remaining rose
 * count and a grid of exchangeable gifts. loadData sends three presenter queries, and onResponse
 * handles their replies by action name. Those replies fill the grid or the empty view, update the
 * rose count and feed banner items to the adapter. A counter of outstanding gift-list and rose-sum
 * replies decides when the loading spinner hides. Tapping a gift opens the detail screen for a
 * result, and a result code of 400 from it updates and re-queries the rose count.
 */
package com.dortefen.peipei.job.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.viewpagerindicator.CirclePageIndicator;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.operations.Industry;
import com.dortefen.peipei.common.view.activity.OperationsActivity;
import com.dortefen.peipei.common.view.viewpager.AutoScrollViewPager;
import com.dortefen.peipei.job.model.RoseGiftVo;
import com.dortefen.peipei.job.model.RoseXmlVo;
import com.dortefen.peipei.proguard.AdvertisementAdapter;
import com.dortefen.peipei.proguard.AdvertisementClickListener;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.peipei.proguard.GiftClickListener;
import com.dortefen.peipei.proguard.GiftExchangePresenter;
import com.dortefen.peipei.proguard.OnPermissionResultListener;
import com.dortefen.peipei.proguard.RoseGiftAdapter;
import com.dortefen.peipei.proguard.RoseSumVo;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.utils.log.Logger;

import java.util.ArrayList;

public class RoseGiftActivity extends BaseActivity implements AdapterView.OnItemClickListener, IMHeadBar.IOnRightBtnClickListener,
        OnPermissionResultListener, AdvertisementClickListener, GiftClickListener {


    private IMHeadBar headBar;
    private ViewGroup container;
    private View progressBar;
    private View emptyView;
    private TextView emptyText;
    private TextView sumRoseText;
    private GridView giftGrid;
    private RoseGiftAdapter giftAdapter;

    /**
     * Set from the rose-sum reply and passed to the detail and summary screens, so both counts
     * read 0 until that reply has been parsed.
     */
    private int sumRose = 0;    // 剩余红玫瑰数量
    private int usedRose = 0;   // 已使用

    /**
     * Counts only the gift-list and rose-sum replies; the banner config reply never changes it.
     * The spinner hides when it reaches 0.
     */
    private int pendingRequests = 2;

    private AutoScrollViewPager advViewPager;
    private CirclePageIndicator advIndicator;
    private AdvertisementAdapter advAdapter;
    private FrameLayout advLayout;

    private View sumRoseLayout;
    private View giftHistoryLayout;
    private GiftExchangePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rose_gift_home_layout);

        headBar = (IMHeadBar) findViewById(R.id.head_bar);
        headBar.bindActivity(this);
        headBar.setOnRightBtnClickListener(this);

        // This runs before emptyView is looked up below, and it also binds the empty view's click
        // listener and text itself.
        initAdvertisements();

        progressBar = findViewById(R.id.progress_bar);
        container = (ViewGroup) findViewById(R.id.container);

        sumRoseLayout = findViewById(R.id.sum_rose_layout);
        sumRoseLayout.setOnClickListener(this);
        sumRoseText = (TextView) findViewById(R.id.sum_rose);

        giftHistoryLayout = findViewById(R.id.gift_history_layout);
        giftHistoryLayout.setOnClickListener(this);

        giftGrid = (GridView) findViewById(R.id.gift_grid);
        // Grid item clicks and the adapter's own gift callback both lead to openGiftDetail.
        giftGrid.setOnItemClickListener(this);
        giftAdapter = new RoseGiftAdapter(this);
        giftAdapter.setOnGiftClickListener(this);

        emptyView = findViewById(R.id.empty);
        emptyView.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.empty_text);

        // Built after every view exists, because loadData on the next line sends the queries at
        // once and the replies update those views.
        presenter = new GiftExchangePresenter(getProxyCallbackHandler(), this);

        loadData();

    }

    private void initAdvertisements() {
        advLayout = (FrameLayout) findViewById(R.id.adv_layout);
        // The height is fixed before the pager is filled, so the banner keeps its space even while
        // it has no items.
        advLayout.getLayoutParams().height = getAdvertisementHeight(this);


        advViewPager = (AutoScrollViewPager) findViewById(R.id.adv_viewpager);

        advAdapter = new AdvertisementAdapter(this, this);
        // The banner starts with an empty list; real items arrive with
        // GET_OPERATIONS_CONFIG_SUCCEED.
        ArrayList<RoseXmlVo> advertisements = new ArrayList<>();
        advAdapter.setData(advertisements);

        advViewPager.setAdapter(advAdapter);
        advViewPager.setCurrentItem(0);
        advViewPager.setInterval(3 * 1000);  // 3秒自动切换
        advViewPager.startAutoScroll();

        advIndicator= (CirclePageIndicator) findViewById(R.id.adv_indicator);
        advIndicator.setViewPager(advViewPager);

        findViewById(R.id.empty).setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.empty_text);

    }

    /**
     * 广告布局的高度
     */
    public static int getAdvertisementHeight(Context context){
        // The height is a fixed fraction of screen width: on a 1080 px wide screen, 0.20266667 ×
        // 1080 = 218.88, truncated to 218 px.
        int screenWidth = DensityUtil.getScreenWidth(context);
        return (int)(0.20266667f * screenWidth);
    }

    @Override
    public void onAdvertisementClick(int pos, Object object) {
        // A payload that is not a RoseXmlVo throws ClassCastException, which the catch logs. Items
        // without a url do nothing, and the title is passed only when non-empty.
        try{
            RoseXmlVo item = (RoseXmlVo)object;
            if(!StringUtils.isEmpty(item.url)){
                if(StringUtils.isNotEmpty(item.title)){
                    OperationsActivity.startOperationsActivity(this,item.url,
                            Industry.AdvertisementsType.AD_3, item.title);
                }else{
                    OperationsActivity.startOperationsActivity(this, item.url,
                            Industry.AdvertisementsType.AD_3);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.empty:
                // Tapping the empty view retries all three queries.
                loadData();
                break;
            case R.id.sum_rose_layout:
                Logger.trace("pp_mall_rose_remaining");
                Intent intent = new Intent(this, RoseSumActivity.class);
                // The summary screen receives the counts as last parsed; both are 0 if the sum
                // reply has not arrived or failed.
                intent.putExtra("sum_rose",sumRose);
                intent.putExtra("used_rose",usedRose);
                startActivity(intent);
                break;
            case R.id.gift_history_layout:
                Logger.trace("pp_mall_exchange");
                startActivity(new Intent(this, RoseGiftHistoryActivity.class));
                break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        super.onResponse(proxyEntity);
        String action = proxyEntity.getAction();
        Object data = proxyEntity.getData();
        Log.d("rose", "onResponse action:"+action);
        if ("QUERY_ROSE_GIFT_SUCCEED".equals(action)) {                 // 礼品列表查询成功
            // The grid gets its adapter only once data arrives, so it stays blank until the first
            // successful list reply.
            ArrayList<RoseGiftVo> giftList = (ArrayList<RoseGiftVo>) data;
            giftAdapter.setData(giftList);
            giftGrid.setAdapter(giftAdapter);
            container.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            pendingRequests--;
        } else if ("QUERY_ROSE_GIFT_FAILURE".equals(action)) {          // 礼品列表查询失败
            container.setVisibility(View.GONE);
            emptyText.setText(getString(R.string.load_fail_server_tip));
            emptyView.setVisibility(View.VISIBLE);
            pendingRequests--;
        } else if ("QUERY_ROSE_GIFT_CLOSED".equals(action)) {           // 礼品列表已关闭兑换功能
            // A non-empty String payload is shown as the message. Any other payload makes the cast
            // throw inside the try and falls back to the default closed text. The header's right
            // button text is cleared either way.
            try{
                String errorMsg = (String) data;
                if(StringUtils.isNotEmpty(errorMsg)){
                    emptyText.setText(errorMsg);
                }else{
                    emptyText.setText(getString(R.string.rose_product_list_closed));
                }
            }catch (Exception e){
                emptyText.setText(getString(R.string.rose_product_list_closed));
                e.printStackTrace();
            }
            headBar.setRightButtonText("");
            container.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            pendingRequests--;
        } else if ("QUERY_ROSE_RECEIVE_SUM_SUCCEED".equals(action)) {   // 剩余玫瑰查询成功
            RoseSumVo roseSumVo = (RoseSumVo) data;

            // A sum of "12" shows 12 in the highlight colour. If either value fails to parse, the
            // earlier counts and label stay, yet the request still counts as answered below.
            try {
                sumRose = Integer.valueOf(roseSumVo.sum);
                usedRose = Integer.valueOf(roseSumVo.used);
                sumRoseText.setText(Html.fromHtml("剩余<font color=\"#ff6459\">" + sumRose + "</font>朵"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            pendingRequests--;
        } else if ("QUERY_ROSE_RECEIVE_SUM_FAILURE".equals(action)) {
            Crouton.makeText(this, getResources().getString(R.string.fail_load_infomation),
                    Style.DEFAULT).show();
            pendingRequests--;
        } else if ("GET_OPERATIONS_CONFIG_SUCCEED".equals(action)){

            advAdapter.updateOperations((ArrayList) data);
            advAdapter.notifyDataSetChanged();
            // The indicator is shown only when the adapter reports more than two items.
            if(advAdapter.getCount() > 2){
                advIndicator.setVisibility(View.VISIBLE);
            }else{
                advIndicator.setVisibility(View.GONE);
            }
        } else if ("GET_OPERATIONS_CONFIG_FAILURE".equals(action)){
            Log.e("","GET_OPERATIONS_CONFIG_FAILURE");
        }

        // Checked after every action, so the spinner hides on whichever counted reply brings the
        // counter to 0; banner replies alone never hide it.
        if (pendingRequests == 0) {
            hideLoading();
        }
    }

    private void loadData() {
        showLoading();
        // Reset before the queries go out, so a retry from the empty view counts its own replies
        // afresh.
        pendingRequests = 2;

        presenter.queryGiftList();
        presenter.querySumRose();
        presenter.queryOperationsConfig();
    }


    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // Any failure in the cast or in opening the detail is logged and ignored.
            RoseGiftVo item = (RoseGiftVo) parent.getAdapter().getItem(position);
            try {
                openGiftDetail(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 右上角的"规则说明"按钮回调
     */
    @Override
    public void onRightBtnClick(View v ){
        Logger.trace("pp_mall_instructions");
        // Opens the rules page in the operations web screen with its title.
        OperationsActivity.startOperationsActivity(this,"http://app.example/mobile/static/htmlDir/lipinshangchengguize.html","规则说明");
    }

    @Override
    public void onGiftClick(Object object) {
        try{
            RoseGiftVo item = (RoseGiftVo) object;
            openGiftDetail(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 is what onActivityResult matches to read back the detail screen's result.
     */
    public void openGiftDetail(RoseGiftVo item){

        try{
            Logger.traceParam("pp_mall_prize", null,"pid", item.id);
            Intent intent = new Intent(RoseGiftActivity.this, RoseGiftDetailActivity.class);
            intent.putExtra("gift_item", item);
            intent.putExtra("sum_rose", sumRose); // 用玫瑰数量
            startActivityForResult(intent, 1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode:产生该结果时请求的标示
        // resultCode:结果集的参数
        // data:返回的Intent
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 1:
                // Only result code 400 is handled. A positive sum_rose extra updates the count and
                // label at once, so 5 shows "5朵红玫瑰". A value of 0, a missing extra (read as -1) or
                // no data leaves them unchanged. Every 400 result then re-queries the rose sum.
                if(resultCode == 400){
                    if(data != null && data.hasExtra("sum_rose")) {
                        int sum = data.getIntExtra("sum_rose", -1);
                        Log.d("gift", "onActivityResult: sum = "+sum);
                        if(sum > 0) {
                            sumRose = sum;
                            sumRoseText.setText(sumRose + "朵红玫瑰");
                        }
                    }
                    presenter.querySumRose();
                }
                break;
        }
    }
}

/*
 * Shows a two-tab history of sent and received roses, a "remaining roses" summary line and a
 * tutorial button. onCreate builds the views through init, then asks RoseProxy for the rose list.
 * The reply comes back through the proxy callback handler into onResponse, which builds the
 * summary text. Tab fragments are created lazily in onTabChanged, only once isInit is set, and
 * each is looked up by its tab tag so it is added at most once. onRespond stores a tutorial URL,
 * which onClick later opens in StaticWebViewActivity.
 */
package com.dortefen.peipei.job.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.job.fragment.RoseReceiveHistoryFragment;
import com.dortefen.peipei.job.fragment.RoseSendHistoryFragment;
import com.dortefen.peipei.job.model.RoseDataVo;
import com.dortefen.peipei.job.model.RoseRestData;
import com.dortefen.peipei.job.proxy.RoseProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoseHomeActivity extends BaseActivity implements TabHost.OnTabChangeListener, RoseReceiveHistoryFragment.teachUrlProxyRespond  {
	private IMHeadBar mHeadBar;
	private LayoutInflater mLayoutInflater;
	private FragmentManager mFragmentManager;
	private TabHost mTabHost;
	private IMTextView mTeachBtn;
	private IMTextView mRestText;
	private String mTeachUrl;
	
	/**
	 * Gates onTabChanged: while false, the tab switches made during setup create no fragment.
	 */
	private boolean isInit;
	private static final String SEND = "rose_send";
	private static final String RECEIVE = "rose_receive";
	
	/**
	 * Tab tags in display order: index i pairs with mTabContent[i] and mTabTitle[i], and the same
	 * string is reused as the fragment tag in onTabChanged.
	 */
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList(new String[] { SEND, RECEIVE})); 
	private int[] mTabContent = new int[]{ R.id.rose_send_tab, R.id.rose_receive_tab };
	private String[] mTabTitle;
	private RoseProxy mRoseProxy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rose_home_layout);
		
		// Replies from this proxy reach onResponse through the callback handler; it must exist
		// before getRoseList below.
		mRoseProxy = new RoseProxy(getProxyCallbackHandler(), this);
		init();
		
		//拉取剩余玫瑰数据
		mRoseProxy.getRoseList();
		
	}
	
	private void init()
	{
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		mHeadBar = (IMHeadBar) findViewById(R.id.rose_home_headbar);
		mHeadBar.enableDefaultBackEvent(this);
		mTeachBtn = (IMTextView) findViewById(R.id.teach_btn);
		// Clicks on the tutorial button are handled in this activity's onClick override.
		mTeachBtn.setOnClickListener(this);
		mRestText = (IMTextView) findViewById(R.id.rose_rest);
		
		
		mTabHost = (TabHost)findViewById(R.id.rose_home_tabhost);
		// The listener is registered before any tab is added, so it also receives the
		// setCurrentTab calls made further down in init.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();
		
		
		// Titles are read by tab position, so this array needs at least as many entries as mTabTag
		// (two), or getTabItemView goes out of bounds.
		mTabTitle = getResources().getStringArray(R.array.rose_history_list_array);
		
		
		for( int i = 0; i < mTabTag.size(); i++ )
		{
			// Each tab's content is an existing view id, and onTabChanged later replaces a
			// fragment into that same id.
			TabHost.TabSpec tb = mTabHost.newTabSpec(mTabTag.get(i)).setIndicator( getTabItemView( i ))
					.setContent(mTabContent[i]);
			mTabHost.addTab(tb);
		}
		
		// Selects the tab opposite to the final one while isInit is false. Example: with the sex
		// value "1", this selects tab 1 (receive) and the block below then selects tab 0 (send),
		// which is a real change and so reaches onTabChanged.
		if( "1".equals(UserInfo.getUserSex()))
		{
		    mTabHost.setCurrentTab(1);    
		}else{
		    mTabHost.setCurrentTab(0);
		}    
		
		/**
		 * 先切到另一个tab再设置isInit，随后切回时才会触发onTabChanged加载Fragment。
		 */
		isInit = true;
		
		// With isInit now true, this switch creates the fragment of the final tab: send for the
		// value "1", receive for anything else.
		if( "1".equals(UserInfo.getUserSex()))
        {
            mTabHost.setCurrentTab(0);    
        }else{
            mTabHost.setCurrentTab(1);
        }  
	}
	
	@SuppressLint("InflateParams")
	private View getTabItemView( int position ) {
		// Inflated with a null parent, so the root's XML layout params are not applied; that is
		// why the lint warning is suppressed.
		View view = mLayoutInflater.inflate(R.layout.dynamic_tab_layout, null);
		IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
		// Padding is asymmetric: 20dp on the outer edge and 15dp on the inner edge. Position 0
		// gets the left background, and any other position gets the right one.
		int biggerPadding = DensityUtil.dip2px(this, 20);
		int smallerPadding = DensityUtil.dip2px(this, 15);

		textView.setText(mTabTitle[position]);
		if( position == 0 )
		{
			textView.setBackgroundResource(R.drawable.dynamic_left_background);
			textView.setPadding(biggerPadding, 0, smallerPadding, 0);
		}else
		{
			textView.setBackgroundResource(R.drawable.dynamic_right_background);
			textView.setPadding(smallerPadding, 0, biggerPadding, 0);
		}
		
		return view;
	}
	
	@Override
	public final void onTabChanged(String tabId) {
		// Only the selected tab gets a fragment. Returning to a tab finds its fragment by tag and
		// adds nothing.
		if( isInit )
		{
			if( SEND.equals(tabId)  )
			{
				if( mFragmentManager.findFragmentByTag( SEND ) == null )
				{
					BaseFragment newFragment = new RoseSendHistoryFragment();
					newFragment.onAttach(RoseHomeActivity.this);
					// The container id is found through the tag's index, so mTabTag and
					// mTabContent must stay in the same order.
					int contentViewID = mTabContent[mTabTag.indexOf(SEND)];
					// commitAllowingStateLoss lets the commit run even after the activity's state
					// was saved, in which case the change may not survive a restore.
					mFragmentManager.beginTransaction().replace(contentViewID,newFragment, SEND).commitAllowingStateLoss();
				}
			}else if( RECEIVE.equals(tabId) )
			{
				if( mFragmentManager.findFragmentByTag( RECEIVE ) == null )
				{
					BaseFragment newFragment = new RoseReceiveHistoryFragment();
					newFragment.onAttach(RoseHomeActivity.this);
					int contentViewID = mTabContent[mTabTag.indexOf(RECEIVE)];
					mFragmentManager.beginTransaction().replace(contentViewID,newFragment, RECEIVE).commitAllowingStateLoss();
				}
				
			}
		}
	}
	
	@Override
	public void onRespond(String url) {
		// Until this is called, mTeachUrl stays null and the tutorial button does nothing.
		mTeachUrl = url;
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		String action = entity.getAction();
		Log.d("rose", "home onResponse:" + entity.getAction());
		Object object = entity.getData();
		
		if( "QUERY_ROSE_LIST_SUCCEED".equals( action ) )
		{

			 // Unchecked cast: the succeed action is expected to carry an ArrayList of RoseDataVo.
			 ArrayList<RoseDataVo> lists = (ArrayList<RoseDataVo>) object;
			
			 StringBuilder restString = new StringBuilder();
			 restString.append("剩余：");
			 
			 // Products with no orders are skipped. Example: a product named X with 2 orders and a
			 // product Y with none give "剩余：X2个 ".
			 for( RoseDataVo roseProduct : lists )
			 {
				 if(roseProduct == null)
				 {
				     continue;
				 }
				 ArrayList<RoseRestData> rest = roseProduct.getmOrderList();
				 if( rest == null || rest.size() <= 0 )
				 {
					 continue;
				 }
				 // The summary view is made visible only when at least one product has orders;
				 // otherwise the text is still set but the visibility stays as the layout left it.
				 mRestText.setVisibility(View.VISIBLE);
				 restString.append(roseProduct.getmProductName()).append(rest.size()).append("个 ");
				
			 }
			 
			 mRestText.setText(restString.toString());
				 
				 
		}else if("QUERY_ROSE_LIST_FAILURE".equals( action ))
		{
			Log.d("", "获取剩余失败");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.teach_btn:
			// A null or empty URL makes the click a no-op.
			if( StringUtils.isNotEmpty(mTeachUrl) )
			{
				StaticWebViewActivity.startActivity(this, mTeachUrl,getString(R.string.send_teach));
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( mRoseProxy != null )
		{
			mRoseProxy.destroy();
		}
	}
}

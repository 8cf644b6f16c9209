/*
 * List adapter for received likes and comments, with divider rows between groups. Rows whose rowId
 * is "-1" use a divider layout and view type 0. All other rows use a content layout with a
 * ViewHolder and view type 1. A content row shows the sender's head image or a default one, the
 * sender's name, a fixed "like" text or the comment, an hour:minute time and an optional
 * thumbnail. The thumbnail URL is built on an image host picked at random once and cached in a
 * static field. Tapping the head opens one of three user-info screens, chosen by identity and head
 * image.
 */
package com.dortefen.peipei.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.orm.JobCircleMyAssess;
import com.dortefen.peipei.common.view.activity.NodataUserInfoActivity;
import com.dortefen.peipei.common.view.activity.NotFriendUserInfoActivity;
import com.dortefen.peipei.common.view.activity.UserInfoActivity;
import com.dortefen.peipei.common.view.component.CircleHeaderImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 *我的圈子动态列表
 *
 */
public class BossMyAssessListAdapter extends BaseAdapter {

	private List<JobCircleMyAssess> assessList;
	private Context context;
	/**
	 * Shows only the hour and minute of sortid.
	 */
	final private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	
	public BossMyAssessListAdapter(Context context, List<JobCircleMyAssess> assessList) {
		this.assessList = assessList;
		this.context = context;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the two values returned by getItemViewType, so a recycled convertView always
		// has the layout of its own row type.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Divider rows are type 0 and content rows are type 1.
		return "-1".equals(getItem(position).getRowId()) ? 0 : 1;
	}
	
	@Override
	public int getCount() {
		return assessList.size();
	}

	@Override
	public JobCircleMyAssess getItem(int position) {
		return assessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    final JobCircleMyAssess myAssess = getItem(position);
	    View view = convertView;
	    //rowId为-1表示是一个分割区域
	    if("-1".equals(myAssess.getRowId())){
	    	// Relies on the view type, so any convertView given here is already a divider layout.
	    	view = getDivideArea(convertView);
	    }else{
	    	final ViewHolder holder;
		    if (view == null) {
		        LayoutInflater inflater = LayoutInflater.from(context);
		        view = inflater.inflate(R.layout.job_myassess_list_item_content, null);
		        holder = new ViewHolder();
		        
		        holder.comment = (IMTextView) view.findViewById(R.id.comment);
		        holder.head = (CircleHeaderImageView) view.findViewById(R.id.head);
		        holder.name = (IMTextView) view.findViewById(R.id.name);
		        holder.sortid = (IMTextView) view.findViewById(R.id.sortid);
		        holder.image = (IMImageView) view.findViewById(R.id.image);
		        holder.praise = (IMImageView) view.findViewById(R.id.praise);
		        holder.dividedLine = (IMView) view.findViewById(R.id.divided_line);
		        view.setTag(holder);
		    }else {  
		        holder = (ViewHolder) view.getTag();  
		    }  

		    // 头像为空或为-1时显示默认头像
		    if (!"-1".equals(myAssess.getHeadimage()) && !TextUtils.isEmpty(myAssess.getHeadimage())) {
		        ImageLoader.getInstance().displayImage(myAssess.getHeadimage(), holder.head);
		    } else {
		        holder.head.setImageResource(R.drawable.boss_header_image);
		    }
	
		    holder.name.setText(myAssess.getFromname());
		    // Type 0 shows the fixed text "赞了你" with the praise icon visible; type 1 shows the
		    // comment text and hides the icon.
		    switch (myAssess.getType()) {
	                case 0:
	                       holder.comment.setText("赞了你");
	                       holder.praise.setVisibility(View.VISIBLE);
	                       break;
	                case 1:
	                       holder.comment.setText(myAssess.getComment());
	                       holder.praise.setVisibility(View.GONE);
	                       break;
	             }
		    holder.sortid.setText(sdf.format(myAssess.getSortid()));
		    if (TextUtils.isEmpty(myAssess.getImage())) {
			    // INVISIBLE rather than GONE keeps the thumbnail's space, so row layout stays the
			    // same with or without an image.
			    holder.image.setVisibility(View.INVISIBLE);  
		    } else {
		    	holder.image.setVisibility(View.VISIBLE);  
			    // Every "big" in the path becomes "tiny" and the cached host is put in front, so
			    // "a/big/1.jpg" becomes host plus "a/tiny/1.jpg".
			    String strImage = myAssess.getImage().replace("big", "tiny");
			    strImage = getTargetDownloadUrl() + strImage;
			    ImageLoader.getInstance().displayImage(strImage, holder.image);
		    }
		    holder.head.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// Identity "1" opens the non-friend screen with uid and name. Otherwise an
		        	// empty head image string opens the no-data screen with no extras, and
		        	// anything else, null included, opens the user info screen.
		        	if("1".equals(myAssess.getIdentity())){  //identity为1 ====》跳转非朋友面板
		        		Intent intent = new Intent(context, NotFriendUserInfoActivity.class);
			    		intent.putExtra("uid", myAssess.getFromuid());
			    		intent.putExtra("name", myAssess.getFromname());
				    	context.startActivity(intent);	
		        	}else{
	                	if("".equals(myAssess.getHeadimage())){  //若头像为空则跳转数据为空用户面板
		        			Intent intent = new Intent(context, NodataUserInfoActivity.class);
					    	context.startActivity(intent);	
		        		}else{
		        			Intent intent = new Intent(context, UserInfoActivity.class);
				    		intent.putExtra("uid", myAssess.getFromuid());
				    		intent.putExtra("name", myAssess.getFromname());
					    	context.startActivity(intent);	
		        		}
		        	}
		        }
		    });
	    }
	    return view;
	}

	/**
	 * Returns a convertView as is, since only divider views are handed back for type 0.
	 */
	public View getDivideArea(View convertView){
        if (convertView == null) {
        	LayoutInflater inflater = LayoutInflater.from(context);
        	convertView = inflater.inflate(R.layout.job_myassess_list_item_divide, null);
        }
        return convertView;
	}
	class ViewHolder {
	    /** 内容 */
	    IMTextView comment;
	    /** 头像 */
	    CircleHeaderImageView head;
	    /** 朋友的name */
	    IMTextView name;
	    /** 评论时间 */
	    IMTextView sortid;
	    /** 图片 */
	    IMImageView image;
	    /** 点赞 */
	    IMImageView praise;
	    /** 分割线 */
	   IMView dividedLine;

	}

	/**
	 * An empty value means no host has been picked yet; once set, it holds for the life of the
	 * process.
	 */
	private static String targetDownloadUrl = "";

	/**
	 * 获取图片下载服务器地址
	 * @return
	 */
	public static String getTargetDownloadUrl() {
		if (TextUtils.isEmpty(targetDownloadUrl)) {
			targetDownloadUrl = DOWNLOAD_SERVER_URL();
		}
		return targetDownloadUrl;
	}
	
	public static final String DOWNLOAD_SERVER_URL(){
		String []arr = {"http://pic1.imagecdn.example","http://pic2.imagecdn.example","http://pic3.imagecdn.example",
				"http://pic4.imagecdn.example","http://pic5.imagecdn.example","http://pic6.imagecdn.example",
				"http://pic7.imagecdn.example","http://pic8.imagecdn.example"};
		// Math.random() is in [0, 1), so multiplying by 8 and truncating gives an index from 0 to
		// 7, covering all eight hosts.
		return arr[(int)(Math.random() * 8)];
	}
}

/*
 * Fills the rows of an Android list with matched-job details, one MatchJobDetailItem per row.
 * getView inflates a row layout when needed and caches its child views in a Holder kept as the
 * view's tag. It then binds the name, time, distance, position address, generated base-info rows,
 * company fields and HTML descriptions. Both address areas open MapPointActivity on click, but
 * only when their latitude and longitude parse to values not near zero, and the same test decides
 * whether their map icons show. Each bind collapses the company address and description, and the
 * company arrow in that row toggles them open and closed.
 */
package com.dortefen.peipei.job.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.DensityUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.view.activity.MapPointActivity;
import com.dortefen.peipei.job.model.JobDetailBaseInfoItem;
import com.dortefen.peipei.job.model.MatchJobDetailItem;

import java.util.ArrayList;

public class MatchDetailJobAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This holds the same list reference the caller passed in or set. getCount, getItem and
	 * getView read it directly, so a null list makes getCount throw.
	 */
	private ArrayList<MatchJobDetailItem> mArrayList;

	public ArrayList<MatchJobDetailItem> getArrayList() {
		return mArrayList;
	}

	/**
	 * This only swaps the reference. The list does not redraw until BaseAdapter's
	 * notifyDataSetChanged is called.
	 */
	public void setArrayList(ArrayList<MatchJobDetailItem> arrayList) {
		this.mArrayList = arrayList;
	}

    public MatchDetailJobAdapter(Context context,
			ArrayList<MatchJobDetailItem> arrayList) {
		this.mContext = context;
		this.mArrayList = arrayList;
		// setupCustomAnimations reads its appearing and disappearing durations from this default
		// transition.
		mTransitioner = new LayoutTransition();
	}

	public int getCount() {
		return mArrayList.size();
	}

	public Object getItem(int pos) {
		return mArrayList.get(pos);
	}

	/**
	 * The id is just the position, so an id does not follow its item when the list changes order
	 * or size.
	 */
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * BaseAdapter's default gives a single view type, so any recycled view offered to getView
	 * comes from this same adapter's rows.
	 */
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	/**
	 * Every position returns BaseAdapter's default type, 0.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	private LayoutTransition mTransitioner;

	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int pos, View view, ViewGroup group) {
		final MatchJobDetailItem item = mArrayList.get(pos);
		// A null entry fails fast with a message rather than binding an empty row.
		if (item == null) {
			throw new NullPointerException("no item entity");
		}
		final Holder holder;
		// A fresh row is inflated when there is nothing to recycle or when the recycled view is a
		// RelativeLayout. Any other recycled view is assumed to carry the Holder tag set below.
		if (view == null || view instanceof RelativeLayout) {
			// Inflating with a null root means the root's layout attributes are not applied
			// against the list.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.match_job_detail_list_item_new, null);
			holder = new Holder();
			holder.mName = (IMTextView) view.findViewById(R.id.name);
			holder.mDistance = (IMTextView) view.findViewById(R.id.distance);
			holder.mTime = (IMTextView) view.findViewById(R.id.time);
			holder.mPositionAddressLayout = (IMRelativeLayout) view
					.findViewById(R.id.address_rl);
			holder.mPositionAddress = (IMTextView) view
					.findViewById(R.id.address);
			holder.mPositionAddressArrow = (IMImageView) view
					.findViewById(R.id.addressArrow);
			holder.mPositionAddressPic = (IMImageView) view
					.findViewById(R.id.addressImage);
			holder.mPositionBaseInfoLayout = (IMLinearLayout) view
					.findViewById(R.id.base_info_ll);
			holder.mCompanyLayout = (IMLinearLayout) view
					.findViewById(R.id.company_layout);
			holder.mCompanyName = (IMTextView) view
					.findViewById(R.id.company_name);
			holder.mCompanyLabel = (IMTextView) view.findViewById(R.id.label);
			holder.mCompanyAlias = (IMTextView) view
					.findViewById(R.id.company_alias);
			holder.mCompanyScale = (IMTextView) view.findViewById(R.id.scale);
			holder.mCompanyIndustry = (IMTextView) view
					.findViewById(R.id.industry);
			holder.mCompanyNature = (IMTextView) view.findViewById(R.id.nature);
			holder.mCompanyAddressLayout = (IMRelativeLayout) view
					.findViewById(R.id.company_address_ll);
			holder.mCompanyAddress = (IMTextView) view
					.findViewById(R.id.company_address);
			holder.mCompanyAddressArrow = (IMImageView) view
					.findViewById(R.id.company_addressArrow);
			holder.mCompanyAddressPic = (IMImageView) view
					.findViewById(R.id.company_addressImage);
			holder.mCompanyDescLayout = (IMLinearLayout) view
					.findViewById(R.id.company_desc_ll);
			holder.mCompanyDesc = (IMTextView) view
					.findViewById(R.id.company_desc);
			holder.mPositionDescLayout = (IMLinearLayout) view
					.findViewById(R.id.position_desc_ll);
			holder.mPositionDesc = (IMTextView) view
					.findViewById(R.id.position_desc);
			holder.mCompanyArrow = (IMLinearLayout) view
					.findViewById(R.id.company_arrow_layout);
			holder.mCompanyArrowIcon = (IMImageView) view
					.findViewById(R.id.company_arrow_icon);
			// Storing the Holder lets a later bind of this recycled view skip every findViewById.
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		// Both branches set visibility because a recycled row may still carry the state of an
		// earlier item.
		if (StringUtils.isEmpty(item.getName())) {
			holder.mName.setVisibility(View.GONE);
		} else {
			holder.mName.setText(item.getName());
			holder.mName.setVisibility(View.VISIBLE);
		}

		holder.mTime.setText(item.getTime());
		holder.mDistance.setText(item.getDistance());
		// 点击 地址旁的区域
		holder.mPositionAddressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures this row's final item and checks it again at click time.
				// For example, latitude "0.0" with longitude "116.4" fails the near-zero test and
				// the click does nothing.
				if (StringUtils.isEmpty(item.getPosition_latitude())
						|| StringUtils.isEmpty(item.getPosition_longitude())) {
					return;
				}

				try {
					Double longitude = Double.parseDouble(item
							.getPosition_longitude());
					Double latitude = Double.parseDouble(item
							.getPosition_latitude());
					if (Math.abs(longitude) < 0.00001
							|| Math.abs(latitude) < 0.00001) {
						return;
					}
					Intent intent = new Intent(mContext, MapPointActivity.class);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);
					intent.putExtra("text", item.getPosition_address());
					intent.putExtra("from_type",
							MapPointActivity.FROM_TYPE_MATCH_JOB);
					mContext.startActivity(intent);
				} catch (NumberFormatException e) {
					// A malformed coordinate is logged, and the click is then ignored without
					// opening the map.
					e.printStackTrace();
				}
			}
		});
		holder.mPositionAddress.setText(item.getPosition_address());
		// 职位地址的地图标识
		if (StringUtils.isEmpty(item.getPosition_latitude())
				|| StringUtils.isEmpty(item.getPosition_longitude())) {
			holder.mPositionAddressPic.setVisibility(View.INVISIBLE);
			holder.mPositionAddressArrow.setVisibility(View.INVISIBLE);
		} else {
			// The test here matches the click handler above, so the map icon and arrow are visible
			// exactly when a click would open the map. INVISIBLE rather than GONE keeps their
			// space in the layout.
			try {
				Double longitude = Double
						.parseDouble(item.getPosition_longitude());
				Double latitude = Double.parseDouble(item.getPosition_latitude());
				if (Math.abs(longitude) < 0.00001
						|| Math.abs(latitude) < 0.00001) {
					holder.mPositionAddressPic.setVisibility(View.INVISIBLE);
					holder.mPositionAddressArrow.setVisibility(View.INVISIBLE);
				} else {
					holder.mPositionAddressPic.setVisibility(View.VISIBLE);
					holder.mPositionAddressArrow.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				holder.mPositionAddressPic.setVisibility(View.INVISIBLE);
				holder.mPositionAddressArrow.setVisibility(View.INVISIBLE);
			}
		}
		// 设置职位的基本信息
		final ArrayList<JobDetailBaseInfoItem> base_infos = item
				.getJobBaseinfos();
		// A null list hides the block, while an empty list clears it and shows it with no rows.
		if (base_infos == null) {
			holder.mPositionBaseInfoLayout.setVisibility(View.GONE);
		} else {
			// Clearing first drops rows added when this recycled view showed another item, so rows
			// do not pile up.
			holder.mPositionBaseInfoLayout.removeAllViewsInLayout();
			int base_info_length = base_infos.size();
			for (int i = 0; i < base_info_length; i++) {
				JobDetailBaseInfoItem base_item = base_infos.get(i);
				IMLinearLayout base_info_item_layout = new IMLinearLayout(
						mContext);
				base_info_item_layout.setOrientation(LinearLayout.HORIZONTAL);
				RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				base_info_item_layout.setLayoutParams(layout_params);
				IMTextView title = new IMTextView(mContext);
				title.setText(base_item.getTitle());
				// The title uses 16dp grey text (opaque ARGB 0xff999999) with a 7dp top margin.
				// The content below it uses darker 0xff333333 text with a 15dp left margin and a
				// 7dp top margin.
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				title.setTextColor(0xff999999);
				LinearLayout.LayoutParams title_layout_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				title_layout_params.setMargins(0,
						DensityUtil.dip2px(mContext, 7), 0, 0);
				title.setLayoutParams(title_layout_params);
				base_info_item_layout.addView(title);
				IMTextView content = new IMTextView(mContext);
				content.setText(base_item.getContent());
				content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				content.setTextColor(0xff333333);
				LinearLayout.LayoutParams content_layout_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				content_layout_params.setMargins(
						DensityUtil.dip2px(mContext, 15),
						DensityUtil.dip2px(mContext, 7), 0, 0);
				content.setLayoutParams(content_layout_params);
				base_info_item_layout.addView(content);
				holder.mPositionBaseInfoLayout.addView(base_info_item_layout);
			}
			holder.mPositionBaseInfoLayout.setVisibility(View.VISIBLE);
		}

		// 设置公司信息
		holder.mCompanyName.setText(item.getCompany_name());
		// The label is hidden when empty and the name is always set, even to an empty value.
		if (StringUtils.isEmpty(item.getCompany_label())) {
			holder.mCompanyLabel.setVisibility(View.GONE);
		} else {
			holder.mCompanyLabel.setText(item.getCompany_label());
			holder.mCompanyLabel.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isEmpty(item.getCompany_alias())) {
			holder.mCompanyAlias.setVisibility(View.GONE);
		} else {
			holder.mCompanyAlias.setVisibility(View.VISIBLE);
			// The alias is wrapped in parentheses, so an alias of "ABC" is shown as "(ABC)".
			holder.mCompanyAlias.setText("(" + item.getCompany_alias() + ")");
		}
		// setting the company size data
		if (!StringUtils.isEmpty(item.getCompany_size())) {
			// Empty size, nature and industry values are written as "" so a recycled row shows
			// none of the previous item's values.
			holder.mCompanyScale.setText(item.getCompany_size());
		} else {
			holder.mCompanyScale.setText("");
		}
		if (!StringUtils.isEmpty(item.getCompany_nature())) {
			holder.mCompanyNature.setText(item.getCompany_nature());
		} else {
			holder.mCompanyNature.setText("");
		}
		if (!StringUtils.isEmpty(item.getCompany_business())) {
			holder.mCompanyIndustry.setText(item.getCompany_business());
		} else {
			holder.mCompanyIndustry.setText("");
		}
		// Every bind starts the company address collapsed, whatever state the recycled row was in.
		// The mCompanyArrow listener below opens it again.
		holder.mCompanyAddressLayout.setVisibility(View.GONE);
		holder.mCompanyAddressLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This applies the same empty, near-zero and parse-failure rules as the
						// position address, but to the company coordinates and address text.
						if (StringUtils.isEmpty(item.getCompany_latitude())
								|| StringUtils.isEmpty(item
										.getCompany_longitude())) {
							return;
						}

						try {
							Double longitude = Double.parseDouble(item
									.getCompany_longitude());
							Double latitude = Double.parseDouble(item
									.getCompany_latitude());

							if (Math.abs(longitude) < 0.00001
									|| Math.abs(latitude) < 0.00001) {
								return;
							}

							Intent intent = new Intent(mContext,
									MapPointActivity.class);
							intent.putExtra("longitude", longitude);
							intent.putExtra("latitude", latitude);
							intent.putExtra("text", item.getCompany_address());
							intent.putExtra("from_type",
									MapPointActivity.FROM_TYPE_MATCH_JOB);
							mContext.startActivity(intent);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				});
		if (!StringUtils.isEmpty(item.getCompany_address())) {
			holder.mCompanyAddress.setText(item.getCompany_address());
		} else {
			holder.mCompanyAddress.setText("");
		}
		// The icon is shown only when a click on the company address would launch the map.
		if (StringUtils.isEmpty(item.getCompany_latitude())
				|| StringUtils.isEmpty(item.getCompany_longitude())) {
			holder.mCompanyAddressPic.setVisibility(View.INVISIBLE);
			holder.mCompanyAddressArrow.setVisibility(View.INVISIBLE);
		} else {
			try {
				Double longitude = Double.parseDouble(item
						.getCompany_longitude());
				Double latitude = Double.parseDouble(item.getCompany_latitude());

				if (Math.abs(longitude) < 0.00001
						|| Math.abs(latitude) < 0.00001) {
					holder.mCompanyAddressPic.setVisibility(View.INVISIBLE);
					holder.mCompanyAddressArrow.setVisibility(View.INVISIBLE);
				} else {
					holder.mCompanyAddressPic.setVisibility(View.VISIBLE);
					holder.mCompanyAddressArrow.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				holder.mCompanyAddressPic.setVisibility(View.INVISIBLE);
				holder.mCompanyAddressArrow.setVisibility(View.INVISIBLE);
			}
		}
		// The description starts collapsed as well, in step with the address layout above.
		holder.mCompanyDescLayout.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(item.getCompany_description())) {
			// Html.fromHtml renders markup in the description as styled text instead of showing
			// raw tags.
			holder.mCompanyDesc.setText(Html.fromHtml(item
					.getCompany_description()));
		} else {
			holder.mCompanyDesc.setText("");
		}
		if (!StringUtils.isEmpty(item.getPosition_description())) {
			holder.mPositionDesc.setText(Html.fromHtml(item
					.getPosition_description()));
		} else {
			holder.mPositionDesc.setText("");
		}

		// Toggles the expanded company address and description
		holder.mCompanyArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Visibility of the address layout decides the direction of the toggle. The
				// description layout always changes with it, so the two stay in step, and the icon
				// switches between down and up arrows.
				if (holder.mCompanyAddressLayout.getVisibility() == View.VISIBLE) {
					holder.mCompanyAddressLayout.setVisibility(View.GONE);
					holder.mCompanyDescLayout.setVisibility(View.GONE);
					holder.mCompanyArrowIcon.setImageResource(R.drawable.job_circle_downarrow_red);
				} else {
					holder.mCompanyAddressLayout.setVisibility(View.VISIBLE);
					holder.mCompanyDescLayout.setVisibility(View.VISIBLE);
					holder.mCompanyArrowIcon.setImageResource(R.drawable.job_circle_uparrow);
				}
			}
		});

		// This is the same view that was recycled or inflated, with its Holder tag already
		// attached.
		return view;
	}

	/**
	 * This builds Y-scale animators, 0 to 1 for views appearing and 1 to 0 for views disappearing,
	 * and installs them on the given transitioner. They are created with a null target, and the
	 * end listeners cast whatever target the animator holds when it finishes to View.
	 */
	private void setupCustomAnimations(LayoutTransition transitioner) {
		ObjectAnimator appearingAnim = ObjectAnimator.ofFloat(null, "ScaleY",
				0f, 1f);
		appearingAnim
				.setDuration(mTransitioner
						.getDuration(LayoutTransition.APPEARING));
		transitioner.setAnimator(LayoutTransition.APPEARING, appearingAnim);
		appearingAnim.addListener(new AnimatorListenerAdapter() {
			// This pins the scale to exactly 1 when the appearing animation ends.
			public void onAnimationEnd(Animator anim) {
				((View)((ObjectAnimator)anim).getTarget()).setScaleY(1f);
			}
		});

		ObjectAnimator disappearingAnim = ObjectAnimator.ofFloat(null,
				"ScaleY", 1f, 0f);
		disappearingAnim.setDuration(mTransitioner
				.getDuration(LayoutTransition.DISAPPEARING));
		transitioner.setAnimator(LayoutTransition.DISAPPEARING,
				disappearingAnim);
		disappearingAnim.addListener(new AnimatorListenerAdapter() {
			// A disappearing view is left at scale 0 when its animation ends.
			public void onAnimationEnd(Animator anim) {
				((View)((ObjectAnimator) anim).getTarget()).setScaleY(0f);
			}
		});
	}

	/**
	 * Each inflated row gets one Holder, filled once in getView and found again through the view
	 * tag on reuse. The click listeners close over it to reach the views of their own row.
	 */
	private class Holder {
		IMTextView  mName;
		IMTextView  mDistance;
		IMTextView  mTime;
		IMTextView  mPositionAddress;
		IMImageView mPositionAddressArrow;
		IMImageView mPositionAddressPic;
		IMImageView mCompanyAddressArrow;
		IMImageView mCompanyAddressPic;
		IMRelativeLayout mPositionAddressLayout;
		IMRelativeLayout mCompanyAddressLayout;
		IMLinearLayout mPositionBaseInfoLayout;
		IMLinearLayout mCompanyLayout;
		IMTextView  mCompanyName;
		IMTextView  mCompanyLabel;
		IMTextView  mCompanyAlias;
		IMTextView  mCompanyScale;
		IMTextView  mCompanyIndustry;
		IMTextView  mCompanyNature;
		IMTextView  mCompanyAddress;
		IMLinearLayout mCompanyDescLayout;
		IMTextView  mCompanyDesc;
		IMLinearLayout mPositionDescLayout;
		IMTextView  mPositionDesc;
		IMLinearLayout mCompanyArrow;
		IMImageView mCompanyArrowIcon;
	}
}

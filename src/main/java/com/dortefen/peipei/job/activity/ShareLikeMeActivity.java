/*
 * Shows the current user how many people liked them and lets them share that as a link or a
 * generated poster. initData reads the count and an optional tip from the intent, has
 * chooseTipText pick the final tip from the user's sex, avatar and count, and builds the ShareInfo
 * title, content, image and link. initViews must run after initData because it renders that same
 * tip and avatar. Both clickable views open PTShareFragment, and the share listeners read the link
 * through getShareInfo and request the poster through drawPoster, which stacks pictures and texts
 * onto a ShareImageGenerator.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.share.model.SharePicture;
import com.dortefen.peipei.common.share.model.SharePicture.Type;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.activity.PTShareFragment;
import com.dortefen.peipei.common.share.model.OnClickSharePlatform;
import com.dortefen.peipei.proguard.ShareOutcomeListener;
import com.dortefen.peipei.common.share.ShareImageGenerator;
import com.dortefen.peipei.common.share.model.ShareInfo;
import com.dortefen.peipei.common.share.model.ShareText;
import com.dortefen.peipei.common.utils.HeadUtils;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.proguard.ShareCallbackImpl;
import com.dortefen.peipei.proguard.ShareListenerImpl;
import com.dortefen.peipei.proguard.SharePosterListener;

import java.util.Random;

public class ShareLikeMeActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener {
	private IMHeadBar headBar;
	private IMImageView shareImage;
	private SimpleDraweeView headPortrait;
	private TextView likeMeText;
	private IMButton shareButton;
	// 喜欢我的人数
	private int likeMeNum;
	// 提示文案，#前为主标题，#后为副标题，*处填入人数
	private String description;
	//头像
	private Uri iconUri;
	// 分享的内容
	private ShareInfo shareInfo;
	/**
	 * Both helpers are built around this activity and reach its private share info and poster
	 * drawing through the static accessors below.
	 */
	private OnClickSharePlatform shareCallback = new ShareCallbackImpl(this);
	private ShareOutcomeListener shareListener = new ShareListenerImpl(this);
	private ShareImageGenerator imageComposer;
	private String sex;

	/**
	 * Static accessors that give the share listeners the private share info and the poster drawing.
	 */
	public static ShareInfo getShareInfo(ShareLikeMeActivity activity) {
		return activity.shareInfo;
	}

	public static void drawPoster(ShareLikeMeActivity activity, ShareImageGenerator.OnShareImageListener callback) {
		activity.drawShareImage(callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_like_me);
		initData();
		initViews();
	}

	private void initData() {
		final Intent intent = getIntent();
		if (intent != null
				&& !StringUtils.isEmpty(intent.getStringExtra("description"))) {
			description = intent.getStringExtra("description");
		}
		if (intent != null) {
			likeMeNum = intent.getIntExtra("likeMeNum", 0);
		}
		if (User.getInstance().getUserInfo() != null) {
			sex = User.getInstance().getUserInfo().sex;
		} else {
			// "-1" matches neither "1" nor "0", so every sex check below takes its fallback
			// branch.
			sex = "-1";
		}
		// Must run before the ShareInfo is built, since it replaces description, which the title
		// and content are cut from.
		chooseTipText();
		StringBuilder sb = new StringBuilder();
		sb.append("http://app.example/mobile/static/htmlDir/beixihuan.html");
		shareInfo = new ShareInfo();
		// The title comes from the text before '#' with each '*' replaced by the count, and the
		// content is everything after the first '#'.
		shareInfo.setTitle(description.substring(0, description.indexOf("#") - 1)
				.replace("*", String.valueOf(likeMeNum)));
		shareInfo.setContent(description.substring(description.indexOf("#") + 1));
		// Without user info the link is the bare page with no query string, and the image URL is
		// left unset.
		if (User.getInstance() != null && User.getInstance().getUserInfo() != null) {
			sb.append("?uid=" + User.getInstance().getUserInfo().uid);

			String iconCompressFull = HeadUtils.getSizedUrl(
					User.getInstance().getUserInfo().icon, 2);
			// Taken when the sized avatar URL is empty: a default picture by sex goes into both
			// the share image and the link's pic parameter, and an unknown sex gets an empty sex
			// value.
			if (!StringUtils.isNotEmpty((CharSequence) iconCompressFull)) {
				if (sex.equals("1")) {
					shareInfo
							.setImageUrl(HeadUtils
									.getSizedUrl("http://app.example/mobile/static/picDir/beixihuanfenxiangnan.png",
											1));
					sb.append("&pic=http://app.example/mobile/static/picDir/beixihuanfenxiangnan.png");
					sb.append("&sex=" + sex);
				} else if (sex.equals("0")) {
					shareInfo
							.setImageUrl(HeadUtils
									.getSizedUrl("http://app.example/mobile/static/picDir/beixihuanfenxiangnv.png",
											1));
					sb.append("&pic=http://app.example/mobile/static/picDir/beixihuanfenxiangnv.png");
					sb.append("&sex=" + sex);
				} else {
					shareInfo
							.setImageUrl(HeadUtils
									.getSizedUrl("http://app.example/mobile/static/picDir/beixihuanfenxiangnan.png",
											1));
					sb.append("&pic=http://app.example/mobile/static/picDir/beixihuanfenxiangnan.png");
					sb.append("&sex=");
				}
			} else {
				shareInfo.setImageUrl(iconCompressFull);
				sb.append("&pic=" + iconCompressFull);
				sb.append("&sex=" + sex);
			}
			// The link then ends in a form like "?uid=42&pic=...&sex=1&likeCount=5".
			sb.append("&likeCount=" + likeMeNum);
		}
		shareInfo.setUrl(sb.toString());
		Logger.log("ShareURL", shareInfo.getUrl());
	}

	/**
	 * Tips are chosen only for a user with an avatar and sex "1" or "0"; without an avatar the
	 * no-icon text is used, and an unknown sex or missing user info gets the failed text. The
	 * chosen arrays need at least 12 entries, because counts of 4 or more read indices 4 to 11.
	 */
	public void chooseTipText() {
		String[] tipText = null;
		UserInfo userInfo = User.getInstance().getUserInfo();
		if (userInfo != null) {
			if (!StringUtils.isEmpty(userInfo.icon)) {
				iconUri = Uri.parse(userInfo.icon);
				if (sex.equals("1")) {
					tipText = getResources()
							.getStringArray(R.array.like_me_tips_man);
				} else if (sex.equals("0")) {
					tipText = getResources().getStringArray(
							R.array.like_me_tips_woman);
				} else {
					description = getResources().getString(
							R.string.share_like_me_failed);
				}
			} else {
				if (sex.equals("1")) {
					iconUri = Uri.parse("res://com.dortefen.peipei/"
							+ R.drawable.default_part_photo_man_normal);
					description = getResources().getString(
							R.string.share_like_me_no_icon);
				} else if (sex.equals("0")) {
					iconUri = Uri.parse("res://com.dortefen.peipei/"
							+ R.drawable.default_part_photo_woman_normal);
					description = getResources().getString(
							R.string.share_like_me_no_icon);
				} else {
					description = getResources().getString(
							R.string.share_like_me_failed);
				}
			}
		} else {
			description = getResources().getString(R.string.share_like_me_failed);
		}
		if (tipText != null) {
			if (likeMeNum == 0) {
				description = tipText[0];
			} else if (likeMeNum == 1) {
				description = tipText[1];
			} else if (likeMeNum == 2) {
				description = tipText[2];
			} else if (likeMeNum == 3) {
				description = tipText[3];
			} else if (likeMeNum >= 4) {
				// 0-7
				int random = new Random().nextInt() % 8;
				{
					// Flipping the sign maps both -k and k to the same index, and 0 stays 0.
					if (random <= 0) {
						random = -random;
					}
					// 4-11
					random += 4;
				}
				description = tipText[random];
			}
		}
	}

	private void initViews() {
		headBar = (IMHeadBar) findViewById(R.id.like_me_head_bar);
		headBar.setOnBackClickListener(this);
		shareImage = (IMImageView) findViewById(R.id.share_like_me_iv);
		shareImage.setOnClickListener(this);
		headPortrait = (SimpleDraweeView) findViewById(R.id.head_portrait);
		headPortrait.setImageURI(iconUri);
		likeMeText = (TextView) findViewById(R.id.like_me_text);
		// Each '#' becomes a line break and each '*' the count in a font colour, so "A*B#C" with a
		// count of 5 shows A5B on one line and C on the next.
		String descriptionFormate = description.replace("#", "<br></br>")
				.replace("*",
						"<font color='#fc655e'>"
								+ String.valueOf(likeMeNum) + "</font>");
		likeMeText.setText(Html.fromHtml(descriptionFormate));
		shareButton = (IMButton) findViewById(R.id.like_me_share_button);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.share_like_me_iv:
			Logger.trackEvent("pp_beixihuanshare2_click");
			showShareDialog();
			break;
		case R.id.like_me_share_button:
			Logger.trackEvent("pp_beixihuanshare1_click");
			showShareDialog();
			break;
		}
	}

	private void showShareDialog() {
		// With any piece missing, a tap does nothing.
		if (shareInfo != null && shareCallback != null && shareListener != null) {
			PTShareFragment shareFragment = new PTShareFragment();
			shareFragment.show(getSupportFragmentManager(), shareCallback,
					shareListener);
		}
	}

	/**
	 * Stacks pictures and texts onto the generator in a fixed order on a 748 by 1375 canvas, then
	 * starts the build. The generator is created on the first call and reused on later ones, and
	 * the busy state set here is handed to no code in this method to clear.
	 */
	private void drawShareImage(final ShareImageGenerator.OnShareImageListener callback) {
		setOnBusy(true);
		if (imageComposer == null) {
			imageComposer = new ShareImageGenerator(this);
		}
		// 添加背景样式
		SharePicture bg = new SharePicture();
		bg.url = "res://com.dortefen.peipei/" + R.drawable.share_like_me_bg;
		bg.width = 748;
		bg.height = 1375;
		bg.type = Type.BG;
		imageComposer.addPicture(bg);

		// 添加Logo
		SharePicture bg2 = new SharePicture();
		bg2.url = "res://com.dortefen.peipei/" + R.drawable.small_logo;
		bg2.width = 748;
		bg2.height = 375;
		bg2.startDrawY = 1000;
		bg2.type = Type.NORMAL;
		imageComposer.addPicture(bg2);

		// 添加主标题
		final String tip;
		// The main title is the text before the first '#'. When it holds a '*', it is split there
		// and the count is drawn as a separate, larger text.
		tip = (String) description.subSequence(0, description.indexOf('#'));
		int indexOfStar = tip.indexOf("*");
		if (indexOfStar == -1) {
			String realText = tip.replace("#", "");
			ShareText content = new ShareText();
			content.text = realText;
			content.startDrawY = 830;
			content.textSize = 30;
			content.textColor = 0xffd5d5d5;
			imageComposer.addText(content);
		} else {
			String first = tip.substring(0, indexOfStar);
			String second = tip.substring(indexOfStar + 1);
			ShareText content = new ShareText();
			// The run of spaces keeps a gap in the text where the separately drawn count will sit.
			content.text = first + "            " + second;
			content.startDrawY = 830;
			content.startDrawX = 210;
			content.textSize = 30;
			content.textColor = 0xffd5d5d5;
			imageComposer.addText(content);

			ShareText numberContent = new ShareText();
			numberContent.text = "     " + String.valueOf(likeMeNum)
					+ "               ";
			numberContent.startDrawY = 830;
			// Places the count after the first text, at 210 plus whatever width that ShareText
			// carries once it has been added.
			numberContent.startDrawX = content.width + 210;
			numberContent.textSize = 36;
			numberContent.textColor = 0xfffc655e;
			imageComposer.addText(numberContent);
		}

		// 添加子标题
		String tip2 = (String) description.subSequence(
				description.indexOf('#'), description.length());
		final String tip22 = tip2.replace("#", "");
		ShareText content1 = new ShareText();
		content1.text = tip22;
		content1.startDrawY = 879;
		content1.textSize = 30;
		content1.textColor = 0xffd5d5d5;
		imageComposer.addText(content1);

		// 添加二维码
		SharePicture qr = new SharePicture();
		// The QR picture carries the share link built in initData, so scanning it opens the same
		// page as the shared link.
		qr.url = shareInfo.getUrl();
		qr.width = 320;
		qr.height = 320;
		// Centres the code on the 748-wide canvas: (748 - 320) / 2 = 214.
		qr.startDrawX = (748 - qr.width) / 2;
		qr.startDrawY = 1000;
		qr.type = SharePicture.Type.QR;
		imageComposer.addPicture(qr);

		ShareText content3 = new ShareText();
		content3.text = "长按看看附近有多少人喜欢你";
		content3.startDrawY = 1320;
		content3.textSize = 26;
		content3.textColor = 0xff333333;
		imageComposer.addText(content3);

		ShareText content4 = new ShareText();
		content4.text = "偷偷告诉你，来友缘，脱单更快更容易~";
		content4.startDrawY = 1355;
		content4.textSize = 22;
		content4.textColor = 0xff999999;
		imageComposer.addText(content4);

		// The avatar frame and the round avatar are drawn only when user info exists; otherwise
		// the poster has no avatar.
		if (User.getInstance() != null && User.getInstance().getUserInfo() != null) {
			// 添加头像边框
			SharePicture iconBg = new SharePicture();
			iconBg.url = "res://com.dortefen.peipei/" + R.drawable.icon_about_wb;
			iconBg.width = 652;
			iconBg.height = 560;
			iconBg.startDrawX = 71;
			iconBg.startDrawY = 55;
			iconBg.type = Type.NORMAL;
			imageComposer.addPicture(iconBg);

			// 添加缩略图,并且设置为圆角
			SharePicture thumb = new SharePicture();
			// With no avatar, it falls back to the same sex-based default pictures used for the
			// share image, with the male picture for an unknown sex.
			if (User.getInstance().getUserInfo() != null
					&& User.getInstance().getUserInfo().icon != null
					&& !User.getInstance().getUserInfo().icon.equals("")) {
				thumb.url = HeadUtils.getSizedUrl(User.getInstance().getUserInfo().icon,
						1);
			} else {
				if (sex.equals("1")) {
					thumb.url = HeadUtils
							.getSizedUrl("http://app.example/mobile/static/picDir/beixihuanfenxiangnan.png",
									1);
				} else if (sex.equals("0")) {
					thumb.url = HeadUtils
							.getSizedUrl("http://app.example/mobile/static/picDir/beixihuanfenxiangnv.png",
									1);
				} else {
					thumb.url = HeadUtils
							.getSizedUrl("http://app.example/mobile/static/picDir/beixihuanfenxiangnan.png",
									1);
				}
			}
			Log.d("ShareLikeMeActivity Url", thumb.url);
			thumb.width = 390;
			thumb.height = 390;
			// Centres the avatar: (748 - 390) / 2 = 179.
			thumb.startDrawX = (748 - thumb.width) / 2;
			thumb.startDrawY = 168;
			thumb.type = Type.CIRCLE;
			imageComposer.addPicture(thumb);
		}
		// The listener receives the caller's callback, and build() runs only after every layer has
		// been added.
		imageComposer.setListener(new SharePosterListener(this, callback));
		imageComposer.build();
	}
}

/*
 * Picks default head images by a sex code, rewrites head-picture URLs between big, small and tiny
 * path variants, and opens a user's profile screen. getNewIconUrl dispatches on a PIC_TYPE
 * constant to one of three private rewriters, which share one shape. Only http or https URLs are
 * touched. A plain /userauth/pp/ URL gains a size folder, and an existing size folder under
 * /userauth/pp/ is swapped. In /bidding/big/ or /p1/big/ URLs, the other size segments are
 * replaced. Both open helpers end in gotoUserInfoActivity, which chooses between the viewer's own
 * page and another user's page.
 */
package com.dortefen.peipei.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.PersonalInfoActivity;
import com.dortefen.peipei.common.view.activity.UserInfoActivity;

public class HeadUtils {
    /**
     * Size codes accepted by getNewIconUrl and its two aliases; any other value leaves the URL
     * unchanged.
     */
    public static final int PIC_TYPE_BIG = 1;
    public static final int PIC_TYPE_SMALL = 2;
    public static final int PIC_TYPE_TINY = 3;
    /**
     * Size folders under /userauth/pp/. A URL that already holds one of them is converted by
     * swapping the folder, never by inserting a second one.
     */
    public static final String NO_WATERMARK_BIG_PIC="/userauth/pp/big/";
    public static final String NO_WATERMARK_SMALL_PIC="/userauth/pp/small/";
    public static final String NO_WATERMARK_TINY_PIC="/userauth/pp/tiny/";

    public static void setHeadIcon(SimpleDraweeView headpic, String sex) {
        if ("1".equals(sex)) {
            headpic.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837927"));
        } else if ("0".equals(sex)) {
            headpic.setImageURI(Uri.parse("res://com.dortefen.peipei/2130838130"));
        } else {
            headpic.setImageURI(Uri.parse("res://com.dortefen.peipei/2130837927"));
        }
    }

    /**
     * Sets the placeholder drawable on the Fresco hierarchy, which is shown while the real image
     * is not available. "0" picks woman_header_icon and every other non-empty code picks
     * man_header_icon. A null view or an empty code leaves the view untouched.
     */
    public static void setFailureIcon(SimpleDraweeView headpic, String sex){
        if(headpic!=null&&!StringUtils.isEmpty(sex)){
            GenericDraweeHierarchy hierarchy = headpic.getHierarchy();
            if ("1".equals(sex)) {
                hierarchy.setPlaceholderImage(R.drawable.man_header_icon);
            } else if ("0".equals(sex)) {
                hierarchy.setPlaceholderImage(R.drawable.woman_header_icon);
            } else {
                hierarchy.setPlaceholderImage(R.drawable.man_header_icon);
            }
        }
    }

    public static String getNewIconUrl(String headIcon, int type) {
        if (type == PIC_TYPE_TINY) {
            headIcon = getTinyPicUrl(headIcon);
        } else if (type == PIC_TYPE_SMALL) {
            headIcon = getSmallPicUrl(headIcon);
        } else if (type == PIC_TYPE_BIG) {
            headIcon = getBigPicUrl(headIcon);
        }
        return headIcon;
    }

    /**
     * Alias of getNewIconUrl with exactly the same rules.
     */
    public static String getSizedUrl(String headIcon, int type) {
        return getNewIconUrl(headIcon, type);
    }

    /**
     * Another alias of getNewIconUrl.
     */
    public static String getImageUrl(String headIcon, int type) {
        return getNewIconUrl(headIcon, type);
    }

    public static String getSexIcon(String sex){
        if ("1".equals(sex)) {
            return "res://com.dortefen.peipei/2130837927";
        } else if ("0".equals(sex)) {
            return "res://com.dortefen.peipei/2130838130";
        } else {
            return "res://com.dortefen.peipei/2130837927";
        }
    }

    private static String getTinyPicUrl(String original_head_icon) {
        String transferheadIcon = "";
        Logger.d("original head icon =" + original_head_icon);
        if (!StringUtils.isNullOrEmpty(original_head_icon) && (original_head_icon.startsWith("http://") || original_head_icon.startsWith("https://"))) {
            transferheadIcon = original_head_icon;
            if (original_head_icon.contains("/userauth/pp/") && !original_head_icon.contains(NO_WATERMARK_BIG_PIC) && !original_head_icon.contains(NO_WATERMARK_SMALL_PIC) && !original_head_icon.contains(NO_WATERMARK_TINY_PIC)) {
                // replaceAll treats its first argument as a regular expression; these paths hold
                // only literal characters, so they match as plain text.
                transferheadIcon = transferheadIcon.replaceAll("/userauth/pp/", NO_WATERMARK_TINY_PIC);
            }
            else if (original_head_icon.contains(NO_WATERMARK_BIG_PIC)) {
                transferheadIcon = transferheadIcon.replaceAll(NO_WATERMARK_BIG_PIC, NO_WATERMARK_TINY_PIC);
            }
            else if (original_head_icon.contains(NO_WATERMARK_SMALL_PIC)) {
                transferheadIcon = transferheadIcon.replaceAll(NO_WATERMARK_SMALL_PIC, NO_WATERMARK_TINY_PIC);
            }
            else if (original_head_icon.contains("/bidding/big/")) {
                transferheadIcon = transferheadIcon.replaceAll("/big/", "/tiny/");
                transferheadIcon = transferheadIcon.replaceAll("/small/", "/tiny/");
            } else if (original_head_icon.contains("/p1/big/")) {
                transferheadIcon = transferheadIcon.replaceAll("/big/", "/tiny/");
                transferheadIcon = transferheadIcon.replaceAll("/small/", "/tiny/");
            }
            Logger.d("transfer head icon =" + transferheadIcon);
        }
        else {
            transferheadIcon = original_head_icon;
            Logger.d("transfer head icon =" + transferheadIcon);
        }
        return transferheadIcon;
    }
    /**
     * Mirrors getTinyPicUrl for the small folder; a URL already under /userauth/pp/small/ falls
     * through every branch unchanged.
     */
    private static String getSmallPicUrl(String original_head_icon) {
        String transferheadIcon = "";
        Logger.d("original head icon =" + original_head_icon);
        if (!StringUtils.isNullOrEmpty(original_head_icon) && (original_head_icon.startsWith("http://") || original_head_icon.startsWith("https://"))) {
            transferheadIcon = original_head_icon;
            if (original_head_icon.contains("/userauth/pp/") && !original_head_icon.contains(NO_WATERMARK_BIG_PIC) && !original_head_icon.contains(NO_WATERMARK_SMALL_PIC) && !original_head_icon.contains(NO_WATERMARK_TINY_PIC)) {
                transferheadIcon = transferheadIcon.replaceAll("/userauth/pp/", NO_WATERMARK_SMALL_PIC);
            }
            else if (original_head_icon.contains(NO_WATERMARK_BIG_PIC)) {
                transferheadIcon = transferheadIcon.replaceAll(NO_WATERMARK_BIG_PIC, NO_WATERMARK_SMALL_PIC);
            }
            else if (original_head_icon.contains(NO_WATERMARK_TINY_PIC)) {
                transferheadIcon = transferheadIcon.replaceAll(NO_WATERMARK_TINY_PIC, NO_WATERMARK_SMALL_PIC);
            }
            else if (original_head_icon.contains("/bidding/big/")) {
                transferheadIcon = transferheadIcon.replaceAll("/big/", "/small/");
                transferheadIcon = transferheadIcon.replaceAll("/tiny/", "/small/");
            } else if (original_head_icon.contains("/p1/big/")) {
                transferheadIcon = transferheadIcon.replaceAll("/big/", "/small/");
                transferheadIcon = transferheadIcon.replaceAll("/tiny/", "/small/");
            }
            Logger.d("transfer head icon =" + transferheadIcon);
        }
        else {
            transferheadIcon = original_head_icon;
            Logger.d("transfer head icon =" + transferheadIcon);
        }
        return transferheadIcon;
    }
    /**
     * Mirrors the other rewriters for the big folder; a URL already under /userauth/pp/big/ is
     * returned unchanged.
     */
    private static String getBigPicUrl(String original_head_icon) {
        String transferheadIcon = "";
        Logger.d("original head icon =" + original_head_icon);
        if (!StringUtils.isNullOrEmpty(original_head_icon) && (original_head_icon.startsWith("http://") || original_head_icon.startsWith("https://"))) {
            transferheadIcon = original_head_icon;
            if (original_head_icon.contains("/userauth/pp/") && !original_head_icon.contains(NO_WATERMARK_BIG_PIC) && !original_head_icon.contains(NO_WATERMARK_SMALL_PIC) && !original_head_icon.contains(NO_WATERMARK_TINY_PIC)) {
                transferheadIcon = transferheadIcon.replaceAll("/userauth/pp/", NO_WATERMARK_BIG_PIC);
            }
            else if(original_head_icon.contains(NO_WATERMARK_SMALL_PIC)) {
                transferheadIcon = transferheadIcon.replaceAll(NO_WATERMARK_SMALL_PIC, NO_WATERMARK_BIG_PIC);
            }
            else if(original_head_icon.contains(NO_WATERMARK_TINY_PIC)) {
                transferheadIcon = transferheadIcon.replaceAll(NO_WATERMARK_TINY_PIC, NO_WATERMARK_BIG_PIC);
            }
            else if (original_head_icon.contains("/bidding/big/")) {
                transferheadIcon = transferheadIcon.replaceAll("/tiny/", "/big/");
                transferheadIcon = transferheadIcon.replaceAll("/small/", "/big/");
            } else if (original_head_icon.contains("/p1/big/")) {
                transferheadIcon = transferheadIcon.replaceAll("/tiny/", "/big/");
                transferheadIcon = transferheadIcon.replaceAll("/small/", "/big/");
            }
            Logger.d("transfer head icon =" + transferheadIcon);
        } else {
            transferheadIcon = original_head_icon;
            Logger.d("transfer head icon =" + transferheadIcon);
        }
        return transferheadIcon;
    }


    /** Opens the user's page; the head picture is not needed for it. */
    public static void openUserPage(String iconUrl, String uid, String name, Context context) {
        gotoUserInfoActivity(uid, name, context);
    }

    /**
     * Behaves exactly like openUserPage; iconUrl is not used.
     */
    public static void openUserHome(String iconUrl, String uid, String name, Context context) {
        gotoUserInfoActivity(uid, name, context);
    }

    /**
     * Opens PersonalInfoActivity when uid equals the logged-in user's uid as text. Otherwise it
     * opens UserInfoActivity, with the uid parsed to a long under "uid" and the name under "name".
     * A null or empty uid, or a null context, does nothing.
     */
    public static void gotoUserInfoActivity(String uid,String name,Context context) {
        if(StringUtils.isNullOrEmpty(uid)||context==null) return;
        // A non-numeric uid makes Long.parseLong throw. The catch swallows that and any other
        // failure, so no screen opens and the caller is not told.
        try {
            if(uid.equals(String.valueOf(User.getInstance().getUid()))) {//查看自己的
                context.startActivity(new Intent(context, PersonalInfoActivity.class));
            } else {
                Intent intent = new Intent(context, UserInfoActivity.class);
                long mToUId = Long.parseLong(uid);
                intent.putExtra("uid", mToUId);
                intent.putExtra("name", name);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

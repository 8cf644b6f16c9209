/*
 * Runs a runtime permission request as its own Activity. startPermissionActivity and
 * startPermissionFromFragment put the permission array, a caller-chosen type and, for fragments,
 * an identifier into the Intent, then start it for a result with request code 100. onCreate
 * requests only permissions not yet granted, on API 23 and up, and otherwise finishes at once with
 * result code 1. onRequestPermissionsResult finishes with 1 when all are granted, else -1 plus the
 * denied list, and every result carries the type and identifier back. hasPermissions and
 * buildPermissionMessage are static and need no running instance.
 */
package com.dortefen.peipei.common.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dortefen.peipei.common.view.fragment.BaseFragment;
import com.dortefen.peipei.common.utils.StringUtils;

import java.util.ArrayList;

public class AndroidMPermissionUtil extends Activity{

    private String[] permissions;
    /**
     * Stays -1 when the extra is absent; returned unchanged in every result Intent.
     */
    private int permissionType = -1;
    /**
     * Stays -1 unless launched through startPermissionFromFragment; returned unchanged in every
     * result Intent.
     */
    private long fragmentIdentifier = -1L;
    /**
     * Holds only the permissions not yet granted, so the system dialog asks just for those.
     */
    private ArrayList<String> permissionsToRequest = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissions = getIntent().getStringArrayExtra("PEIPEI_PERMISSION_KEY");
        permissionType = getIntent().getIntExtra("PEIPEI_PERMISSION_TYPE", -1);
        fragmentIdentifier = getIntent().getLongExtra("PEIPEI_PERMISSION_FRAGMENT_IDENTIFIER", -1);

        // A launch without the permission extra throws here instead of returning a result.
        if (permissions == null)
            throw new IllegalArgumentException("permission which peipei need is null");
        // finish is only scheduled, so execution goes on: an empty array adds nothing to the
        // request list and finishWithResult(1) is called again below.
        if (permissions.length == 0)
            finishWithResult(1);

        // Below API 23 permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for(String permission : permissions) {
                int permissionCheck = checkSelfPermission(permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            if(permissionsToRequest!=null && permissionsToRequest.size()>0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
            else
                finishWithResult(1);
        }else{
            finishWithResult(1);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the one used in onCreate, sets a result; other codes are ignored.
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, counts as not granted; getDeniedPermissions then sees unequal
                // lengths and returns null, so the denied extra is null.
                if(allGranted(grantResults)) {
                    finishWithResult(1);
                }else {
                    ArrayList<String> deniedPermissions = getDeniedPermissions(permissions, grantResults);
                    finishWithDenied(-1, deniedPermissions);
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Pairs names and results by index, e.g. [CAMERA, RECORD_AUDIO] with [GRANTED, DENIED] gives
     * [RECORD_AUDIO]; returns null unless both arrays are non-null and equal in length.
     */
    private ArrayList<String> getDeniedPermissions(String[] permissions, int[] grantResults){
        ArrayList<String> deniedPermissions = null;
        if (permissions != null && grantResults != null && permissions.length == grantResults.length) {
            deniedPermissions = new ArrayList<>();
            for (int i =0, length=grantResults.length; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }
        return deniedPermissions;
    }

    private void finishWithDenied(int resCode, ArrayList<String> deniedPermissions){
        setResultAndFinish(resCode, deniedPermissions);
    }
    private void finishWithResult(int resCode){
        setResultAndFinish(resCode, null);
    }
    /**
     * Reuses the launching Intent as the result, so the original permission extra goes back as
     * well; the denied extra is null on success.
     */
    private void setResultAndFinish(int resCode, ArrayList<String> deniedPermissions){
        Intent resultIntent = getIntent();
        resultIntent.putExtra("PEIPEI_PERMISSION_TYPE", permissionType);
        resultIntent.putExtra("PEIPEI_PERMISSION_FRAGMENT_IDENTIFIER", fragmentIdentifier);
        resultIntent.putExtra("PEIPEI_DENIED_PERMISSIONS", deniedPermissions);
        // The result must be set before finish for the caller's onActivityResult to receive it.
        setResult(resCode, resultIntent);
        finish();
    }

    private boolean allGranted(int[] grantResults){
        if(grantResults.length < 1) return false;
        for(int res: grantResults){
            if(res!= PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true without checking below API 23 and for an empty array; stops at the first
     * permission not granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The result reaches the given Activity's onActivityResult with request code 100; no fragment
     * identifier is put, so it returns as -1.
     */
    public static void startPermissionActivity(Activity activity, String[] permissions, int permissionType){
        Intent permisssionIntent = new Intent(activity, AndroidMPermissionUtil.class);
        permisssionIntent.putExtra("PEIPEI_PERMISSION_KEY", permissions);
        permisssionIntent.putExtra("PEIPEI_PERMISSION_TYPE", permissionType);
        activity.startActivityForResult(permisssionIntent, 100);
    }

    public static void startPermissionFromFragment(Fragment fragment, String[] permissions, int permissionType, long fragmentIdentifier){
        // The Intent is built from getHostActivity, so only BaseFragment instances are handled;
        // any other Fragment starts nothing and gets no result.
        if(fragment instanceof BaseFragment){
            Intent permisssionIntent = new Intent( ((BaseFragment) fragment).getHostActivity(), AndroidMPermissionUtil.class);
            permisssionIntent.putExtra("PEIPEI_PERMISSION_KEY", permissions);
            permisssionIntent.putExtra("PEIPEI_PERMISSION_TYPE", permissionType);
            permisssionIntent.putExtra("PEIPEI_PERMISSION_FRAGMENT_IDENTIFIER", fragmentIdentifier);
            ((BaseFragment) fragment).getHostActivity().startActivityForResult(permisssionIntent, 100);
        }
    }

    /**
     * Maps each denied permission to a Chinese group label, each prefixed with a full-width comma,
     * then drops the first comma and appends a fixed suffix; e.g. [CAMERA, RECORD_AUDIO] gives
     * "相机，麦克风" plus the suffix. A null or empty list, or one holding only unmapped permissions,
     * yields the generic message.
     */
    public static String buildPermissionMessage(ArrayList<String> deniedPermissions){
        String deniedMessage = "";
        String message= "未授权，请打开手机\"设置\"开启相应权限。";
        if(deniedPermissions == null || deniedPermissions.size()==0)
            return "相关权限不足，请打开手机\"设置\"开启相应权限。";
        StringBuilder messageBuilder = new StringBuilder("");
        // Permissions from the same group each append the label, e.g. READ_CALENDAR and
        // WRITE_CALENDAR give "日历" twice.
        for(String permission : deniedPermissions){
            if(Manifest.permission.READ_CALENDAR.equals(permission) || Manifest.permission.WRITE_CALENDAR.equals(permission)){
                messageBuilder.append("，日历");
            }else if(Manifest.permission.CAMERA.equals(permission)){
                messageBuilder.append("，相机");
            }else if(Manifest.permission.READ_CONTACTS.equals(permission) || Manifest.permission.WRITE_CONTACTS.equals(permission)
                    || Manifest.permission.GET_ACCOUNTS.equals(permission)){
                messageBuilder.append("，联系人");
            }else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)){
                messageBuilder.append("，位置");
            }else if(Manifest.permission.RECORD_AUDIO.equals(permission)){
                messageBuilder.append("，麦克风");
            }else if(Manifest.permission.READ_PHONE_STATE.equals(permission) || Manifest.permission.CALL_PHONE.equals(permission)
                    || Manifest.permission.READ_CALL_LOG.equals(permission) || Manifest.permission.WRITE_CALL_LOG.equals(permission)){
                messageBuilder.append("，拨打电话");
            }else if(Manifest.permission.BODY_SENSORS.equals(permission)){
                messageBuilder.append("，传感器");
            }else if(Manifest.permission.SEND_SMS.equals(permission) || Manifest.permission.RECEIVE_SMS.equals(permission)
                    || Manifest.permission.READ_SMS.equals(permission) || Manifest.permission.RECEIVE_WAP_PUSH.equals(permission)
                    || Manifest.permission.RECEIVE_MMS.equals(permission)){
                messageBuilder.append("，短信");
            }else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
                messageBuilder.append("，存储卡");
            }
        }
        // drop the leading separator before appending the suffix
        if(!StringUtils.isEmpty(messageBuilder)){
            deniedMessage = messageBuilder.substring(1);
            deniedMessage = deniedMessage+message;
        }
        else
            deniedMessage = "相关权限不足，请打开手机\"设置\"开启相应权限。";
        return deniedMessage;
    }

}

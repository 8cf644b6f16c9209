package com.dortefen.peipei.proguard;

import java.util.ArrayList;

/**
 * A screen that asks for permissions through AndroidMPermissionUtil: BaseActivity hands it the answer (code 100) by
 * the permission type it was started with.
 */
public interface OnPermissionResultListener {

    void onAllPermissionGranted(int code);

    void onSomePermissionGranted(int code, ArrayList<String> permittedPermissionList);
}

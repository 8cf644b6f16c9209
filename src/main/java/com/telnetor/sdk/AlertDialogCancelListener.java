package com.telnetor.sdk;

import android.content.DialogInterface;

final class AlertDialogCancelListener
  implements android.content.DialogInterface.OnCancelListener
{
  final ParentActivity activity;

  /**
   * A back press or outside touch closes the alert the same way a click does.
   */
  AlertDialogCancelListener(ParentActivity paramParentActivity)
  {
    this.activity = paramParentActivity;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.activity.dismissAlertDialog();
  }
}

package com.telnetor.sdk;

import android.content.DialogInterface;

final class BackCancelListener
  implements android.content.DialogInterface.OnCancelListener
{
  final ParentActivity activity;

  BackCancelListener(ParentActivity paramParentActivity)
  {
    this.activity = paramParentActivity;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // The pay dialogs are dismissed first; only then does the activity navigate back.
    ParentActivity.dismissPayDialogs(this.activity);
    this.activity.goBack();
  }
}

/*
 * Dialog cancel callback: on cancel it calls dismissAlertDialog on the stored ParentActivity and
 * ignores the DialogInterface argument.
 */
package com.telnetor.sdk;

import android.content.DialogInterface;

final class AlertDialogCancelListener
  implements android.content.DialogInterface.OnCancelListener
{
  final ParentActivity activity;

  AlertDialogCancelListener(ParentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.activity.dismissAlertDialog();
  }
}

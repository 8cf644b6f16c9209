/*
 * On dialog cancel it first dismisses the activity's pay dialogs through the static
 * dismissPayDialogs and then calls goBack, in that order.
 */
package com.telnetor.sdk;

import android.content.DialogInterface;

final class BackCancelListener
  implements android.content.DialogInterface.OnCancelListener
{
  final ParentActivity activity;

  BackCancelListener(ParentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    ParentActivity.dismissPayDialogs(this.activity);
    this.activity.goBack();
  }
}

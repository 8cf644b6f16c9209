package com.telnetor.sdk;

import android.view.View;

final class SimpleDialogClickListener
  implements android.view.View.OnClickListener
{
  final ParentActivity activity;

  /**
   * Shares its effect with SimpleDialogCancelListener, so a click and a cancel behave alike.
   */
  SimpleDialogClickListener(ParentActivity paramParentActivity)
  {
    this.activity = paramParentActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.dismissSimpleDialog();
  }
}

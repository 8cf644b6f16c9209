package com.telnetor.sdk;

import android.view.View;

final class PaySuccessClickListener
  implements View.OnClickListener
{
  final ParentActivity activity;

  PaySuccessClickListener(ParentActivity paramParentActivity)
  {
    this.activity = paramParentActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The success dialog is dismissed before navigating back.
    this.activity.dismissPaySuccessDialog();
    this.activity.goBack();
  }
}

/*
 * Click version of PaySuccessCancelListener: it calls dismissPaySuccessDialog, then goBack, on the
 * stored ParentActivity.
 */
package com.telnetor.sdk;

import android.view.View;

final class PaySuccessClickListener
  implements View.OnClickListener
{
  final ParentActivity activity;

  PaySuccessClickListener(ParentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.dismissPaySuccessDialog();
    this.activity.goBack();
  }
}

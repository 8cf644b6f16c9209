/*
 * Click counterpart of BackCancelListener: it dismisses the pay dialogs through dismissPayDialogs,
 * then calls goBack on the same activity.
 */
package com.telnetor.sdk;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final ParentActivity activity;

  BackClickListener(ParentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    ParentActivity.dismissPayDialogs(this.activity);
    this.activity.goBack();
  }
}

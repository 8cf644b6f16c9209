/*
 * Click callback that calls dismissSimpleDialog on its stored ParentActivity, whichever view fired
 * it.
 */
package com.telnetor.sdk;

import android.view.View;

final class SimpleDialogClickListener
  implements android.view.View.OnClickListener
{
  final ParentActivity activity;

  SimpleDialogClickListener(ParentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.dismissSimpleDialog();
  }
}

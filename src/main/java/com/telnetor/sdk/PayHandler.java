/*
 * Handler that calls PayActivity.handlePayMessage for messages whose what is 17 and ignores every
 * other code.
 */
package com.telnetor.sdk;

import android.os.Handler;
import android.os.Message;

final class PayHandler extends Handler
{
  final PayActivity activity;

  PayHandler(PayActivity payActivity)
  {
    this.activity = payActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 17:
    	PayActivity.handlePayMessage(this.activity);
      break;
    }
  }
}

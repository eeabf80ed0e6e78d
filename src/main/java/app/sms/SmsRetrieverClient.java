/*
 * Defines an abstract client base that passes context, activity, API descriptor, callback and
 * feature to its superclass, and holds one static API descriptor named "SmsRetriever.API".
 */
package app.sms;

import android.app.Activity;
import android.content.Context;

import s1.b_2;
import s1.d_2;
import s1.e_2;
import s1.g_2;
import s1.h;

import J1.a_2;

public abstract class SmsRetrieverClient extends h {

  public static final e_2 SMS_RETRIEVER_API;

  static {
      // Built once at class load from a new d_2 and an a_2 given 6.
      d_2 factory = new d_2();
      a_2 service = new a_2(6);
      SMS_RETRIEVER_API = new e_2("SmsRetriever.API", service, factory);
  }

  public SmsRetrieverClient(Context context, Activity activity, e_2 api, b_2 cb, g_2 feature) {
    super(context, activity, api, cb, feature);
  }
}

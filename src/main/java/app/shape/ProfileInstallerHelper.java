/*
 * Gathers unrelated helpers and interface callbacks in one class: certificate fields to and from
 * JSON through PdfImageHelper, a two-point Path, inset reading from a style resource, logging of
 * profile-installer result codes, elapsed time, package signature lookup, and an h1.b_2 built from
 * one h1.c_2 per Y0.d_2 priority. No instance method reads or writes fields, so no call order is
 * needed.
 */
package app.shape;

import com.google.android.material.shape.ShapeAppearanceModel;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.resources2.StyleableAttrs;
import app.util5.ApduDocumentHelper;
import app.util5.ResourceUtils;
import android.app.CertificateFields;
import pdf.bridge.PdfImageHelper;

public class ProfileInstallerHelper implements z0.d_2, Q.r_2, d1.b_2, k1.a_2, l.w_2, m0.e_2, Ma.h, v2.a_2 {
  public static ProfileInstallerHelper defaultInstance;
  public static ProfileInstallerHelper sharedInstance;

  // CERTIFICATE
  public static List parseList(String s) {
    // A null string never reaches the parser and yields null; a parsed value that is not a List,
    // such as a JSON object, also yields null.
    Object obj = (s != null) ? PdfImageHelper.parseJson(s) : null;
    return obj instanceof List ? (List<Object>) obj : null;
  }

  public static CertificateFields parseCertificate(String s) {
    Object obj = (s != null) ? PdfImageHelper.parseJson(s) : null;
    // Only a parsed Map is read, else null is returned. Each key is kept only if its value has the
    // exact Java type expected, so if the parser gives a Long for version or an Integer for a
    // validity bound, that field becomes null.
    Map map = obj instanceof Map ? (Map<?, ?>) obj : null;
    if (map != null) {
      obj = map.get("version");
      Integer integer = obj instanceof Integer ? (Integer) obj : null;

      obj = map.get("serial");
      String str1 = obj instanceof String ? (String) obj : null;

      obj = map.get("subject");
      Map map1 = obj instanceof Map ? (Map<?, ?>) obj : null;

      obj = map.get("validityPeriodNotBefore");
      Long long_1 = obj instanceof Long ? (Long) obj : null;

      obj = map.get("validityPeriodNotAfter");
      Long long_2 = obj instanceof Long ? (Long) obj : null;

      obj = map.get("publicKey");
      String str2 = obj instanceof String ? (String) obj : null;

      obj = map.get("keyUsage");
      List<?> list1 = obj instanceof List ? (List<?>) obj : null;

      obj = map.get("enhancedKeyUsage");
      List<?> list2 = obj instanceof List ? (List<?>) obj : null;

      obj = map.get("issuer");
      Map map2 = obj instanceof Map ? (Map<?, ?>) obj : null;

      obj = map.get("signatureAlgorithm");
      String str3 = obj instanceof String ? (String) obj : null;

      obj = map.get("privateKeyFrom");
      Long long_3 = obj instanceof Long ? (Long) obj : null;

      obj = map.get("privateKeyTo");
      return new CertificateFields(integer, str1, map1, long_1, long_2, str2, list1, list2, map2, str3, long_3, obj instanceof Long ? (Long) obj : null);
    }
    return null;
  }

  public static String toMap(CertificateFields cert) {
    // Stays null for a null certificate; otherwise it is reused as scratch and finally replaced by
    // the JSON text.
    String str = null;
    if (cert != null) {
      // Insertion order is kept, so JSON keys come out in the fixed order below, and null fields
      // are left out rather than written as null.
      Map<Object, Object> map = new LinkedHashMap<>();
      Number number = cert.version;
      // intValue narrows the value, so a version of 4294967297 would be written as 1.
      if (number != null) map.put("version", Integer.valueOf(number.intValue()));
      str = cert.serial;
      if (str != null) map.put("serial", str);
      Map<?, ?> map1 = cert.subject;
      if (map1 != null) map.put("subject", map1);
      Long long_ = cert.validityPeriodNotBefore;
      if (long_ != null) map.put("validityPeriodNotBefore", Long.valueOf(long_.longValue()));
      long_ = cert.validityPeriodNotAfter;
      if (long_ != null) map.put("validityPeriodNotAfter", Long.valueOf(long_.longValue()));
      str = cert.publicKey;
      if (str != null) map.put("publicKey", str);
      List<?> list = cert.keyUsage;
      if (list != null) map.put("keyUsage", list);
      list = cert.enhancedKeyUsage;
      if (list != null) map.put("enhancedKeyUsage", list);
      map1 = cert.issuer;
      if (map1 != null) map.put("issuer", map1);
      str = cert.signatureAlgorithm;
      if (str != null) map.put("signatureAlgorithm", str);
      long_ = cert.privateKeyFrom;
      if (long_ != null) map.put("privateKeyFrom", Long.valueOf(long_.longValue()));
      long_ = cert.privateKeyTo;
      if (long_ != null) map.put("privateKeyTo", Long.valueOf(long_.longValue()));
      str = PdfImageHelper.toJsonString(map);
    }
    return str;
  }

  public static Path createLinePath(float x1, float y1, float x2, float y2) {
    Path linePath = new Path();
    linePath.moveTo(x1, y1);
    linePath.lineTo(x2, y2);
    return linePath;
  }

  /**
   * This callback and the two below ignore their arguments and do nothing.
   */
  @Override
  public void a(int first, int second, int third, boolean flag) {
  }

  @Override
  public void g(int first, int second, int third, int fourth) {
  }

  @Override
  public void b(l.l_2 event, boolean isEnabled) {
  }

  public static ProfileInstallerHelper createFromStyle(Context context, int styleResId) {
    // A style id of 0 is rejected before any attributes are obtained.
    ApduDocumentHelper.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId!=0);
    TypedArray attributes = context.obtainStyledAttributes(styleResId, StyleableAttrs.ATTRS_16843191_LEN_10);
    // Attribute indexes are not in side order: left is 0, right 1, top 2, bottom 3; a missing
    // inset defaults to 0 pixels.
    int insetLeft = attributes.getDimensionPixelOffset(0, 0);
    int insetTop = attributes.getDimensionPixelOffset(2, 0);
    int insetRight = attributes.getDimensionPixelOffset(1, 0);
    int insetBottom = attributes.getDimensionPixelOffset(3, 0);
    Rect insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
    ResourceUtils.getColorStateList(context, attributes, 4);  
    ResourceUtils.getColorStateList(context, attributes, 9);
    ResourceUtils.getColorStateList(context, attributes, 7);
    attributes.getDimensionPixelSize(8, 0);
    ShapeAppearanceModel.builder(context, attributes.getResourceId(5, 0), attributes.getResourceId(6, 0)).build();
    // No attribute may be read after recycling; the insets already live in the Rect.
    attributes.recycle();
    ProfileInstallerHelper style = new ProfileInstallerHelper();
    ApduDocumentHelper.checkNonNegative(insets.left);
    ApduDocumentHelper.checkNonNegative(insets.top);
    ApduDocumentHelper.checkNonNegative(insets.right);
    ApduDocumentHelper.checkNonNegative(insets.bottom);
    return style;
  }

  @Override
  public Object c() {
    // Each call creates a new v2.h named "IntegrityService", so callers never share the returned
    // object.
    return new v2.h("IntegrityService");
  }

  @Override
  public void d(int resultCode, Serializable message) {
        String resultMessage;

        // Codes 1 to 8, 10 and 11 have names; 9 and any other value fall to the default and log an
        // empty message.
        switch (resultCode) {
            case 1: {
                resultMessage = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 2: {
                resultMessage = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                resultMessage = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                resultMessage = "RESULT_NOT_WRITABLE";
                break;
            }
            case 5: {
                resultMessage = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                resultMessage = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 7:{
                resultMessage = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                resultMessage = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 10: {
                resultMessage = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 11:{
                resultMessage = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
            default: {
                resultMessage = "";
            }
        }
        // The three failure codes log at error level with message cast to Throwable, so for them
        // message must be a Throwable or null or the cast throws ClassCastException; every other
        // code logs at debug level and ignores message.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", resultMessage, (Throwable) message);
        } else {
            Log.d("ProfileInstaller", resultMessage);
        }
  }

  @Override
  public z0.e_2 e(z0.c_2 request) {
    // Copies request fields a through e into a new A0.j_2 in the same order.
    z0.e_2 params = new A0.j_2(request.a, request.b, request.c, request.d, request.e);
    return params;
  }

  @Override
  public long f() {
    // Time since boot keeps counting through deep sleep and does not jump when the wall clock is
    // changed.
    return SystemClock.elapsedRealtime();
  }

  @Override
  public void p() {
    String str = "ProfileInstaller";
    Log.d(str, "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  public Signature[] getSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
    // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures field; an unknown
    // package name throws NameNotFoundException to the caller.
    return manager.getPackageInfo(packageName, 64).signatures;
  }
  @Override
  public Object get(){
    J2.e_2 clock = new J2.e_2();
    HashMap<Y0.d_2, h1.c_2> map = new HashMap();
    Y0.d_2 priority;
    Set<h1.e_2> flags;

    // DEFAULT gets 30000 as the first value, 86400000 as the second, and no flags.
    priority = Y0.d_2.DEFAULT;
    flags = Collections.EMPTY_SET;
    {
      if (flags == null) {
        throw new NullPointerException("Null flags");
      }
      h1.c_2 event = new h1.c_2(30000l,86400000l, flags);
      map.put(priority, event);
    }

    // HIGHEST shares the second value 86400000 but has the smallest first value, 1000.
    priority = Y0.d_2.HIGHEST;
    flags = Collections.EMPTY_SET;
    {
      if (flags == null) {
        throw new NullPointerException("Null flags");
      }
      h1.c_2 event = new h1.c_2(1000l,86400000l, flags);
      map.put(priority, event);
    }

    priority = Y0.d_2.VERY_LOW;
    // VERY_LOW is the only entry with a flag, DEVICE_IDLE, and uses 86400000 for both values; the
    // wrapped set cannot be modified.
    flags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(h1.e_2.DEVICE_IDLE)));
    {
      if (flags == null) {
        throw new NullPointerException("Null flags");
      }
      h1.c_2 event = new h1.c_2(86400000l,86400000l, flags);
      map.put(priority, event);
    }


    // Only DEFAULT, HIGHEST and VERY_LOW are put, so this passes only if Y0.d_2 has no other
    // constants; otherwise every get() call throws.
    if (map.keySet().size() < Y0.d_2.values().length) {
      throw new IllegalStateException("Not all priorities have been configured");
    }
    HashMap<Y0.d_2, Long> hashMap = new HashMap();

    return new h1.b_2(clock, map);
  }

  @Override
  public boolean n(l.l_2 event) {
    return false;
  }
}

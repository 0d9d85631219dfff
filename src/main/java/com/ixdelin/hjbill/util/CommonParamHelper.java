/*
 * Gathers device, platform and signed-in user values into a CommonParam and returns its toString
 * form, which ShareWechatUtils.toCommonJson passes to page scripts.
 */
package com.ixdelin.hjbill.util;

import android.text.TextUtils;

import com.ixdelin.hjbill.MyApplication;
import com.ixdelin.hjbill.UserManager;
import com.ixdelin.hjbill.bean.CommonParam;
import com.ixdelin.normal.base.baseutile.DeviceUtils;

public class CommonParamHelper {

  public static String buildCommonParams() {

    CommonParam commonParam = new CommonParam();
    commonParam.setcId(DeviceUtils.getClientId(MyApplication.appContext));
    commonParam.setdId(DeviceUtils.getDeviceId(MyApplication.appContext));
    commonParam.setP("android");
    commonParam.setPhone(UserManager.getUser(MyApplication.appContext).getMobile());
    commonParam.setFrom("com.ixdelin.hjbill");
    // Brand and model are set only when non-empty, so an empty value leaves that field at
    // CommonParam's default. Each getter is called twice, once for the check and once for the
    // value.
    if (!TextUtils.isEmpty(DeviceUtils.getDeviceBrand())) {
      commonParam.setdBd(DeviceUtils.getDeviceBrand());
    }
    if (!TextUtils.isEmpty(DeviceUtils.getDeviceModel())) {
      commonParam.setdMl(DeviceUtils.getDeviceModel());
    }
    commonParam.setuId(UserManager.getUser(MyApplication.appContext).getOpenid());
    commonParam.setToken(UserManager.getUser(MyApplication.appContext).getToken());
    commonParam.setVer("1.0.0");
    return commonParam.toString();
  }
}

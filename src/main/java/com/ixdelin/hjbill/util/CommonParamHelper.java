package com.ixdelin.hjbill.util;

import android.text.TextUtils;

import com.ixdelin.hjbill.MyApplication;
import com.ixdelin.hjbill.UserManager;
import com.ixdelin.hjbill.bean.CommonParam;
import com.ixdelin.normal.base.baseutile.DeviceUtils;

public class CommonParamHelper {

  public static String buildCommonParams() {

    CommonParam commonParam = new CommonParam();
    commonParam.setcId(DeviceUtils.getCid(MyApplication.appContext));
    commonParam.setdId(DeviceUtils.getDid(MyApplication.appContext));
    commonParam.setP("android");
    commonParam.setPhone(UserManager.getUser(MyApplication.appContext).getMobile());
    commonParam.setFrom("com.ixdelin.hjbill");
    if (!TextUtils.isEmpty(DeviceUtils.getDbd())) {
      commonParam.setdBd(DeviceUtils.getDbd());
    }
    if (!TextUtils.isEmpty(DeviceUtils.getDml())) {
      commonParam.setdMl(DeviceUtils.getDml());
    }
    commonParam.setuId(UserManager.getUser(MyApplication.appContext).getOpenid());
    commonParam.setToken(UserManager.getUser(MyApplication.appContext).getToken());
    commonParam.setVer("1.0.0");
    return commonParam.toString();
  }
}

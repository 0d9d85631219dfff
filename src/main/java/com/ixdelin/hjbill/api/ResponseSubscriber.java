/*
 * Base Rx subscriber for API calls: it screens ApiResponse results by their code before passing
 * them to the subclass's onSuccess, and turns errors into either a MutiStatusView status or a
 * toast.
 */
package com.ixdelin.hjbill.api;

import android.content.Context;
import android.util.Log;

import com.ixdelin.hjbill.UserManager;
import com.ixdelin.hjbill.activity.LoginActivity;
import com.ixdelin.normal.base.baseutile.ToastUtils;
import com.ixdelin.normal.base.baseview.MutiStatusView;

import rx.Subscriber;

public abstract class ResponseSubscriber<T> extends Subscriber<T> {
    private MutiStatusView statusView;
    private Context context;
    private String requestTag;

    public ResponseSubscriber(Context context, MutiStatusView statusView) {
        this.context = context;
        this.statusView = statusView;
    }

    public ResponseSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
        if (statusView != null) {
            statusView.setStatus(MutiStatusView.MutiStatus.ONCOMPLETE);
        }
    }

    @Override
    public void onNext(T t) {
        // Only ApiResponse values are checked; any other type reaches onSuccess directly. A code
        // other than 000000 skips onSuccess entirely, and code must be non-null or equals throws.
        if (t instanceof ApiResponse) {
            ApiResponse result = (ApiResponse) t;
            if (result.code.equals("000000")) {

            } else {
                handleBusinessError(result.code, result.message);
                return;
            }
        }

        try {
            onSuccess(t);
        } catch (Exception e) {
            // Exceptions thrown by the subclass's handler are routed to onError, so they produce
            // the same status or toast as a network failure.
            onError(e);
        }
    }

    protected void onSuccessMessage(String message) {

    }

    public void handleBusinessError(String code, String message) {
        if (code.equals("100001")) {
            ToastUtils.show("您的账号可能已失效或已在其他设备上登录");
            // Code 100001 clears the saved user before opening the login screen.
            UserManager.clearUser(context);
            LoginActivity.start(context);
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("onError:", "" + e.toString());
        if (statusView != null)
            NetworkErrorHandler.handleError((Exception) e, statusView);
        else
            ToastUtils.show("小安开小差了，请稍后重试");
    }

    protected abstract void onSuccess(T t);

}

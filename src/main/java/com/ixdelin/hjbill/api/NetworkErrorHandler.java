/*
 * Maps a failed request's exception onto a MutiStatusView status, telling an unreachable network
 * apart from a broken connection.
 */
package com.ixdelin.hjbill.api;

import com.ixdelin.normal.base.baseview.MutiStatusView;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 异常捕获
 */
public class NetworkErrorHandler {

    // 是否连接异常
    private static boolean isConnectException(Exception e) {
        return e instanceof ConnectException;
    }

    // 是否Socket超时
    private static boolean isSocketTimeoutException(Exception e) {
        return e instanceof SocketTimeoutException;
    }

    // 是否未知主机
    private static boolean isUnknownHostException(Exception e) {
        return e instanceof UnknownHostException;
    }

    // 是否HTTP错误
    private static boolean isHttpException(Exception e) {
        return e instanceof HttpException;
    }

    // 是否Socket异常
    private static boolean isSocketException(Exception e) {
        return e instanceof SocketException;
    }

    // 是否SSl错误
    private static boolean isSslException(Exception e) {
        return e instanceof SSLException;
    }

    //错误处理
    public static void handleError(Exception e, MutiStatusView mutiStatusView) {
        // ConnectException is itself a SocketException, so this branch must stay first or refused
        // connections would show as NETWORKERROR.
        if (isConnectException(e) || isUnknownHostException(e)) {
            mutiStatusView.setStatus(MutiStatusView.MutiStatus.NONETWORK);
        } else if (isSocketTimeoutException(e) || isSocketException(e) || isSslException(e)) {
            // Any other exception, including an HttpException for a non-2xx reply, leaves the
            // view's status unchanged.
            mutiStatusView.setStatus(MutiStatusView.MutiStatus.NETWORKERROR);
        }
    }
}

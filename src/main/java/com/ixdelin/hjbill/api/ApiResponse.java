/*
 * Generic reply envelope Gson fills: a status code, a message and a typed content payload.
 */
package com.ixdelin.hjbill.api;

import com.google.gson.annotations.SerializedName;

/**
 * 返回结果
 * @param <T> 返回实体
 */
public class ApiResponse<T> {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("content")
    public T content;
}

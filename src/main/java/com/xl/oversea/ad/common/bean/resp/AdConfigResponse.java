/*
 * Holds the reply to the ad position config request: the ret code, the msg text and the data
 * payload, read through fields or getters.
 */
package com.xl.oversea.ad.common.bean.resp;

/**
 * Description: 广告位配置接口的响应，字段名即 JSON 键
 */
public class AdConfigResponse {
    public int ret;
    public String msg;
    public AdDataResponse data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public AdDataResponse getData() {
        return data;
    }
}

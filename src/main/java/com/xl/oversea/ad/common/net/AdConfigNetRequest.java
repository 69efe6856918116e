/*
 * Asks the ad server for the details of one ad position and reports the result to a
 * ResponseListener. fetchAdPosition builds a GET URL from NetHelper's base URL, the fixed path and
 * the position and times values. It wraps that URL in a JsonRequest whose callbacks check and
 * parse the reply, then enqueues it through the parent's addRequest, which tags it for cancelAll.
 * onSuccess receives only the nested detail object. A failed, rejected or unparsable reply reaches
 * onFail with an error code looked up by key, and any listener call is skipped when the listener
 * is null.
 */
package com.xl.oversea.ad.common.net;

import android.text.TextUtils;

import app.net.JsonRequest;
import app.concurrent.TaskExecutor;
import com.google.gson.Gson;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.xl.oversea.ad.common.bean.adRes.AdvertResource;
import com.xl.oversea.ad.common.bean.resp.AdConfigResponse;
import com.xl.oversea.ad.common.constant.AdEnumUtilKt;
import com.xl.oversea.ad.common.util.PrintUtilKt;

import org.json.JSONObject;

public class AdConfigNetRequest extends UiBaseNetDataFetcher {
    
    public static final String RESULT_OK = "success";
    /**
     * /api/advert/v1/advert/position/get ，广告位详情接口
     */
    public static final String AD_POSITION_GET_PATH = "/api/advert/v1/advert/position/get";

    public interface ResponseListener {
        void onSuccess(final AdvertResource response);
        void onFail(int errCode, String msg);
    }

    public AdConfigNetRequest(String requestTag) {
        super(requestTag, true);
    }

    /**
     * An empty or null position returns at once without calling either listener method. A null
     * times is appended as the text "null".
     */
    public void fetchAdPosition(final String position, final String times,
                                final ResponseListener listener) {
        if (TextUtils.isEmpty(position)) {
            return;
        }
        // Building the URL and enqueueing both run inside the Runnable given to TaskExecutor, so
        // this method returns before the request is added.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String url = generateUrl(position, times);
                JsonRequest request = produceRequest(url, listener);
                addRequest(request);
            }
        });
    }

    private JsonRequest produceRequest(String url, final ResponseListener responseListener) {

        return new JsonRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null body or one whose text is empty is reported as a failure before
                        // Gson is given anything to parse.
                        if (response == null || TextUtils.isEmpty(response.toString())) {
                            if (responseListener != null) {
                                responseListener.onFail(AdEnumUtilKt.getErrorCode("error_no_ad_response_is_not_success"), "response is null");
                            }
                            return;
                        }
                        try {
                            AdConfigResponse adConfigResponse = new Gson().fromJson(response.toString(), AdConfigResponse.class);
                            if (adConfigResponse == null ) {
                                if (responseListener != null) {
                                    responseListener.onFail(AdEnumUtilKt.getErrorCode("error_no_ad_response_is_not_success"), "parse response string error");
                                }
                                return;
                            }
                            // Success needs ret 0, msg equal to "success" in any case, and
                            // non-null data, advert and detail. For example, ret 0 with msg
                            // "SUCCESS" passes, but ret 1 fails even when msg is "success".
                            if (adConfigResponse.getRet() != 0 || !RESULT_OK.equalsIgnoreCase(adConfigResponse.getMsg())
                                        || adConfigResponse.getData() == null || adConfigResponse.getData().getAdvert() == null
                                        || adConfigResponse.getData().getAdvert().getDetail() == null) {
                                    if (responseListener != null) {
                                        responseListener.onFail(AdEnumUtilKt.getErrorCode("error_no_ad_response_is_not_success"), "response is not success");
                                    }
                                    return;
                            }
                            // A well-formed reply can still carry no advert. This case uses its
                            // own error key, and its message includes the advert group for
                            // tracing.
                            if (!adConfigResponse.getData().isHas_advert()) {
                                String msg = "has not advert , adStrategyGroup is "+
                                        adConfigResponse.getData().getAdvert_group();
                                if (responseListener != null) {
                                    responseListener.onFail(AdEnumUtilKt.getErrorCode("error_no_ad_response_is_not_has_advert"), msg);
                                }
                                return;
                            }
                            String msg = "get an advert, adStrategyGroup is "+
                                    adConfigResponse.getData().getAdvert_group()
                                    +" , adStrategy is "+adConfigResponse.getData().getAdvert().getRes_id()
                                    + " , posIs is "+adConfigResponse.getData().getAdvert().getDetail().getPos_id();
                            // Logs the chosen resource id and position id, keyed by the position
                            // id, before the listener is told.
                            PrintUtilKt.printAd(adConfigResponse.getData().getAdvert().getDetail().getPos_id(), msg);
                            if (responseListener != null) {
                                responseListener.onSuccess(adConfigResponse.getData().getAdvert().getDetail());
                            } 
                        }catch (Exception e) {
                            String msg = "parse response string exception , msg is "+e.getMessage();
                            if (responseListener != null) {
                                responseListener.onFail(AdEnumUtilKt.getErrorCode("error_no_ad_response_is_not_success"), msg);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The HTTP status code is used when Volley has a network response, and -1002 when
                // the error carries none.
                String msg = "errorCode=" + (error.networkResponse == null ? -1002 : error.networkResponse.statusCode)
                        + ", errorMsg='" + "'";
                if (responseListener != null) {
                    responseListener.onFail(AdEnumUtilKt.getErrorCode("error_no_ad_response_is_not_success"), msg);
                }
            }
        });
    }

    /**
     * With the default base URL, position "p1" and times "3", this gives the base URL plus
     * "/api/advert/v1/advert/position/get?get_slaves=true&position=p1&times=3". The values are
     * appended without URL encoding.
     */
    private String generateUrl(String position,String times) {
        StringBuilder builder = new StringBuilder();
        builder.append(NetHelper.generateBaseUrl());
        builder.append(AD_POSITION_GET_PATH);
        builder.append("?get_slaves=").append(true);
        builder.append("&position=").append(position);
        builder.append("&times=").append(times);
        return builder.toString();
    }


}

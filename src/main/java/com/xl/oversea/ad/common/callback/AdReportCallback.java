/*
 * Raw-typed subclass of the base callback that adds no behavior.
 */
package com.xl.oversea.ad.common.callback;

/**
 * description: 带上报的回调
 */
@Deprecated
public class AdReportCallback extends AdBaseCallback {

    public AdReportCallback() {
    }

}

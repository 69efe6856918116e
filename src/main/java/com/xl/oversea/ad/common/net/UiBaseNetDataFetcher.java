/*
 * Base fetcher that gives every request it enqueues one tag per instance, so cancelAll can cancel
 * them all together.
 */
package com.xl.oversea.ad.common.net;

import android.text.TextUtils;

import com.android.volley.Request;
import app.share.dispatch.MainThreadDispatcher;

public class UiBaseNetDataFetcher extends MainThreadDispatcher {

    /**
     * Shared by all instances. Each instance built with append set adds one to it, so suffixes
     * keep counting up for the life of the process.
     */
    public static int sRef;

    public final String mRequestTag;

    public boolean mDestroyed = false;

    public UiBaseNetDataFetcher(String requestTag) {
        this(requestTag, true);
    }

    public UiBaseNetDataFetcher(String requestTag, boolean append) {
        // a running counter keeps tags of separate instances apart
        if (append) {
            // For example, "ad" becomes "ad_1" for the first such instance and "ad_2" for the
            // next.
            requestTag = requestTag + "_" + (++sRef);
        }
        mRequestTag = requestTag;
    }

    @Override
    public void addRequest(Request<?> task) {
        task.setTag(mRequestTag);
        super.addRequest(task);
    }

    public void cancelAll() {
        // An empty tag, which is only possible when append is false, is skipped rather than passed
        // to cancel.
        if (!TextUtils.isEmpty(mRequestTag)) {
            cancelAll(mRequestTag);
        }
    }

    public boolean isDestroyed(){
        return mDestroyed;
    }
}

/*
 * Parsed reply of the share report request. result starts at -1 so an absent code never reads as
 * success; isSuccess needs result 0 and a non-empty shareUrl, so result 0 with an empty link still
 * fails.
 */
package app.share;

import android.text.TextUtils;

public class ShareReportResponse {
    public int result = -1;

    //服务端返回的具体错误信息
    public String message;

    //返回的生成的短链
    public String shareUrl;

    //服务端返回的分享文案
    public String shareText;


    public boolean isSuccess() {
        return result == 0 && !TextUtils.isEmpty(shareUrl);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShareReportResponse{");
        sb.append("mResult=").append(result);
        sb.append(", mMessage='").append(message).append('\'');
        sb.append(", mShareUrl='").append(shareUrl).append('\'');
        sb.append(", mShareText='").append(shareText).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

package app.webbridge.jsapi;

import org.json.JSONObject;

public final class JsActionRouter {
     public static final String[] actionNames = {
         "xlHttpRequestDownload",
         "xlHttpRequestRaw",
         "xlGetConfig",
         "xlReportStatistics",
         "xlGetWebCookie",
         "xlGetNetworkInfo",
         "xlGetAppMetaData",
         "xlHttpRequestForward",
         "xlSetConfig"
     };
     public static boolean routeAction(JsBridge bridge, String action, JSONObject data, String pageUrl) {
         switch (action) {
             case "xlHttpRequestDownload":
                 bridge.handleHttpDownload(data,
                         pageUrl);
                 break;
             case "xlHttpRequestRaw":
                 bridge.handleRawHttpRequest(data,
                         pageUrl);
                 break;
             case "xlGetConfig":
                 bridge.handleGetConfig(data,
                         pageUrl);
                 break;
             case "xlReportStatistics":
                 bridge.handleReportStatistics(data,
                         pageUrl);
                 break;
             case "xlGetWebCookie":
                 bridge.handleGetWebCookie(data,
                         pageUrl);
                 break;
             case "xlGetNetworkInfo":
                 bridge.handleGetNetworkInfo(pageUrl);
                 break;
             case "xlGetAppMetaData":
                 bridge.handleGetAppMetaData(pageUrl);
                 break;

             case "xlHttpRequestForward":
                 bridge.handleHttpForward(data,
                         pageUrl);
                 break;
             case "xlSetConfig":
                 bridge.handleSetConfig(data,
                         pageUrl);
                 break;
             default:
                 return false;
         }
         return true;
     }
 }

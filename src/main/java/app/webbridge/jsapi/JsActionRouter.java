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
     public static boolean routeAction(JsApiHandler handler, String action, JSONObject data, String pageUrl) {
         switch (action) {
             case "xlHttpRequestDownload":
                 handler.handleHttpDownload(data,
                         pageUrl);
                 break;
             case "xlHttpRequestRaw":
                 handler.handleRawHttpRequest(data,
                         pageUrl);
                 break;
             case "xlGetConfig":
                 handler.handleGetConfig(data,
                         pageUrl);
                 break;
             case "xlReportStatistics":
                 handler.handleReportStatistics(data,
                         pageUrl);
                 break;
             case "xlGetWebCookie":
                 handler.handleGetWebCookie(data,
                         pageUrl);
                 break;
             case "xlGetNetworkInfo":
                 handler.handleGetNetworkInfo(pageUrl);
                 break;
             case "xlGetAppMetaData":
                 handler.handleGetAppMetaData(pageUrl);
                 break;

             case "xlHttpRequestForward":
                 handler.handleHttpForward(data,
                         pageUrl);
                 break;
             case "xlSetConfig":
                 handler.handleSetConfig(data,
                         pageUrl);
                 break;
             default:
                 return false;
         }
         return true;
     }
 }

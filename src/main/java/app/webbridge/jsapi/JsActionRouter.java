/*
 * Maps JavaScript bridge action names to handler methods on a JsApiHandler, passing the request
 * data and callback id through.
 */
package app.webbridge.jsapi;

import org.json.JSONObject;

public final class JsActionRouter {
     /**
      * Holds the same nine names that the switch in routeAction accepts.
      */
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
     /**
      * Returns true when the action matched a case and false otherwise, so callers can fall back
      * for unknown actions. A null action makes the string switch throw NullPointerException.
      */
     public static boolean routeAction(JsApiHandler handler, String action, JSONObject data, String callbackId) {
         switch (action) {
             case "xlHttpRequestDownload":
                 handler.handleHttpDownload(data,
                         callbackId);
                 break;
             case "xlHttpRequestRaw":
                 handler.handleRawHttpRequest(data,
                         callbackId);
                 break;
             case "xlGetConfig":
                 handler.handleGetConfig(data,
                         callbackId);
                 break;
             case "xlReportStatistics":
                 handler.handleReportStatistics(data,
                         callbackId);
                 break;
             case "xlGetWebCookie":
                 handler.handleGetWebCookie(data,
                         callbackId);
                 break;
             // These two actions ignore data and pass only the callback id.
             case "xlGetNetworkInfo":
                 handler.handleGetNetworkInfo(callbackId);
                 break;
             case "xlGetAppMetaData":
                 handler.handleGetAppMetaData(callbackId);
                 break;

             case "xlHttpRequestForward":
                 handler.handleHttpForward(data,
                         callbackId);
                 break;
             case "xlSetConfig":
                 handler.handleSetConfig(data,
                         callbackId);
                 break;
             default:
                 return false;
         }
         return true;
     }
 }

/*
 * A map handed to evaluateCallback by JsAdBridge.sendCallback. It stores the result code under
 * "result" and the text under "msg", and also keeps both as final fields.
 */
package app.ad.jsbridge;

import java.util.HashMap;

public class CallbackResult extends HashMap<String, Object> {

  public final int resultCode;
  public final String message;

  public CallbackResult(JsAdBridge bridge, int resultCode, String message) {
    this.resultCode = resultCode;
    this.message = message;
    put("result", resultCode);
    put("msg", message);
  }
}

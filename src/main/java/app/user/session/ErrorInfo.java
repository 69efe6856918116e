/*
 * Error code and message pair handed to session listeners; toString appends the code and the
 * quoted message to the builder from Logger.log.
 */
package app.user.session;

import app.text.Logger;

public class ErrorInfo {
    public int errorCode;
    public String errorMsg;

    public ErrorInfo(int errCode, String errMsg) {
        errorCode = errCode;
        errorMsg = errMsg;
    }

    @Override
    public String toString() {
        return Logger.log("errorCode=").append(errorCode).append(", errorMsg='").append(errorMsg).append('\'').toString();
    }
}

/*
 * Checked exception that carries an error code, token and URL alongside its message. These extra
 * fields are filled through setters after construction, and toString prints all of them.
 */
package com.xl.basic.network.thunderserver.request;

public class AuthTokenError extends Exception {
    /**
     * Stays 0 unless setCode is called, and the no-argument constructor leaves the message null.
     */
    public int code;
    public String token;
    public String url;

    public AuthTokenError(){}

    public AuthTokenError(String message) {
        super(message);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "AuthTokenError{" +
                "mCode=" + code +
                ", mUrl='" + url + '\'' +
                ", mToken='" + token + '\'' +
                ", Message ='" + getMessage() + '\'' +
                '}';
    }
}

// Stand-in for the Facebook login SDK, written for this build: no Facebook app, no network.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

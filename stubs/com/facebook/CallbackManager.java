// Stand-in for the Facebook login SDK, written for this build: no Facebook app, no network.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}

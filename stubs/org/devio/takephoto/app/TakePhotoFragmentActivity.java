// Stand-in for the TakePhoto library, written for this build: picks one image through the system picker.
// pickPhoto starts ACTION_GET_CONTENT for image/* with request code PICK_REQUEST; its result
// becomes onTakeSuccess (a content Uri came back), onTakeFail (RESULT_OK without a Uri) or
// onTakeCancel.
package org.devio.takephoto.app;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.devio.takephoto.model.TExceptionType;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

public class TakePhotoFragmentActivity extends FragmentActivity {
    public static final int PICK_REQUEST = 0x2d01;

    private final TakePhoto takePhoto = () -> startActivityForResult(
            new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_REQUEST);

    public TakePhoto getTakePhoto() {
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST) {
            return;
        }
        if (resultCode != RESULT_OK) {
            onTakeCancel();
        } else if (data == null || data.getData() == null) {
            onTakeFail(new TResult(null), TExceptionType.TYPE_URI_NULL);
        } else {
            onTakeSuccess(new TResult(new TImage(data.getData())));
        }
    }

    public void onTakeSuccess(TResult result) {
    }

    public void onTakeFail(TResult result, TExceptionType type) {
    }

    public void onTakeCancel() {
    }
}

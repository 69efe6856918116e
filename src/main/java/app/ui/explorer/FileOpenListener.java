/*
 * Opens the file behind a list row when the row is clicked, by building an intent from the file's
 * absolute path. Files classified as software are refused with a "no proper app" toast. The same
 * toast shows when no intent can be built or when starting the activity throws.
 */
package app.ui.explorer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.clip.main.url.FileIntents;
import app.common.base.utils.file.FileClassifier;
import app.toast.ToastUtils;

import com.max.game.online.R;

import java.io.File;

public class FileOpenListener implements View.OnClickListener {
    public final FileViewHolder holder;

    public FileOpenListener(FileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The file is read at click time, so a recycled row opens whatever file was bound to it
        // last.
        File file = FileViewHolder.getFile(holder);
        if (file == null) {
            return;
        }

        Context context = v.getContext();
        String localPath = file.getAbsolutePath();

        FileClassifier.FileCategory category = FileClassifier.classify(localPath);

        // equals is called on the classify result, so a null category would throw here.
        if (category.equals(FileClassifier.FileCategory.E_SOFTWARE_CATEGORY)) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.file_open_no_proper_app));
            return;
        }

        Intent intent = FileIntents.createOpenIntent(context, localPath);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                context.startActivity(intent);
            } catch (IllegalArgumentException | ActivityNotFoundException e) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.file_open_no_proper_app));
            }
        } else {
            ToastUtils.showToast(context, context.getResources().getString(R.string.file_open_no_proper_app));
        }
    }
}

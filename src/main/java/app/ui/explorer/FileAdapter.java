/*
 * Binds a list of files to RecyclerView rows. Each row shows the name, the size as a number and
 * unit, and an icon: a cropped Glide bitmap for pictures and .mp4 files, or a generic drawable
 * otherwise. Rows are FileViewHolder instances, whose click listener opens the bound file.
 */
package app.ui.explorer;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.url.CropTransformation;
import app.common.base.utils.file.FileClassifier;
import app.text.DecimalOptions;
import app.text.SizeFormatter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.max.game.online.R;

import java.io.File;
import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter {

    /**
     * Callers fill this list directly, and the adapter keeps no copy of it.
     */
    public ArrayList<File> files;
    public FileAdapter() {
        files = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FileViewHolder instances.
        FileViewHolder viewHolder = (FileViewHolder) holder;
        final File file = files.get(position);
        // The holder keeps this file so its click listener opens the file bound at this position.
        viewHolder.file = file;
        String fileName = file.getName();
        viewHolder.nameView.setText(fileName);
        long length = file.length();
        // Size split into number and unit
        String[] sizeParts = SizeFormatter.Parts.split(length, 2, SizeFormatter.UNITS, new DecimalOptions(true, length));
        viewHolder.descView.setText(sizeParts[0] + sizeParts[1]);
        boolean isImage = false;

        FileClassifier.FileCategory category = FileClassifier.classify(fileName);

        if (category == FileClassifier.FileCategory.E_PICTURE_CATEGORY) {
            isImage = true;
        } else {
            // endsWith is case-sensitive, so a name ending in ".MP4" gets the generic icon.
            isImage = fileName.endsWith(".mp4");
        }

        if (isImage) {
            // Clearing first cancels any load still pending for this recycled view, so an earlier
            // file's thumbnail cannot overwrite this one.
            Glide.clear(viewHolder.icon);
            BitmapTypeRequest<File> requestBuilder = Glide.with(viewHolder.itemView.getContext()).load(file)
                    .asBitmap();
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESULT);
            requestBuilder.placeholder(R.drawable.dl_small_ic_other);
            requestBuilder.transform(new BitmapTransformation[]{new CropTransformation(viewHolder.icon.getContext())});
            requestBuilder.into(viewHolder.icon);
        } else {
            // This clear is needed on this branch too, or a thumbnail started for a previous file
            // could land on this row.
            Glide.clear(viewHolder.icon);
            viewHolder.icon.setImageResource(R.drawable.dl_small_ic_other);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        return FileViewHolder.create(p);
    }

}

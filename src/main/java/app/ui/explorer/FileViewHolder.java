/*
 * Holds one file row's views and the File bound to it. The adapter builds rows through create and
 * sets file on bind, and the row's click listener reads it back through getFile.
 */
package app.ui.explorer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.max.game.online.R;

import java.io.File;

public class FileViewHolder extends RecyclerView.ViewHolder {
    public File file;
    public ImageView icon;
    public TextView nameView;
    public TextView descView;

    public FileViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.iv_icon);
        nameView = itemView.findViewById(R.id.tv_name);
        descView = itemView.findViewById(R.id.tv_desc);

        // There is one listener per holder, and it reads the file at click time instead of
        // capturing it.
        itemView.setOnClickListener(new FileOpenListener(this));

    }

    public static File getFile(FileViewHolder holder) {
        return holder.file;
    }

    public static FileViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_file_explorer_file_item, parent, false);
        return new FileViewHolder(itemView);
    }
}

/*
 * Dialog that lists share targets in a grid, with an optional checkbox for sharing the APK. The
 * dialog sits at the bottom of the screen and fills its width. ShareAdapter builds one cell per
 * ShareItem, showing its title and either a resource icon or the icon of the installed app named
 * by packageName. A tap goes to ShareItemClickListener, which reads items and listener through the
 * static accessors and reads the checkbox field, then dismisses the dialog.
 */
package app.share.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xl.share.R;

import java.util.List;

public class ShareDialog extends AlertDialog {
    /**
     * May be null; the grid then shows no cells.
     */
    public List<ShareItem> items;
    /**
     * Read in onCreate to decide whether shareApkCheckBox is visible. The click listener honours
     * the checkbox only while it is visible.
     */
    public boolean showApkOption;
    /**
     * Assigned in onCreate, so it is null until the dialog has been created.
     */
    public CheckBox shareApkCheckBox;

    /**
     * Set from outside. The click listener casts it to ShareSession; when it is null, a tap only
     * dismisses.
     */
    public Listener listener;

    public ShareDialog(Context context, List<ShareItem> items, boolean showApkOption) {
        super(context, R.style.ShareDialogStyle);
        this.items = items;
        this.showApkOption = showApkOption;
    }

    public static List<ShareItem> getItems(ShareDialog dialog) {
        return dialog.items;
    }

    public static Listener getListener(ShareDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_layout, null);
        setContentView(root);
        View container = root.findViewById(R.id.share_container);
        GridView gv = container.findViewById(R.id.gv);
        gv.setAdapter(new ShareAdapter());
        gv.setOnItemClickListener(new ShareItemClickListener(this));

        shareApkCheckBox = container.findViewById(R.id.share_apk_check_box);
        if (showApkOption) {
            shareApkCheckBox.setVisibility(View.VISIBLE);
        } else {
            shareApkCheckBox.setVisibility(View.GONE);
        }

        // Moves the window to the bottom, full width and as tall as its content; skipped when no
        // window exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Reads the outer items list on every call rather than keeping its own copy.
     */
    private class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItem item = items.get(position);
            // A new cell is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.share_item, null);
            TextView tvTitle = convertView.findViewById(R.id.tv_share_item_title);
            tvTitle.setText(item.title);
            ImageView ivIcon = convertView.findViewById(R.id.iv_share_item_icon);
            // A positive iconRes takes priority. Otherwise the icon comes from the installed
            // package, and an empty name or missing package leaves the layout's default image.
            if (item.iconRes > 0) {
                ivIcon.setImageResource(item.iconRes);
            } else {
                Drawable drawable = null;
                Context context = ShareDialog.this.getContext();
                String packageName = item.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    PackageManager pm = context.getPackageManager();
                    try {
                        drawable = pm.getApplicationIcon(packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (drawable != null) {
                    ivIcon.setImageDrawable(drawable);
                }
            }
            return convertView;
        }
    }

    /**
     * Has no methods; the click listener expects the object set here to be a ShareSession.
     */
    public interface Listener {

    }
}

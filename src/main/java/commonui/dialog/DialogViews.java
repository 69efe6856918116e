/*
 * Looks up the alert layout's views by id once, so the dialog never searches the view tree again.
 * An id missing from the layout leaves its field null, which is why CommonAlertDialog checks each
 * field before use.
 */
package commonui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xl.basic.xlui.R;

public class DialogViews {
    public View root;

    public TextView title;
    public TextView content;
    public TextView cancelButton;
    public TextView confirmButton;
    public FrameLayout customContainer;
    public TextView neutralButton;
    public View contentRoot;

    public DialogViews(View dialogRoot) {
        root = dialogRoot;

        title = root.findViewById(R.id.dlg_title);
        content = root.findViewById(R.id.dlg_content);
        cancelButton = root.findViewById(R.id.dlg_cancel_btn);
        neutralButton = root.findViewById(R.id.dlg_neutral_btn);
        confirmButton = root.findViewById(R.id.dlg_confirm_btn);
        customContainer = root.findViewById(R.id.dlg_custom);
        CheckBox choiceBox = root.findViewById(R.id.dlg_content_choice_checkbox);
        contentRoot = root.findViewById(R.id.content_rel);
    }
}

/*
 * An alert dialog with a title, message text and up to three buttons, all inflated from one
 * layout. Each button's click listener forwards to this dialog's onClick with the matching
 * DialogInterface constant. onClick then runs the caller's listener for that button, or dismisses
 * the dialog when none is set. Setters return this for chaining. show hides the content area when
 * the message is empty and no custom view was added.
 */
package commonui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xl.basic.xlui.R;

public class CommonAlertDialog extends BaseDialog implements DialogInterface.OnClickListener {
    /**
     * Looked up once, in the constructor; any field may be null when the layout lacks that id.
     */
    public final DialogViews views;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    /**
     * Has no setter and is assigned directly. The neutral button starts GONE, so it appears only
     * once views.neutralButton is made visible.
     */
    public DialogInterface.OnClickListener neutralListener;

    public CommonAlertDialog(Context context) {
        super(context, R.style.ThemeCommonUI_Dialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.commonui_basic_alert_dialog_view, null);
        views = new DialogViews(rootView);
        setContentView(rootView);
        views.cancelButton.setOnClickListener(new NegativeClickListener(this));
        views.confirmButton.setOnClickListener(new PositiveClickListener(this));
        views.neutralButton.setOnClickListener(new NeutralClickListener(this));
        views.neutralButton.setVisibility(View.GONE);
    }

    public CommonAlertDialog setNegativeButton(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public CommonAlertDialog setPositiveButton(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (positiveListener != null) {
                    // A listener that is set replaces the default dismiss, so it has to dismiss
                    // the dialog itself if that is wanted.
                    positiveListener.onClick(this, which);
                } else {
                    dismiss();
                }
                break;
            case BUTTON_NEGATIVE:
                if (negativeListener != null) {
                    negativeListener.onClick(this, which);
                } else {
                    dismiss();
                }
                break;
            case BUTTON_NEUTRAL:
                if (neutralListener != null) {
                    neutralListener.onClick(this, which);
                } else {
                    dismiss();
                }
                break;
            // Any other button code is ignored.
            default: {
                break;
            }
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        TextView title = views.title;
        if (title != null) {
            if (text != null) {
                title.setText(text);
            } else {
                // Null text falls back to the default tips title.
                title.setText(R.string.commonui_dialog_title_tips);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        TextView title = views.title;
        if (title != null) {
            // A resource id of 0 is never valid, so 0 selects the default tips title.
            if (titleId != 0) {
                title.setText(titleId);
            } else {
                title.setText(R.string.commonui_dialog_title_tips);
            }
        }
    }

    @Override
    public void show() {
        //隐藏子元素全部为空的content_rel.

        if (views.contentRoot != null
                && views.content != null
                && views.customContainer != null
                && views.customContainer.getChildCount() <= 0) {
            views.contentRoot.setVisibility(TextUtils.isEmpty(views.content.getText()) ? View.GONE : View.VISIBLE);
        }

        // Goes through BaseDialog's checks on the host activity.
        super.show();
    }

    public CommonAlertDialog setContentText(String text) {
        TextView content = views.content;
        if (content != null) {
            // Null text shows as empty, which show then treats as no message.
            content.setText(text);
        }
        return this;
    }

    public CommonAlertDialog setNegativeText(int resource) {
        TextView cancelButton = views.cancelButton;
        if (cancelButton != null) {
            // The resource must be a valid string id; otherwise setText(int) throws.
            cancelButton.setText(resource);
        }
        return this;
    }

    public CommonAlertDialog setPositiveText(int resource) {
        TextView confirmButton = views.confirmButton;
        if (confirmButton != null) {
            confirmButton.setText(resource);
        }
        return this;
    }
}

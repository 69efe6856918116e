/*
 * Shows a frameless progress dialog while a share download runs and ties its lifetime to the
 * download. Once its view exists, it registers itself as the downloader's listener. When
 * destroyed, it clears that listener and every pending callback on the shared handler. Runnables
 * read its text view to show progress, and the static snackbar helper shows a success message
 * whose action opens the download directory in FileExplorerActivity.
 */
package app.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.SnackbarContentLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.context.ContextProvider;

import common.util.CryptoUtils;

import com.brinelin.clipstatusvideo.main.fileexplorer.FileExplorerActivity;
import com.max.game.online.R;

public class ShareInteractionDialog extends DialogFragment {

    /**
     * Both are bound in onCreateView and stay null before it, which is why callers check
     * getTextView for null.
     */
    public ProgressBar progressBar;
    public TextView textView;

    public ShareInteractionDialog() {
        super();
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_h5_share_interaction, container);
        progressBar = view.findViewById(R.id.pbr_progress);
        progressBar.setMax(100);
        textView = view.findViewById(R.id.tv_text);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager manager = DownloadManager.Holder.INSTANCE;
        // Clearing the listener makes any runnable that still runs skip its dialog work.
        manager.setListener(null);
        // A null token removes every pending runnable on the shared main handler, including the
        // download's progress, finish and share steps.
        manager.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registering after onCreateView means runnables that reach this dialog find its views
        // bound.
        DownloadManager.Holder.INSTANCE.setListener(new DialogWrapper(this));
    }

    public static TextView getTextView(ShareInteractionDialog dialog) {
        return dialog.textView;
    }

    public static void showDownloadSuccessSnackbar(final ShareInteractionDialog dialog) {
        // Without an attached activity or window, there is no view to anchor the snackbar to.
        if (dialog.getActivity() == null || dialog.getActivity().getWindow() == null) {
            return;
        }

        View rootView = dialog.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // The content frame's first child, when present, becomes the anchor, and Snackbar.make
        // walks up from it to find a parent.
        if(rootView instanceof ViewGroup && ((ViewGroup)rootView).getChildAt(0) != null) {
            rootView = ((ViewGroup)rootView).getChildAt(0);
        }

        Context context = rootView.getContext();

        View.OnClickListener actionListener = v -> FileExplorerActivity.start(ContextProvider.getApplicationContext(), DownloadManager.getDownloadDir());

        final String succTip = context.getResources().getString(R.string.snackbar_download_tip_success);
        Snackbar snackbar = null;
        try {
            snackbar = Snackbar.make(rootView, succTip, Snackbar.LENGTH_LONG);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if(snackbar == null) {
            return;
        }

        TextView tvAction = snackbar.getView().findViewById(R.id.snackbar_action);
        TextView msg = snackbar.getView().findViewById(R.id.snackbar_text);

        CharSequence actionName= snackbar.getContext().getText(R.string.snackbar_download_tip_action);
        // The snackbar view's first child is cast to SnackbarContentLayout to reach its action
        // view directly.
        TextView realActionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
        if (TextUtils.isEmpty(actionName) || actionListener == null) {
            realActionView.setVisibility(View.GONE);
            realActionView.setOnClickListener(null);
        } else {
            realActionView.setVisibility(View.VISIBLE);
            realActionView.setText(actionName);
            // setAction wires the tap. The same listener is also set on the whole snackbar view
            // below, so tapping the message opens the directory too.
            snackbar.setAction(actionName, actionListener);
        }

        // The action text is styled italic, fake-bold, 14sp and in the primary colour. The message
        // below gets 15sp white text.
        tvAction.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
        tvAction.getPaint().setFakeBoldText(true);
        tvAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int color = context.getResources().getColor(R.color.colorPrimary);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);
        if(actionListener != null) {
            snackbar.getView().setOnClickListener(actionListener);
        }

        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msg.setTextColor(Color.WHITE);

        // With a parent view, the background colour goes on the action's parent, and the snackbar
        // view is made transparent with zero padding; otherwise the snackbar view takes the colour.
        ViewParent parent = tvAction.getParent();
        if (parent != null && parent instanceof View) {
            ((View) parent).setBackgroundColor(context.getResources().getColor(R.color.snack_bar_background_color));
            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
            snackbar.getView().setPadding(0,0,0,0);
        } else {
            snackbar.getView().setBackgroundColor(context.getResources().getColor(R.color.snack_bar_background_color));
        }

        // The download icon sits left of the message with 9dp between them, converted to pixels
        // for this context.
        int padding = CryptoUtils.dpToPx(context, 9.0F);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_snackbar_download);
        // setCompoundDrawables draws with the bounds given, so the drawable's bounds are first set
        // to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        msg.setCompoundDrawables(drawable, null, null, null);
        msg.setCompoundDrawablePadding(padding);

        snackbar.show();
    }

}

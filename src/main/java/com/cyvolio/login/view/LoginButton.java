/*
 * Stacks a label and a spinner, both centred, in one FrameLayout. showLoading and hideLoading swap
 * which of the two is visible, and setThirdLoginType fills the label from a formatted string
 * resource.
 */
package com.cyvolio.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolio.login.R;

/**
 * Sign-in button for one third-party account type. While loading, a spinner replaces the label.
 */
public class LoginButton extends FrameLayout {

    private final TextView label;
    private final ProgressBar progress;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progress = new ProgressBar(context);
        // The spinner starts GONE, so the button first shows its label.
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the type, e.g. "google", in the label.
     */
    public void setThirdLoginType(String type) {
        // Upper-cases only the first character, so "google" becomes "Google". An empty type passes
        // unchanged, and a null type is not accepted.
        String name = type.isEmpty() ? type : Character.toUpperCase(type.charAt(0)) + type.substring(1);
        label.setText(getContext().getString(R.string.login_button_text, name));
    }

    public void showLoading() {
        // INVISIBLE rather than GONE keeps the label's space, so the button keeps its size while
        // the spinner shows.
        label.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progress.setVisibility(View.GONE);
        label.setVisibility(View.VISIBLE);
    }
}

/*
 * Inflates its layout into itself as a vertical, centred LinearLayout, finds the icon, title, tip
 * and action views, and starts as the error type. setBlankViewType picks the title and tip strings
 * by type through setErrorContent. Callers can then set their own resources, button visibility and
 * click listener.
 */
package com.xl.basic.xlui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.max.game.online.R;

/**
 * Fills a page that could not be shown: an icon, a title, a tip and an action button (retry).
 */
public class ErrorBlankView extends LinearLayout {
    /**
     * Type values read by setBlankViewType; any value other than TYPE_NO_NETWORK shows the
     * page-error texts.
     */
    public static final int TYPE_NO_NETWORK = 0;
    public static final int TYPE_ERROR = 1;

    public int blankViewType = TYPE_ERROR;
    public ImageView iconView;
    public TextView titleView;
    public TextView tipView;
    public TextView actionButton;

    public ErrorBlankView(Context context) {
        this(context, null);
    }

    public ErrorBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Passing this as the root attaches the layout's views directly. The lookups below depend
        // on those ids being present, since every setter uses these fields.
        inflate(context, R.layout.xlui_error_blank_view, this);
        iconView = findViewById(R.id.error_blank_icon);
        titleView = findViewById(R.id.error_blank_title);
        tipView = findViewById(R.id.error_blank_tip);
        actionButton = findViewById(R.id.error_blank_action);
        setBlankViewType(TYPE_ERROR);
    }

    /**
     * TYPE_NO_NETWORK shows the no-network texts, any other type the page-error texts.
     */
    public void setBlankViewType(int type) {
        blankViewType = type;
        if (type == TYPE_NO_NETWORK) {
            // Icon 0 leaves the icon from the layout or an earlier call untouched, so switching
            // type changes only the two texts.
            setErrorContent(0, R.string.error_blank_no_network_title, R.string.error_blank_no_network_tip);
        } else {
            setErrorContent(0, R.string.browser_page_error_cannot_open, R.string.browser_page_error_tip);
        }
    }

    public void setNoNetworkType() {
        setBlankViewType(TYPE_NO_NETWORK);
    }

    /**
     * A 0 resource keeps what is shown.
     */
    public void setErrorContent(int iconRes, int titleRes, int tipRes) {
        // Because 0 means "keep", this method cannot clear a view; it only replaces what a
        // non-zero resource names.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (tipRes != 0) {
            tipView.setText(tipRes);
        }
    }

    public void setActionButtonVisibility(int visibility) {
        actionButton.setVisibility(visibility);
    }

    public void setActionButtonListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}

/*
 * A vertical LinearLayout inflated from its own layout, with a status-bar spacer on top and a row
 * holding the back image and the title. The setters only forward to those child views.
 * hideStatusBar collapses the spacer so the bar loses that height.
 */
package com.xl.basic.xlui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.max.game.online.R;

/**
 * A page's title bar: a status-bar-tall space, then a back button and a centred title.
 */
public class NavigationTitleBar extends LinearLayout {
    public View statusSpace;
    public ImageView backView;
    public TextView titleView;

    public NavigationTitleBar(Context context) {
        this(context, null);
    }

    public NavigationTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is attached to this bar, and the three lookups below rely on its ids; every
        // setter uses those fields.
        inflate(context, R.layout.xlui_navigation_title_bar, this);
        statusSpace = findViewById(R.id.title_bar_status_space);
        backView = findViewById(R.id.title_bar_back);
        titleView = findViewById(R.id.title_bar_title);
    }

    public void setOnBackClick(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void hideStatusBar() {
        // GONE removes the spacer's height from the bar, not just its drawing.
        statusSpace.setVisibility(GONE);
    }

    public void setNavBackImage(Drawable drawable) {
        backView.setImageDrawable(drawable);
    }

    public void setNavBackVisible(boolean visible) {
        // Hiding uses GONE rather than INVISIBLE, so the back button frees its space in the row.
        backView.setVisibility(visible ? VISIBLE : GONE);
    }
}

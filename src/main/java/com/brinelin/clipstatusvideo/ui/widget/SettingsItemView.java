/*
 * A settings row that inflates its own layout, finds its child views and applies styled attributes
 * in init, which every constructor calls after super. The type decides the trailing control: type
 * 1 shows the check-box switch and hides the arrow, and any other type hides the switch and shows
 * the arrow according to arrowVisibility. Public setters change single children after
 * construction.
 */
package com.brinelin.clipstatusvideo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.max.game.online.R;

public class SettingsItemView extends ConstraintLayout {

    public ImageView icon;
    public TextView title;
    public TextView desc;
    public TextView desc2;
    public View redDot;
    public View arrow;

    public CheckBox switchButton;

    /**
     * Used as the default when the siv_type attribute is absent, because init passes the current
     * value as getInt's fallback.
     */
    public int type = 0;

    public SettingsItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this view as the root attaches the layout's views directly to the row, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_settings_item_normal, this);
        setBackgroundResource(R.drawable.base_card_bkg_selector);
        icon = findViewById(R.id.iv_icon);
        title = findViewById(R.id.tv_title);
        desc = findViewById(R.id.tv_desc);
        desc2 = findViewById(R.id.tv_desc2);
        redDot = findViewById(R.id.iv_red_dot);
        arrow = findViewById(R.id.iv_arrow);
        switchButton = findViewById(R.id.switch_btn);


        // The array is recycled before setType runs.
        TypedArray ta = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.SettingsItemView,
                defStyleAttr,
                0
        );

        int resId = ta.getResourceId(R.styleable.SettingsItemView_siv_icon, 0);
        // 0 means no siv_icon attribute was given; in that case the image from the layout is kept.
        if (resId != 0) {
            icon.setImageResource(resId);
        }
        // An attribute value of 1 means shown.
        int visibility = ta.getInt(R.styleable.SettingsItemView_siv_arrow_visible, 1);
        icon.setVisibility(visibility == 1 ? View.VISIBLE : View.GONE);

        String text = ta.getString(R.styleable.SettingsItemView_siv_title);
        title.setText(text);
        text = ta.getString(R.styleable.SettingsItemView_siv_desc);
        desc.setText(text);
        text = ta.getString(R.styleable.SettingsItemView_siv_desc2);
        desc2.setText(text);

        // Stored so that setType can restore the arrow later; with no attribute, the fallback 1
        // leaves the arrow visible.
        arrowVisibility = ta.getInt(R.styleable.SettingsItemView_siv_arrow_visible, 1);
        arrow.setVisibility(arrowVisibility == 1 ? View.VISIBLE : View.INVISIBLE);

        type = ta.getInt(R.styleable.SettingsItemView_siv_type, type);

        ta.recycle();
        // Runs after the arrow was set above, so it decides last: with siv_type 1, the arrow just
        // made visible becomes INVISIBLE and the switch appears.
        setType(type);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Read only by setType, so changing the type at runtime brings the arrow back according to
     * this stored value.
     */
    public int arrowVisibility;

    public int getType() {
        return type;
    }

    public void setDesc(String descText) {
        desc.setText(descText);
    }

    public void setDesc2(String desc2Text) {
        desc2.setText(desc2Text);
    }

    public void setDesc2(int resId) {
        desc2.setText(resId);
    }

    public void setDescTextVisibility(int visibility) {
        desc.setVisibility(visibility);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setRedDotVisible(boolean show) {
        // GONE removes the dot from the layout entirely instead of leaving an empty gap.
        redDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSwitchBtnChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    public void setSwitchBtnClickable(boolean clickable) {
        switchButton.setClickable(clickable);
    }

    public void setSwitchBtnVisibility(int visibility) {
        switchButton.setVisibility(visibility);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTvDesc2Visibility(int visibility) {
        desc2.setVisibility(visibility);
    }

    public void setType(int type) {
        this.type = type;
        if (this.type == 1) {
            // INVISIBLE keeps the arrow's space while the switch is shown; in the other branch the
            // switch becomes GONE and takes no space.
            arrow.setVisibility(View.INVISIBLE);
            switchButton.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(arrowVisibility == 1 ? View.VISIBLE : View.INVISIBLE);
            switchButton.setVisibility(View.GONE);
        }

    }
}

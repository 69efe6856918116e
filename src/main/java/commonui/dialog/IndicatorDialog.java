/*
 * A loading dialog with its own theme and layout. The constructor sets the view and keeps the icon
 * and progress bar in public fields for callers to change. Showing and dismissing follow
 * BaseDialog's rules.
 */
package commonui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xl.basic.xlui.R;

public class IndicatorDialog extends BaseDialog {
    public ImageView iconView = null;
    public ProgressBar progressBar; // 进度条显示的View

    public IndicatorDialog(Context context) {
        super(context, R.style.ThemeCommonUI_IndicatorDialog);
        setContentView(R.layout.commonui_alert_indicator_view);
        this.iconView = findViewById(R.id.iv_icon);
        TextView tvMessage = findViewById(R.id.tv_message); // 提示消息内容
        TextView tvPercent = findViewById(R.id.tv_percent); // 提示百分比显示位置
        this.progressBar = findViewById(R.id.pb_loading);
    }
}

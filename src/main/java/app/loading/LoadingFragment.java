/*
 * Shows a loading screen made of an animated image and a simulated progress counter. When the
 * fragment is created, ProgressTask is handed to TaskExecutor.execute and counts the shared
 * progress field up by one per step. Each step hands a closure to TaskExecutor.post, and that
 * closure writes the current value into the percent label and the progress bar. Setting cancelled
 * ends the loop at its next check, and it makes any update that runs afterwards show 100%.
 */
package app.loading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.concurrent.TaskExecutor;

import shared.util.ShareParams;

import com.max.game.online.R;

/**
 * 加载页面fragment
 */
public class LoadingFragment extends Fragment {

    public ImageView loadingImage;
    public View rootView;

    public TextView percentText;
    public ProgressBar progressBar;

    //进度
    public int progress = 0;
    /**
     * The inner task reads and writes this fragment's progress and cancelled fields directly, so
     * the counter and the flag are shared with it.
     */
    public ProgressTask progressTask = new ProgressTask();

    //为true时进度直接显示100%并停止递增
    public boolean cancelled = false;

    /**
     * Counting stops at the next loop check, and an update posted before that check still runs but
     * then shows 100.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter starts in onCreate, so it is already running by the time onCreateView
        // inflates the label and the bar.
        TaskExecutor.execute(progressTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_screen_loading_layout,container,false);
        loadingImage = rootView.findViewById(R.id.loading_view);
        progressBar = rootView.findViewById(R.id.pb_loading);
        // Each newly inflated view starts its bar at 0, whatever the current progress value is.
        progressBar.setProgress(0);
        percentText = rootView.findViewById(R.id.tv_loading);
        // This drops any earlier Glide request on the ImageView before a new one is started.
        Glide.clear(loadingImage);
        //页面有效时才加载loading动画
        if (ShareParams.isValidContext(loadingImage.getContext())) {
            // The drawable resource is loaded as a GIF, and the same resource is used as
            // placeholder and error image, so it shows while loading or on failure; SOURCE caches
            // the undecoded data.
            DrawableTypeRequest<Integer> request = Glide.with(loadingImage.getContext()).load(Integer.valueOf(R.drawable.game_page_loading));
            GifTypeRequest<Integer> gifRequest = request.asGif();
            gifRequest.crossFade();
            gifRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            gifRequest.placeholder(R.drawable.game_page_loading);
            gifRequest.error(R.drawable.game_page_loading);
            gifRequest.into(loadingImage);
        }
        return rootView;
    }


    public class ProgressTask implements Runnable {


        @Override
        public void run() {
            // Progress is incremented after the check, so it ends at 99: values 1 to 39 take 10 ms
            // each (390 ms), and values 40 to 99 take 80 ms each (4800 ms), about 5.2 s in all.
            while (progress <= 98 && !cancelled ) {
                try {
                    progress++;

                    if (progress < 40) {
                        Thread.sleep(10);
                    } else {
                        Thread.sleep(80);
                    }
                    TaskExecutor.post(() -> {
                        // The value is read when the posted closure runs, not when it was posted,
                        // so it may be ahead of the step that posted it.
                        int value = progress;
                        if(cancelled){
                            value = 100;
                        }
                        percentText.setText(value + "%");
                        progressBar.setProgress(value);
                    });
                } catch (InterruptedException e) {
                    // An interrupt is only printed, and the loop carries on with the next step.
                    e.printStackTrace();
                }
            }
        }
    }
}

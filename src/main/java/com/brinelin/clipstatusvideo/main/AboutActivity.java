/*
 * About screen: a title bar whose back action acts like system back, a version label, and an email
 * line. Tapping the email opens a mail composer with a preset address and subject. The logo shows
 * the launcher icon, loaded through Glide, center-cropped and with rounded corners.
 */
package com.brinelin.clipstatusvideo.main;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.RoundedCornersTransformation;

import common.util.CommonUtils;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.max.game.online.R;
import com.xl.basic.xlui.widget.NavigationTitleBar;

import shared.util.ShareParams;

/**
 * 关于页面
 */
public class AboutActivity extends AppCompatActivity {

    public TextView versionView = null;

    public ImageView logoView;

    /**
     * Unlike MainActivity.startHome, this adds no FLAG_ACTIVITY_NEW_TASK for a context that is not
     * an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        NavigationTitleBar titleBar = findViewById(R.id.secondary_header);
        titleBar.setTitle(R.string.settings_about_title);
        // The title bar's back action uses the same path as the system back key.
        titleBar.setOnBackClick(v -> onBackPressed());

        versionView = findViewById(R.id.app_version);
        // The version text comes from a string resource, not from package info.
        versionView.setText(getString(R.string.about_app_version));

        TextView emailView = findViewById(R.id.app_email);
        // Html.fromHtml renders any markup in the string resource, so the email can be styled in
        // resources.
        emailView.setText(Html.fromHtml(getString(R.string.about_email)));
        emailView.setOnClickListener(view -> {
            // EXTRA_EMAIL expects an array of addresses; the single address comes from a string
            // resource.
            String[] Addresses = { getResources().getString(R.string.about_email_url) };
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
            intent.setData(Uri.parse("mailto:"));//设置邮件格式
            intent.putExtra(Intent.EXTRA_EMAIL, Addresses);//设置邮件地址
            intent.putExtra(Intent.EXTRA_SUBJECT, "ManiGames Feedback");//设置邮件标题

            // With no app that can handle the intent, the tap does nothing instead of throwing
            // ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {//确保手机有安装邮件应用
                startActivity(intent);//调用系统的邮件系统
            }
        });

        logoView = findViewById(R.id.app_logo);
        ImageView imageView = logoView;
        // The logo is loaded only when the view has a context and ShareParams.isValidContext is true;
        // otherwise the layout's image stays.
        if (imageView != null && imageView.getContext() != null) {
            Context context = imageView.getContext();
            try {
                if (ShareParams.isValidContext(context)) {
                    // Loads the launcher icon resource id as a bitmap, so bitmap transformations
                    // can be applied.
                    BitmapTypeRequest<Integer> builder = Glide.with(imageView.getContext()).load(Integer.valueOf(R.mipmap.ic_launcher)).asBitmap();
                    // RESULT caches the transformed bitmap, so the crop and rounding are not
                    // redone on later loads.
                    builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
                    builder.dontAnimate();
                    // Transformations run in order: center crop first, then round the corners with
                    // a 10 dp radius converted to pixels.
                    builder.transform(new BitmapTransformation[] { new CenterCrop(imageView.getContext()), new RoundedCornersTransformation(imageView.getContext(), CommonUtils.dpToPx(10.0F), 0) });
                    // Placeholder, error and fallback all use the same icon, so the view shows it
                    // while loading, on failure, or for a null model.
                    builder.placeholder(R.mipmap.ic_launcher);
                    builder.error(R.mipmap.ic_launcher);
                    builder.fallback(R.mipmap.ic_launcher);
                    builder.into(imageView);
                }
            } catch (IllegalArgumentException ex) {
                String msg = ex.getMessage();
            }
        }
    }

}

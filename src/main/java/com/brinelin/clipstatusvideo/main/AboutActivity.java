package com.brinelin.clipstatusvideo.main;

import a.b.a.a.a.d_2;
import a.b.g.a.n;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.RoundedCornersTransformation;

import c.b.a.c_2;
import c.b.a.d.d.a.e_2;
import c.b.a.m;
import c.e.a.c.c.b.r;

import com.max.game.online.R;
import com.xl.basic.xlui.widget.NavigationTitleBar;

/**
 * 关于页面
 */
public class AboutActivity extends n {

    public TextView versionView = null;

    public ImageView logoView;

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
        titleBar.setOnBackClick(v -> onBackPressed());

        versionView = findViewById(R.id.app_version);
        // Fixed resource text; no version number is formatted into it.
        versionView.setText(getString(R.string.about_app_version));

        TextView emailView = findViewById(R.id.app_email);
        // Rendered through Html.fromHtml, so markup in the resource shows as formatting.
        emailView.setText(Html.fromHtml(getString(R.string.about_email)));
        emailView.setOnClickListener(view -> {
            String[] Addresses = { getResources().getString(R.string.about_email_url) };
            // SENDTO with a bare "mailto:" limits matches to mail apps; the recipient comes from a
            // resource.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));//设置邮件格式
            intent.putExtra(Intent.EXTRA_EMAIL, Addresses);//设置邮件地址
            intent.putExtra(Intent.EXTRA_SUBJECT, "ManiGames Feedback");//设置邮件标题

            // Without this check, startActivity would throw ActivityNotFoundException; with it,
            // the tap does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {//确保手机有安装邮件应用
                startActivity(intent);//调用系统的邮件系统
            }
        });

        logoView = findViewById(R.id.app_logo);
        ImageView imageView = logoView;
        // The logo is loaded only when the view has a context and d_2.a(context) is true;
        // otherwise the layout's image stays.
        if (imageView != null && imageView.getContext() != null) {
            Context context = imageView.getContext();
            try {
                if (d_2.a(context)) {
                    c_2 builder = m.c(imageView.getContext()).a(Integer.valueOf(R.mipmap.ic_launcher)).e();
                    c.b.a.d.b.b_2 strategy = c.b.a.d.b.b_2.RESULT;
                    builder.w = strategy;
                    builder.e();
                    builder.a(new c.b.a.d.d.a.d_2[] { new e_2(imageView.getContext()), new RoundedCornersTransformation(imageView.getContext(), r.a(10.0F), 0) });
                    builder.c(R.mipmap.ic_launcher);
                    builder.a(R.mipmap.ic_launcher);
                    builder.b(R.mipmap.ic_launcher);
                    builder.a((ImageView) imageView);
                }
            } catch (IllegalArgumentException ex) {
                String msg = ex.getMessage();
            }
        }
    }

}

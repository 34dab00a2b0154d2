/*
 * Shows the app's name and its installed version name on the about screen; the version text comes
 * from the package manager through SystemUtils.getVerName and follows the label set here.
 */
package com.drarivik.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.drarivik.AbsActivity;
import com.drarivik.R;
import com.drarivik.utils.SystemUtils;

/**
 * 关于: 应用名称和版本号
 */
public class AboutActivity extends AbsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        setTitle("关于");
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + SystemUtils.getVerName(this));
    }
}

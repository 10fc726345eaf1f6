/*
 * Shows a fixed about screen with a title and the app's version name from AppVersion, with no
 * network use. The back icon finishes the activity.
 */
package com.fentenix.search.hysearch.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentenix.search.R;
import com.fentenix.search.base.BaseActivity;
import com.fentenix.search.utils.AppVersion;

/**
 * 本地关于我们
 */
public class AboutlocalActivity extends BaseActivity {
    @InjectView(R.id.head_back_iv)
    ImageView headBackIv;
    @InjectView(R.id.head_title_tv)
    TextView headTitleTv;
    @InjectView(R.id.about_version)
    TextView aboutVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_local);
        ButterKnife.inject(this);
        headTitleTv.setText("关于");
        // The version text is the version name with a V in front of it.
        aboutVersion.setText("V" + AppVersion.getAppVersionName(this));
    }


    @OnClick(R.id.head_back_iv)
    public void onClick() {
        // Only the back icon is wired to this method, so it needs no view argument.
        finish();
    }
}

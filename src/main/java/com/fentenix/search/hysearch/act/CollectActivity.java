/*
 * Screen with two tabs over one frame. A tap on a tab recolours both labels and puts a new
 * CollectFragment or HistoryFragment into the frame, and the header's back icon closes the screen.
 * onCreate selects the favourites tab by calling the click handler directly.
 */
package com.fentenix.search.hysearch.act;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentenix.search.R;
import com.fentenix.search.base.BaseActivity;
import com.fentenix.search.hysearch.fm.CollectFragment;
import com.fentenix.search.hysearch.fm.HistoryFragment;

/**
 * 我的收藏：收藏与历史两个标签，各显示一个列表
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {
    TextView collectTabTv;
    TextView historyTabTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ((TextView) findViewById(R.id.head_title_tv)).setText("我的收藏");
        findViewById(R.id.head_back_iv).setOnClickListener(this);
        collectTabTv = findViewById(R.id.collect_tab_tv);
        historyTabTv = findViewById(R.id.history_tab_tv);
        collectTabTv.setOnClickListener(this);
        historyTabTv.setOnClickListener(this);
        // Opens on the favourites list. After a rotation this runs again and replaces any fragment
        // the system restored with a fresh one.
        onClick(collectTabTv);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_back_iv) {
            finish();
            return;
        }
        // Any view other than the back icon and collectTabTv counts as the history tab, so only
        // these three views may share this listener.
        boolean collect = view == collectTabTv;
        collectTabTv.setTextColor(getResources().getColor(collect ? R.color.title_bg : R.color.text_grey));
        historyTabTv.setTextColor(getResources().getColor(collect ? R.color.text_grey : R.color.title_bg));
        // A new instance on every tap, so switching tabs reloads the list and drops any scroll
        // position.
        Fragment fragment = collect ? new CollectFragment() : new HistoryFragment();
        // replace removes whatever fragment the frame holds, so tabs never stack. The transaction
        // is not added to the back stack, so back leaves the screen.
        getFragmentManager().beginTransaction().replace(R.id.collect_fl, fragment).commit();
    }
}

package com.jalvotec.library.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jalvotec.library.R;

/**
 * The media grids' load-more footer: view_load_more with its loading, failed and end views.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    protected int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}

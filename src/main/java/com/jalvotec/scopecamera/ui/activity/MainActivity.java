package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvotec.library.base.BaseActivity;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.ui.fragment.main.CamerasFragment;
import com.jalvotec.scopecamera.ui.fragment.main.MyClipFragment;
import com.jalvotec.scopecamera.ui.fragment.main.MyMediaFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * The main screen: the shared toolbar over three tabs (cameras, my media, my clips) switched by
 * the bottom navigation. Each fragment sets its own toolbar buttons in onHiddenChanged; this
 * activity sets the title and the parts a tab leaves alone, and offers About on the cameras tab.
 */
public class MainActivity extends BaseActivity {

    private static final int FIRST = 0;
    private static final int SECOND = 1;
    private static final int THIRD = 2;

    /**
     * Hidden by MyMediaFragment while it is in select mode.
     */
    public BottomNavigationView bottomNavigation;

    private final SupportFragment[] mFragments = new SupportFragment[3];

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, true);
        if (savedInstanceState == null) {
            mFragments[FIRST] = CamerasFragment.newInstance();
            mFragments[SECOND] = MyMediaFragment.newInstance();
            mFragments[THIRD] = MyClipFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_container, FIRST,
                    new ISupportFragment[]{mFragments[FIRST], mFragments[SECOND], mFragments[THIRD]});
        } else {
            mFragments[FIRST] = findFragment(CamerasFragment.class);
            mFragments[SECOND] = findFragment(MyMediaFragment.class);
            mFragments[THIRD] = findFragment(MyClipFragment.class);
        }
    }

    /**
     * The cameras tab is shown first and gets no onHiddenChanged, so its toolbar is set here, once
     * the fragments' views exist (MyMediaFragment's initData sets tvBack's background).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (bottomNavigation.getSelectedItemId() == R.id.nav_cameras) {
            setCamerasToolbar();
            tvToolbarRight.setBackgroundResource(R.drawable.btn_nav_disconnect02);
        }
    }

    @Override
    protected void initEvent() {
        bottomNavigation.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_cameras) {
                setCamerasToolbar();
                showHideFragment(mFragments[FIRST]);
            } else if (id == R.id.nav_my_media) {
                setViewVisible(true, true, true);
                setMyTitle(R.string.my_media).setTitleDrawableRight(R.drawable.ic_title_arrow_down);
                setLeftBackground(R.drawable.btn_nav_sort1);
                tvToolbarRight.setBackground(null);
                setMoreTitle(R.string.select);
                showHideFragment(mFragments[SECOND]);
            } else if (id == R.id.nav_my_clip) {
                setViewVisible(false, true, false);
                setMyTitle(R.string.my_clips).setTitleDrawableRight(0);
                tvToolbarTitle.setOnClickListener(null);
                tvToolbarTitle.setClickable(false);
                showHideFragment(mFragments[THIRD]);
            } else {
                return false;
            }
            return true;
        });
    }

    /**
     * Title, About on the left; the right disconnect button is CamerasFragment's.
     */
    private void setCamerasToolbar() {
        setViewVisible(true, true, true);
        setMyTitle(R.string.cameras).setTitleDrawableRight(0);
        tvToolbarTitle.setOnClickListener(null);
        tvToolbarTitle.setClickable(false);
        setLeftTitle(R.string.about);
        tvBack.setOnClickListener(v -> startActivity(AboutActivity.class));
    }
}

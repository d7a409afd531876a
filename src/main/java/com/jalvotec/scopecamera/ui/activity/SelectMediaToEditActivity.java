/*
 * Hosts two fragments in R.id.content and swaps between them as the radio group selection changes.
 * initView sets up the toolbar, creates both fragments once and shows the media one first.
 * switchFragment tracks the visible fragment in mCurrentFragment and hides, rather than removes,
 * the previous one, so each keeps its state while hidden.
 */
package com.jalvotec.scopecamera.ui.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.jalvotec.library.base.BaseMvpActivity;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;
import com.jalvotec.scopecamera.presenter.SelectMediaToEditPresenter;
import com.jalvotec.scopecamera.ui.fragment.SelectMediaToEditMediaFragment;
import com.jalvotec.scopecamera.ui.fragment.SelectMediaToEditPhoneFragment;

public class SelectMediaToEditActivity extends BaseMvpActivity<SelectMediaToEditPresenter>
        implements SelectMediaToEditContract.View {
    @BindView(R.id.rg_select_media)
    RadioGroup rgSelectMedia;
    private SelectMediaToEditMediaFragment mediaFragment;
    private SelectMediaToEditPhoneFragment phoneFragment;
    private Fragment mCurrentFragment;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_select_media_to_edit;
    }

    @Override
    protected SelectMediaToEditPresenter initPresenter() {
        return new SelectMediaToEditPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(true, true, false).setMyTitle(R.string.select_edit_title)
                .setLeftBackground(R.drawable.btn_nav_reback);
        // Both fragments are created once and reused, so switching back returns the same instance
        // instead of building a new one.
        mediaFragment = SelectMediaToEditMediaFragment.newInstance();
        phoneFragment = SelectMediaToEditPhoneFragment.newInstance();
        switchFragment(mediaFragment);
        rgSelectMedia.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than rbMedia selects the phone fragment.
                if(checkedId == R.id.rbMedia){
                    switchFragment(mediaFragment);
                }else{
                    switchFragment(phoneFragment);
                }
            }
        });

    }

    private void switchFragment(Fragment to){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Choosing the fragment that is already visible changes nothing.
        if (to == mCurrentFragment){
            return;
        }
        if (mCurrentFragment == null){
            // On the first call there is nothing to hide yet; replace drops the fragments a
            // recreated activity got back with its saved state. The state-loss commits do not
            // throw if state has already been saved.
            transaction.replace(R.id.content,to).commitNowAllowingStateLoss();
        }else if (to.isAdded()){
            // A fragment added earlier is only shown again, so its views and state are kept.
            transaction.hide(mCurrentFragment).show(to)
                    .commitNowAllowingStateLoss();
        }else{
            // The first visit to a fragment adds it; this commit is queued rather than run at
            // once, unlike the other two branches.
            transaction.hide(mCurrentFragment).add(R.id.content,to).
                    commitAllowingStateLoss();
        }
        // Updated in every branch that commits, so the next call hides the right fragment.
        mCurrentFragment = to;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // tvBack comes from the base activity; tapping it closes this screen.
        tvBack.setOnClickListener(view -> finish());
    }
}

/*
 * Lists, in a two-column grid, the LocalFileBean items that the presenter returns for
 * getAllPhoneFile, and opens the matching editor when one is tapped. initData wires up the adapter
 * and click handler before it sends the request, so the result callback finds the adapter ready.
 * The tapped item travels in a Bundle under "localFileBean" to the host, which the click handler
 * casts to SelectMediaToEditActivity.
 */
package com.jalvotec.scopecamera.ui.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jalvotec.library.base.BaseMvpFragment;
import com.jalvotec.library.base.BasePresenter;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;
import com.jalvotec.scopecamera.presenter.SelectMediaToEditPhonePresenter;
import com.jalvotec.scopecamera.ui.activity.EditPhotoActivity;
import com.jalvotec.scopecamera.ui.activity.EditVideoActivity;
import com.jalvotec.scopecamera.ui.activity.SelectMediaToEditActivity;
import com.jalvotec.scopecamera.ui.adapter.SelectMediaMyMediaAdapter;

import java.util.List;

public class SelectMediaToEditPhoneFragment extends BaseMvpFragment<SelectMediaToEditPhonePresenter> implements SelectMediaToEditContract.PhoneView {


    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Built in initData and filled only by getAllAppFileSuccess, which this view implements even
     * though it requests the phone list.
     */
    private SelectMediaMyMediaAdapter mSelectMediaMyMediaAdapter;

    /**
     * No arguments are placed in the Bundle.
     */
    public static SelectMediaToEditPhoneFragment newInstance() {
        Bundle args = new Bundle();
        SelectMediaToEditPhoneFragment fragment = new SelectMediaToEditPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initData() {
        super.initData();
        rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mSelectMediaMyMediaAdapter = new SelectMediaMyMediaAdapter();
        rv.setAdapter(mSelectMediaMyMediaAdapter);
        mSelectMediaMyMediaAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap that lands after the fragment is detached is dropped, since there is no
            // activity to launch from.
            if (getActivity() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            LocalFileBean localFileBean = (LocalFileBean) adapter.getData().get(position);
            bundle.putSerializable("localFileBean", localFileBean);
            // Anything whose type is not FileType.PHOTO is sent to the video editor.
            if (localFileBean.getFileType() == FileType.PHOTO) {
                ((SelectMediaToEditActivity) getActivity()).startActivity(EditPhotoActivity.class, bundle);
            } else {
                ((SelectMediaToEditActivity) getActivity()).startActivity(EditVideoActivity.class, bundle);
            }
        });
        mPresenter.getAllPhoneFile();

    }

    @Override
    protected BasePresenter initPresenter() {
        return new SelectMediaToEditPhonePresenter();
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_select_media_to_edit_phone;
    }

    @Override
    public void getAllAppFileSuccess(List<LocalFileBean> fileBeanList) {
        // Writes the full list as JSON to logcat under the tag "mediatag" before showing it, so
        // this step costs more as the list grows.
        Log.d("mediatag", "getAllAppFileSuccess: "+ new Gson().toJson(fileBeanList));
        // The new list replaces whatever the grid held before.
        mSelectMediaMyMediaAdapter.setNewData(fileBeanList);
    }
}

/*
 * Shows a two-column grid of the LocalFileBean list that the presenter returns for getAllAPPFile,
 * and opens an editor for the tapped item. initData builds the adapter and its click handler
 * before it sends the request, so getAllAppFileSuccess finds the adapter in place. A tap puts the
 * item in a Bundle under "localFileBean" and passes it to the host activity. The host must be a
 * SelectMediaToEditActivity for the cast in the click handler to hold.
 */
package com.jalvotec.scopecamera.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalvotec.library.base.BaseMvpFragment;
import com.jalvotec.library.base.BasePresenter;
import com.jalvotec.scopecamera.R;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.constant.FileType;
import com.jalvotec.scopecamera.contract.SelectMediaToEditContract;
import com.jalvotec.scopecamera.presenter.SelectMediaToEditMediaPresenter;
import com.jalvotec.scopecamera.ui.activity.EditPhotoActivity;
import com.jalvotec.scopecamera.ui.activity.EditVideoActivity;
import com.jalvotec.scopecamera.ui.activity.SelectMediaToEditActivity;
import com.jalvotec.scopecamera.ui.adapter.SelectMediaMyMediaAdapter;

import java.util.List;

public class SelectMediaToEditMediaFragment extends BaseMvpFragment<SelectMediaToEditMediaPresenter> implements SelectMediaToEditContract.MediaView {

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created in initData and null until then; it is filled only through getAllAppFileSuccess.
     */
    private SelectMediaMyMediaAdapter mSelectMediaMyMediaAdapter;

    /**
     * The Bundle stays empty because the fragment takes no parameters.
     */
    public static SelectMediaToEditMediaFragment newInstance() {
        Bundle args = new Bundle();
        SelectMediaToEditMediaFragment fragment = new SelectMediaToEditMediaFragment();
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
            // The fragment may already be detached when the tap arrives, and with no activity
            // there is nothing to launch from.
            if (getActivity() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            LocalFileBean localFileBean = (LocalFileBean) adapter.getData().get(position);
            bundle.putSerializable("localFileBean", localFileBean);
            // Only FileType.PHOTO goes to the photo editor; every other type opens the video
            // editor.
            if (localFileBean.getFileType() == FileType.PHOTO) {
                ((SelectMediaToEditActivity) getActivity()).startActivity(EditPhotoActivity.class, bundle);
            } else {
                ((SelectMediaToEditActivity) getActivity()).startActivity(EditVideoActivity.class, bundle);
            }
        });
        mPresenter.getAllAPPFile();

    }

    @Override
    protected BasePresenter initPresenter() {
        return new SelectMediaToEditMediaPresenter();
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_select_media_to_edit_meida;
    }

    @Override
    public void getAllAppFileSuccess(List<LocalFileBean> fileBeanList) {
        // setNewData replaces the whole grid content with the returned list.
        mSelectMediaMyMediaAdapter.setNewData(fileBeanList);
    }
}

package com.jalvotec.scopecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.rx.rxbus.Subscribe;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.scopecamera.bean.dbbean.LocalFileBean;
import com.jalvotec.scopecamera.dbmanager.LocalFileDbManager;
import com.jalvotec.scopecamera.ui.activity.LocalMediaPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A downloaded photo from the My media tab: view it, share it, delete it. (J31, J32 and the video
 * and the tab's refresh of J33 go through MyMediaFragment and MainActivity: pending/MyMediaTest.java.)
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {

    /** Counts the RxBus 10001 events the photo screen sends the My media tab. */
    public static class Tab {
        int refreshes;

        @Subscribe(code = 10001)
        public void refresh() {
            refreshes++;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * Stands for MainActivity → My media tab → tap the photo's row (MyMediaFragment starts
     * LocalMediaPhotoActivity with the row's bean under "bean"); switch to that path once
     * MainActivity compiles.
     */
    private static LocalMediaPhotoActivity openFromMyMedia(LocalFileBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        Intent intent = new Intent(AppUtils.getContext(), LocalMediaPhotoActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(LocalMediaPhotoActivity.class, intent).setup().get();
    }

    static LocalFileBean downloadedPhoto(String name, String appName) throws Exception {
        File dir = new File(AppUtils.getContext().getExternalFilesDir(null), "media");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalFileBean bean = new LocalFileBean(null, f.getPath(), f.getPath(), name, "3",
                "2024-05-01 10:00:00", "0", 1, appName);
        LocalFileDbManager.getInstance(AppUtils.getContext()).insertOrReplace(bean);
        return bean;
    }

    // J33 (photo): it opens; share hands it on; delete drops its row and file and tells the tab
    @Test
    public void downloadedPhotoOpensSharesAndDeletes() throws Exception {
        LocalFileBean bean = downloadedPhoto("SCR_0001.JPG", "SCOPE0001");
        LocalMediaPhotoActivity a = openFromMyMedia(bean);
        TestSupport.await(() -> a.findViewById(R.id.photo_view) != null
                && ((android.widget.ImageView) a.findViewById(R.id.photo_view)).getDrawable() != null);
        assertEquals("SCOPE0001", a.tvToolbarTitle.getText().toString());

        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.toString().startsWith("content://com.jalvotec.scopecamera.fileprovider/")
                && uri.toString().endsWith("/SCR_0001.JPG"));

        Tab tab = new Tab();
        RxBus.get().register(tab);
        try {
            shadowOf(android.os.Looper.getMainLooper()).idle();  // ButterKnife's debounce lets the next tap through
            a.findViewById(R.id.btn_delete).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.confirm).performClick();
            assertTrue(a.isFinishing());
            assertFalse(new File(bean.getLocalPath()).exists());
            assertTrue(LocalFileDbManager.getInstance(AppUtils.getContext()).findAllCameraLocalFie().isEmpty());
            assertEquals(1, tab.refreshes);
        } finally {
            RxBus.get().unRegister(tab);
        }
    }
}

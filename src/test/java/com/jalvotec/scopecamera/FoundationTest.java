/*
 * Tests four foundation pieces under Robolectric, each independent of the others once setUp has
 * reset state. The first drives the camera database manager through insert, list, query by SSID
 * and BSSID, update and both kinds of delete. The second checks that two thumbnail beans with the
 * same file name count as one HashSet entry. The third checks that RxBus delivers codes and
 * payloads only to matching subscribe methods, and only while the listener is registered. The
 * fourth checks that JsonUtil.dealJson reshapes a settings reply so Gson can read it.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.rx.rxbus.Subscribe;
import com.google.gson.Gson;
import com.jalvotec.library.utils.AppUtils;
import com.jalvotec.library.utils.JsonUtil;
import com.jalvotec.scopecamera.bean.dbbean.CameraBean;
import com.jalvotec.scopecamera.bean.dbbean.ThumbFileBean;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;
import com.jalvotec.scopecamera.dbmanager.CameraDbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because the camera test asserts exact counts of 2 and then 0 and
        // would fail if rows were left over from an earlier test.
        TestSupport.resetSingletons();
    }

    @Test
    public void cameraDbManagerKeepsListsUpdatesAndDeletesCameras() {
        CameraDbManager db = CameraDbManager.getInstance(AppUtils.getContext());
        // The first constructor argument is the id, passed as null; the test later reads getId()
        // back as a key, so the store fills it in on insert.
        db.insertOrReplace(new CameraBean(null, "CAM-1", "mac1", "CAM-1", "aa:bb:cc:00:00:01"));
        db.insertOrReplace(new CameraBean(null, "CAM-2", "mac2", "CAM-2", "aa:bb:cc:00:00:02"));

        List<CameraBean> all = db.findAllCamera();
        assertEquals(2, all.size());
        CameraBean second = db.queryBySSID("CAM-2");
        assertEquals("aa:bb:cc:00:00:02", second.getBSSID());
        // queryByBSSID returns a list, and only one saved camera has this BSSID.
        assertEquals(1, db.queryByBSSID("aa:bb:cc:00:00:01").size());

        // The bean fetched by SSID is changed in memory and then written back with update;
        // queryByKey re-reads it to prove the change reached the store.
        second.setName("Garden");
        db.update(second);
        assertEquals("Garden", db.queryByKey(second.getId()).getName());

        db.deleteByKey(second.getId());
        assertNull(db.queryBySSID("CAM-2"));
        // delete(String) is given the remaining camera's SSID string, and the empty list
        // afterwards shows it removed that row.
        db.delete("CAM-1");
        assertEquals(0, db.findAllCamera().size());
    }

    @Test
    public void thumbFileBeansOfOneFileNameAreOneSetEntry() {
        ThumbFileBean listed = new ThumbFileBean();
        listed.setFileName("SCR_0001.JPG");
        ThumbFileBean stored = new ThumbFileBean();
        stored.setFileName("SCR_0001.JPG");
        stored.setFilePath("/cache/SCR_0001.JPG");
        // The two beans differ only in file path, so a set size of 1 shows that equals and
        // hashCode ignore the path and agree on the file name.
        assertEquals(1, new HashSet<>(List.of(listed, stored)).size());
    }

    /**
     * Records each delivered event in arrival order: code 10000 calls a method with no parameters,
     * and code 10002 carries a String payload to clip.
     */
    public static class Listener {
        final List<String> calls = new ArrayList<>();

        @Subscribe(code = 10000)
        public void added() {
            calls.add("added");
        }

        @Subscribe(code = 10002)
        public void clip(String name) {
            calls.add("clip " + name);
        }
    }

    @Test
    public void rxBusHandsCodesAndObjectsToSubscribeMethods() {
        Listener listener = new Listener();
        RxBus.get().register(listener);
        RxBus.get().send(10000);
        RxBus.get().send(10002, "story");
        // No method subscribes to 9999, so this send must add nothing to calls.
        RxBus.get().send(9999);
        RxBus.get().unRegister(listener);
        // Sent after unRegister, so it must not reach the listener; the expected list therefore
        // holds exactly the two events sent while registered.
        RxBus.get().send(10000);
        assertEquals(List.of("added", "clip story"), listener.calls);
    }

    @Test
    public void dealJsonMakesTheCamerasSettingListOneObjectForGson() throws Exception {
        // In this reply, param is an array of one-key objects, one of whose keys contains a space;
        // the test passes only if dealJson's output lets Gson fill a single ParamBean with all
        // three values.
        String reply = "{\"rval\":0,\"msg_id\":3,\"param\":[{\"camera_mode\":\"normal_capture\"},"
                + "{\"Decode mode\":\"On\"},{\"DigitalZoom\":\"X2\"}]}";
        AllCurrentCameraSetting.ParamBean param = new Gson()
                .fromJson(JsonUtil.dealJson(reply), AllCurrentCameraSetting.class).getParam();
        assertEquals("normal_capture", param.getCamera_mode());
        assertEquals("On", param.getDecode_mode());
        assertEquals("X2", param.getDigitalZoom());
    }
}

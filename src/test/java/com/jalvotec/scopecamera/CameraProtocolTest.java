package com.jalvotec.scopecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.CommandHelper;
import com.jalvotec.library.utils.JsonUtil;
import com.jalvotec.scopecamera.bean.socketResponse.AllCurrentCameraSetting;

import camerastandin.CameraStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app's CommandHelper and SocketConnection against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraProtocolTest {
    private CameraStandIn camera;
    private final LinkedBlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
    private final CommandHelper helper = new CommandHelper();
    private byte[] thumb;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        camera = TestSupport.startCamera();
        helper.setMessageHandler(new CameraMessageCallback() {
            @Override
            public void onReceiveMessage(CameraMessage message, JSONObject object) {
                if (object != null && object.optInt("msg_id") == 1025) {
                    thumb = helper.recv2(object.optInt("size"));
                }
                if (object != null) replies.add(object);
            }

            @Override
            public void onReceiveErrorMessage(CameraMessage message, JSONObject object) {
                if (object != null) replies.add(object);
            }
        });
    }

    @After
    public void tearDown() {
        TestSupport.stopCamera(camera);
    }

    private JSONObject reply(int msgId) throws InterruptedException {
        JSONObject r;
        do {
            r = replies.poll(10, TimeUnit.SECONDS);
            assertTrue("no reply to " + msgId, r != null);
        } while (r.optInt("msg_id") != msgId);
        return r;
    }

    private AllCurrentCameraSetting.ParamBean getAll() throws Exception {
        helper.sendGetAllCurrentSetting();
        return new Gson().fromJson(JsonUtil.dealJson(reply(3).toString()), AllCurrentCameraSetting.class).getParam();
    }

    @Test
    public void sessionSettingsListingAndThumbnailThroughTheAppsSocket() throws Exception {
        helper.startSession();
        JSONObject start = reply(257);
        assertEquals(0, start.optInt("rval"));
        assertTrue(start.optInt("param") >= 0);

        AllCurrentCameraSetting.ParamBean settings = getAll();
        assertEquals(camera.getSetting("wifi_ssid"), settings.getWifi_ssid());
        assertEquals(camera.getSetting("sw_version"), settings.getSw_version());

        helper.sendSetSetting("Digitalzoom", "X2");
        assertEquals(0, reply(2).optInt("rval"));
        assertEquals("X2", getAll().getDigitalZoom());

        helper.sendListingWithOption("/tmp/SD0/DCIM/");
        assertTrue(reply(1282).getJSONArray("listing").getJSONObject(0).has("100MEDIA/"));

        // The thumbnail's bytes come over the data connection that START_SESSION opened.
        File photo = new File(camera.getFolder(), "100MEDIA/SCR_0001.JPG");
        helper.sendGetThumb("thumb", "/tmp/SD0/DCIM/100MEDIA/SCR_0001.JPG");
        reply(1025);
        assertEquals(photo.length(), thumb.length);
    }
}

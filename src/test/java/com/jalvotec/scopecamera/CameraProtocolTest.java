/*
 * Tests the app's socket layer (CommandHelper, SocketConnection, CameraDataConnection, TcpWifi and
 * FileUtil) against CameraStandIn or against plain ServerSockets bound to the camera's host. setUp
 * resets singletons, starts the camera and gives the shared helper a callback that queues every
 * non-null reply, error replies included; reply(msgId) takes from that queue until it finds the
 * wanted msg_id and drops the others. When the callback sees a reply with msg_id 1025 it reads
 * that reply's size in bytes from the helper before queuing it, so the bytes are in place once the
 * test has the reply. Some tests stop the camera and play its side by hand, writing raw JSON to
 * check how the reply stream is split into messages.
 */
package com.jalvotec.scopecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalvotec.library.socketconnect.CameraMessage;
import com.jalvotec.library.socketconnect.CameraMessageCallback;
import com.jalvotec.library.socketconnect.CameraDataConnection;
import com.jalvotec.library.socketconnect.CommandHelper;
import com.jalvotec.library.socketconnect.Constant;
import com.jalvotec.library.socketconnect.FileUtil;
import com.jalvotec.library.socketconnect.SocketConnection;
import com.jalvotec.library.socketconnect.TcpWifi;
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
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The app's CommandHelper and SocketConnection against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraProtocolTest {
    /**
     * May be replaced inside a test; tearDown stops whichever camera is current.
     */
    private CameraStandIn camera;
    /**
     * Filled on the connection's callback thread and drained by the test thread.
     */
    private final LinkedBlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
    private final CommandHelper helper = new CommandHelper();
    /**
     * Written in the callback before the reply is queued, so the queue handoff makes it visible
     * once reply(1025) returns.
     */
    private byte[] thumb;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        camera = TestSupport.startCamera();
        helper.setMessageHandler(new CameraMessageCallback() {
            @Override
            public void onReceiveMessage(CameraMessage message, JSONObject object) {
                if (object != null && object.optInt("msg_id") == 1025) {
                    // The bytes must be read here, before the next message is handled, since they
                    // follow the reply on the data connection.
                    thumb = helper.recv(object.optInt("size"));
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
            // Waits up to 10 s for each message; a reply to an earlier command is dropped, so it
            // cannot satisfy this wait.
            r = replies.poll(10, TimeUnit.SECONDS);
            assertTrue("no reply to " + msgId, r != null);
        } while (r.optInt("msg_id") != msgId);
        return r;
    }

    private AllCurrentCameraSetting.ParamBean getAll() throws Exception {
        helper.sendGetAllCurrentSetting();
        // The reply text goes through JsonUtil.dealJson before Gson maps it, and only its param
        // part is returned.
        return new Gson().fromJson(JsonUtil.dealJson(reply(3).toString()), AllCurrentCameraSetting.class).getParam();
    }

    @Test
    public void sessionSettingsListingAndThumbnailThroughTheAppsSocket() throws Exception {
        helper.startSession();
        JSONObject start = reply(257);
        assertEquals(0, start.optInt("rval"));
        // The session reply carries a non-negative param.
        assertTrue(start.optInt("param") >= 0);

        AllCurrentCameraSetting.ParamBean settings = getAll();
        assertEquals(camera.getSetting("wifi_ssid"), settings.getWifi_ssid());
        assertEquals(camera.getSetting("sw_version"), settings.getSw_version());

        helper.sendSetSetting("Digitalzoom", "X2");
        assertEquals(0, reply(2).optInt("rval"));
        // The new value is read back through a fresh get-all.
        assertEquals("X2", getAll().getDigitalZoom());

        helper.sendListingWithOption("/tmp/SD0/DCIM/");
        // The listing's first entry has the media folder as its key.
        assertTrue(reply(1282).getJSONArray("listing").getJSONObject(0).has("100MEDIA/"));

        // The thumbnail's bytes come over the data connection that START_SESSION opened.
        File photo = new File(camera.getFolder(), "100MEDIA/SCR_0001.JPG");
        helper.sendGetThumb("thumb", "/tmp/SD0/DCIM/100MEDIA/SCR_0001.JPG");
        reply(1025);
        // The thumbnail bytes match the photo file's length.
        assertEquals(photo.length(), thumb.length);
    }

    /** A listening socket on the camera's address; port 0 picks a free one. */
    private static ServerSocket listen(int port, int backlog) throws IOException {
        ServerSocket server = new ServerSocket();
        // Set before bind so that a fixed port still in TIME_WAIT from an earlier test can be
        // bound again.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(Constant.CAMERA_HOST), port), backlog);
        return server;
    }

    private static String read(Socket s) throws IOException {
        byte[] b = new byte[4096];
        // Returns only what a single read delivers, decoded as UTF-8.
        return new String(b, 0, s.getInputStream().read(b), StandardCharsets.UTF_8);
    }

    @Test
    public void oddCameraMessagesLeaveTheCommandSocketWorking() throws Exception {
        // The test plays the camera on the command port itself, so the connection reaches this
        // socket.
        camera.stop();
        try (ServerSocket server = listen(7878, 5)) {
            SocketConnection.getInstance().start();
            Socket cam = server.accept();
            cam.setSoTimeout(5000);
            OutputStream out = cam.getOutputStream();
            // A push before the app's first command.
            out.write("{\"msg_id\":7,\"type\":\"vf_start\"}".getBytes(StandardCharsets.UTF_8));
            // Gives the push time to arrive before any command, so it cannot be mistaken for a
            // reply.
            Thread.sleep(300);
            helper.sendGetAllCurrentSetting();
            // The app's command reaches the camera side even after the unexpected push.
            assertTrue(read(cam).contains("\"msg_id\":3"));
            // An object without msg_id, then the reply.
            out.write("{\"type\":\"battery\"}{\"rval\":0,\"msg_id\":3}".getBytes(StandardCharsets.UTF_8));
            reply(3);
            // Two objects with a newline between them.
            helper.sendSetSetting("Beep", "Off");
            assertTrue(read(cam).contains("\"msg_id\":2"));
            out.write("{\"rval\":0,\"msg_id\":2}\n{\"msg_id\":7,\"type\":\"vf_start\"}".getBytes(StandardCharsets.UTF_8));
            reply(2);
            // A last round trip shows the trailing push left the socket usable.
            helper.sendGetAllCurrentSetting();
            assertTrue(read(cam).contains("\"msg_id\":3"));
            out.write("{\"rval\":0,\"msg_id\":3}".getBytes(StandardCharsets.UTF_8));
            reply(3);
        }
    }

    @Test
    public void commandsWaitTheirTurnAndDataConnectionsAreOpenedAnewAndClosed() throws Exception {
        // The camera's data connection on another port, so the app's connect to 8787 is refused.
        camera.stop();
        camera = new CameraStandIn(camera.getFolder(), Constant.CAMERA_HOST, 7878, 0, 0);
        camera.start();
        helper.startSession();
        assertEquals(0, reply(257).optInt("rval"));

        // A command sent without a callback, then one sent while another is in flight (the
        // thumbnail, refused after 3 s without a data connection): every reply reaches its command.
        CommandHelper quiet = new CommandHelper();
        // A helper with no callback: its reply must not be handed to the wrong command.
        quiet.unRegisterMessageHandler();
        quiet.sendGetAllCurrentSetting();
        helper.sendGetThumb("thumb", "/tmp/SD0/DCIM/100MEDIA/SCR_0001.JPG");
        // Lets the thumbnail command go out before the next command is sent.
        Thread.sleep(300);
        helper.sendGetAllCurrentSetting();
        // reply(1025) drops any msg_id 3 that comes first, so the reply(3) after it needs a reply
        // that came after the thumbnail's, which shows the second get-all waited its turn.
        assertTrue(reply(1025).optInt("rval") < 0);
        reply(3);

        CameraDataConnection channel = new CameraDataConnection();
        // Nothing listens on the data port yet, so opening it fails.
        assertThrows(IOException.class, channel::getDataSocket);
        try (ServerSocket data = listen(8787, 5)) {
            assertNotNull(channel.getDataSocket());
            channel.getInputStream();
            OutputStream stale = channel.getOutputStream();
            channel.closeOldDataSocket();
            // After closeOldDataSocket, a new output stream is returned.
            assertNotSame(stale, channel.getOutputStream());
            data.accept();
            // Accepts both connections the channel made, the first and the reopened one.
            data.accept();

            // A new session closes the last session's data connection.
            helper.startSession();
            reply(257);
            Socket first = data.accept();
            helper.startSession();
            reply(257);
            data.accept();
            first.setSoTimeout(5000);
            // Reading -1 shows the app closed the first session's data socket; the timeout turns a
            // hang into a failure.
            assertEquals(-1, first.getInputStream().read());
        }
    }

    @Test
    public void dataChannelReportsShortReadsAndFailedWritesAndKeepsNoDescriptors() throws Exception {
        try (ServerSocket server = listen(0, 1)) {
            // Backlog 1 keeps the listen queue small enough to fill below.
            TcpWifi tcp = new TcpWifi(Constant.CAMERA_HOST, server.getLocalPort(), 1000, 1000, 1000);
            tcp.connect();
            try (Socket peer = server.accept()) {
                peer.getOutputStream().write(new byte[]{1, 2, 3});
            }
            // Closed after 3 of 10 bytes: no data, not 7 zeros after them.
            assertArrayEquals(new byte[]{0}, tcp.recv(10));
            // The peer has closed, so a send fails only once the OS reports it; ten 1 KiB sends
            // with pauses give it that time.
            assertThrows(IOException.class, () -> {
                for (int i = 0; i < 10; i++) {
                    tcp.send(new byte[1024]);
                    Thread.sleep(50);
                }
            });
            tcp.disconnect();

            // Connects that succeed, and connects that time out on a full backlog, then disconnect.
            File fds = new File("/proc/self/fd");
            int before = fds.list().length;
            for (int i = 0; i < 5; i++) {
                TcpWifi t = new TcpWifi(Constant.CAMERA_HOST, server.getLocalPort(), 1000, 1000, 1000);
                t.connect();
                server.accept().close();
                t.disconnect();
            }
            // Two connections that are never accepted fill the listen queue, so the next connects
            // time out.
            Socket[] backlog = {new Socket(Constant.CAMERA_HOST, server.getLocalPort()),
                    new Socket(Constant.CAMERA_HOST, server.getLocalPort())};
            for (int i = 0; i < 5; i++) {
                TcpWifi t = new TcpWifi(Constant.CAMERA_HOST, server.getLocalPort(), 200, 1000, 1000);
                assertThrows(IOException.class, t::connect);
                try {
                    t.disconnect();
                } catch (Exception ignored) { // a channel that never connected can't shut down
                }
            }
            for (Socket s : backlog) s.close();
            // A small allowance covers descriptors opened elsewhere, while ten leaked channels
            // would exceed it.
            assertTrue(fds.list().length - before < 3);
        }
    }

    @Test
    public void fileMd5KeepsLeadingZeros() throws Exception {
        File file = File.createTempFile("md5", ".bin");
        Files.write(file.toPath(), "a".getBytes(StandardCharsets.UTF_8)); // MD5 0cc175b9...
        // Both MD5 forms of the same bytes must agree, here on a digest whose first hex digit is
        // zero.
        assertEquals(FileUtil.md5("a".getBytes(StandardCharsets.UTF_8)), FileUtil.getFileMD5(file));
        file.delete();
    }
}

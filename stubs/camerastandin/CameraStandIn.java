// Stand-in for the WiFi camera (a device): speaks the camera's protocol (shared/camera-protocol.md) on loopback.
// JSON commands on 7878, raw bytes on 8787 (thumbnails out, firmware in), HTTP GET/HEAD of its files on 80.
// Settings live in memory; files live in a real folder that stands for /tmp/SD0/DCIM/. Plain JDK + Gson.
package camerastandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CameraStandIn {
    public static final String DCIM = "/tmp/SD0/DCIM/";
    private static final String SD0 = "/tmp/SD0";
    // Camera error codes (rval)
    static final int ERR = -1, BAD_VALUE = -13, BAD_OPERATION = -14, NO_SPACE = -17, PIV_NOT_ALLOWED = -20,
            BUSY = -21, UNSUPPORTED = -23, BAD_TYPE = -24, BAD_PARAM = -25, BAD_PATH = -26;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String OFF_ON = "Off,On";
    /** Names the app writes (SET 2, options 9) that differ from the names it reads back (GET_ALL 3). */
    private static final Map<String, String> WRITE_NAMES = Map.of("Digitalzoom", "DigitalZoom", "loop_record", "Loop_Record",
            "auto_record", "Auto_record", "Switch_mode", "camera_mode", "Decode mode", "Decode_mode");
    /** Folders this class made in the temp dir, removed when the JVM exits. */
    private static final List<File> TEMP = new CopyOnWriteArrayList<>();
    /** Option lists (msg 9), in the order the app's defaultParam marks expect (e.g. video_resolution #5 = 1080P30). */
    private static final Map<String, List<String>> OPTIONS = new LinkedHashMap<>();

    static {
        String seconds = "Off,60,120,180,300,600", awb = "Auto,Daylight,Cloudy,Fluorescent,Incandescent";
        String[][] o = {{"photo_size", "20M,16M,12M,8M,5M"}, {"video_resolution", "4K30,2.7K30,1440P60,1440P30,1080P60,1080P30,720P120,720P60"},
                {"Video_AWB", awb}, {"Photo_AWB", awb}, {"Light_Freq", "50Hz,60Hz"}, {"EV_Value", "-2,-1.5,-1,-0.5,0,+0.5,+1,+1.5,+2"},
                {"Video_EV_Value", "-2,-1.5,-1,-0.5,0,+0.5,+1,+1.5,+2"}, {"DateStyle", "YYYY/MM/DD,MM/DD/YYYY,DD/MM/YYYY"},
                {"Slow_Motion", "Off,2X,4X"}, {"video_timelapse", "Off,1s,2s,5s,10s,30s,60s"}, {"timelapse_photo", "Off,1s,2s,3s,5s,10s,30s,60s"},
                {"Loop_Record", seconds}, {"Auto_Shutdown", seconds}, {"Screen_OFF", seconds}, {"DigitalZoom", "X0,X1,X2,X3"},
                {"TV_Mode", "NTSC,PAL"}, {"Twlight_Mode", OFF_ON}, {"EIS", OFF_ON}, {"Flip_LCD", OFF_ON}, {"Auto_record", OFF_ON},
                {"Beep", OFF_ON}, {"Status_LED", OFF_ON}, {"wifi_LED", OFF_ON}, {"Dual_Files", OFF_ON}, {"Decode_mode", OFF_ON},
                {"Auto_DVR", OFF_ON}, {"Detection", OFF_ON}, {"Long_Exposure", OFF_ON}, {"video_stamp", OFF_ON}, {"photo_stamp", OFF_ON}};
        for (String[] kv : o) OPTIONS.put(kv[0], Arrays.asList(kv[1].split(",")));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> TEMP.forEach(CameraStandIn::deleteTree)));
    }

    private final File folder;
    private final String host;
    private int commandPort, dataPort, httpPort;
    private ServerSocket commandServer, dataServer;
    private HttpServer http;
    private ScheduledExecutorService timer;
    private final List<Thread> acceptors = new ArrayList<>();
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private volatile Socket dataSocket;
    private int dataCount; // data connections accepted so far (guarded by this)
    private final Map<Integer, Integer> refusals = new ConcurrentHashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private boolean photoMode = true;
    private long clockOffset;
    private int token, lastNumber;
    private long recordStart = -1, lapseStart = -1;
    private final List<Integer> keyFrames = new ArrayList<>();
    private ScheduledFuture<?> lapse;
    private int lapsePhotos;
    private volatile Session current;
    private volatile File receivedFile;
    private File sd0;

    /** A camera on camera.host (default 127.0.0.1):7878/8787/80 with a fresh seeded folder. */
    public CameraStandIn() {
        this(null, System.getProperty("camera.host", "127.0.0.1"), 7878, 8787, 80);
    }

    public CameraStandIn(File folder, String host, int commandPort, int dataPort) {
        this(folder, host, commandPort, dataPort, 80);
    }

    /**
     * folder stands for /tmp/SD0/DCIM/ (made if missing; null: a fresh temporary folder seeded with photos and
     * videos). A port of 0 picks a free one (see the getters after start()).
     */
    public CameraStandIn(File folder, String host, int commandPort, int dataPort, int httpPort) {
        this.host = host;
        this.commandPort = commandPort;
        this.dataPort = dataPort;
        this.httpPort = httpPort;
        try {
            if (folder == null) {
                folder = Files.createTempDirectory("camerastandin-DCIM").toFile();
                TEMP.add(folder);
                Media.seed(folder);
            } else if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot make " + folder);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.folder = folder.getAbsoluteFile();
        String[][] s = {{"Beep", "On"}, {"Loop_Record", "Off"}, {"Dual_Files", "Off"}, {"Decode_mode", "Off"}, {"camera_clock", ""},
                {"Slow_Motion", "Off"}, {"Status_LED", "On"}, {"wifi", "On"}, {"wifi_LED", "On"}, {"wifi_ssid", "SCOPECAM_5G"},
                {"wifi_password", "1234567890"}, {"TV_Mode", "NTSC"}, {"sw_version", "SCR1wA210701"}, {"hw_version", "SCR1wA"},
                {"app_status", "idle"}, {"Light_Freq", "60Hz"}, {"video_coding_format", "H.264"}, {"Auto_DVR", "Off"},
                {"Photo_Metering", "Center"}, {"Video_Metering", "Center"}, {"Photo_ISO", "Auto"}, {"Video_ISO", "Auto"},
                {"Scene_Mode", "Auto"}, {"Effect_Mode", "Normal"}, {"Video_AWB", "Auto"}, {"Photo_AWB", "Auto"},
                {"Video_Sharpness", "Normal"}, {"Phoro_Sharpness", "Normal"}, {"EV_Value", "0"}, {"Video_EV_Value", "0"},
                {"Language", "English"}, {"TV_OUT", "Off"}, {"FOV", "Wide"}, {"Auto_Shutdown", "Off"}, {"Screen_OFF", "Off"},
                {"DateStyle", "YYYY/MM/DD"}, {"DigitalZoom", "X0"}, {"Flip_LCD", "Off"}, {"Twlight_Mode", "Off"}, {"Delay_OFF", "Off"},
                {"camera_mode", "normal_capture"}, {"video_resolution", "1080P30"}, {"photo_size", "12M"}, {"video_quality", "S.Fine"},
                {"photo_quality", "S.Fine"}, {"Switch_mode", "photo"}, {"Auto_record", "Off"}, {"EIS", "Off"}, {"Detection", "Off"},
                {"Long_Exposure", "Off"}, {"video_stamp", "Off"}, {"photo_stamp", "Off"}, {"photo_selfTimer", "Off"},
                {"photo_burstRate", "Off"}, {"timelapse_photo", "Off"}, {"video_timelapse", "Off"}, {"Battery_level", "battery:5"},
                {"Mic_Volume", "On"}};
        for (String[] kv : s) settings.put(kv[0], kv[1]);
    }

    // ---------------------------------------------------------------- API for tests and main

    public synchronized void start() throws IOException {
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "camera-timer"));
        commandServer = bind(commandPort);
        dataServer = bind(dataPort);
        commandPort = commandServer.getLocalPort();
        dataPort = dataServer.getLocalPort();
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 16);
        http.createContext("/SD/DCIM/", this::serveFile);
        http.createContext("/DCIM/", this::serveFile);
        http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "camera-http")));
        http.start();
        httpPort = http.getAddress().getPort();
        acceptors.add(daemon(() -> acceptLoop(commandServer, true), "camera-7878"));
        acceptors.add(daemon(() -> acceptLoop(dataServer, false), "camera-8787"));
        acceptors.forEach(Thread::start);
    }

    /** Closes every socket and server, so the app sees the camera lost. */
    public synchronized void stop() {
        for (AutoCloseable c : new AutoCloseable[]{commandServer, dataServer}) close(c);
        for (Thread t : acceptors) { // a listening socket is released only once its accept() returns
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        acceptors.clear();
        for (Socket s : sockets) { // reset, not a polite close: the camera is gone, so the app's next write fails
            try {
                s.setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
            close(s);
        }
        sockets.clear();
        if (http != null) http.stop(0);
        if (timer != null) timer.shutdownNow();
        lapse = null;
        recordStart = lapseStart = -1;
    }

    /** The next reply to msgId carries this rval (an error such as -21), and the command is not carried out. */
    public void refuse(int msgId, int rval) {
        refusals.put(msgId, rval);
    }

    /** A setting by the name the app reads (GET_ALL), or by the name it writes. */
    public synchronized String getSetting(String name) {
        return name.equals("camera_clock") ? clock() : settings.get(readName(name));
    }

    /**
     * Sets a setting as the camera's own menu would (no checks), e.g. sw_version to offer a firmware update
     * or camera_clock (yyyy-MM-dd HH:mm:ss) to set its clock;
     * camera_mode (or Switch_mode) also puts the camera in photo or video mode.
     */
    public synchronized void setSetting(String name, String value) {
        if (name.equals("camera_clock")) {
            try {
                clockOffset = dateFormat().parse(value).getTime() - System.currentTimeMillis();
            } catch (ParseException e) {
                throw new IllegalArgumentException(value, e);
            }
        } else settings.put(readName(name), value);
        if (readName(name).equals("camera_mode")) photoMode = value.contains("photo") || value.contains("capture");
    }

    public File getFolder() { return folder; }

    /** The last file received with put-file (1286), e.g. the firmware, or null. */
    public File getReceivedFile() { return receivedFile; }

    /** Whether an app holds a session: started by 257, ended by that app's 258. */
    public boolean hasSession() {
        return current != null;
    }

    public synchronized boolean isRecording() {
        return recordStart >= 0 || lapseStart >= 0;
    }

    public int getCommandPort() { return commandPort; }
    public int getDataPort() { return dataPort; }
    public int getHttpPort() { return httpPort; }

    /** Usage: CameraStandIn [folder] [--host H] [--command-port N] [--data-port N] [--http-port N] */
    public static void main(String[] args) throws Exception {
        File folder = null;
        String host = "127.0.0.1";
        int[] ports = {7878, 8787, 80};
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--host" -> host = args[++i];
                case "--command-port" -> ports[0] = Integer.parseInt(args[++i]);
                case "--data-port" -> ports[1] = Integer.parseInt(args[++i]);
                case "--http-port" -> ports[2] = Integer.parseInt(args[++i]);
                default -> folder = new File(args[i]);
            }
        }
        CameraStandIn camera = new CameraStandIn(folder, host, ports[0], ports[1], ports[2]);
        camera.start();
        Runtime.getRuntime().addShutdownHook(new Thread(camera::stop));
        System.out.printf("Camera stand-in on %s: commands %d, data %d, http %d (http://%s:%d/SD/DCIM/); %s = %s%n",
                host, camera.commandPort, camera.dataPort, camera.httpPort, host, camera.httpPort, DCIM, camera.folder);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- sockets

    private ServerSocket bind(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(host, port), 16);
        return s;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(AutoCloseable c) {
        try {
            if (c != null) c.close();
        } catch (Exception ignored) {
        }
    }

    private void acceptLoop(ServerSocket server, boolean commands) {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                sockets.add(s);
                if (commands) {
                    daemon(new Session(s), "camera-session").start();
                } else {
                    synchronized (this) {
                        dataSocket = s; // the latest data connection is the one in use
                        dataCount++;
                        notifyAll();
                    }
                }
            } catch (IOException e) {
                if (!server.isClosed()) System.err.println("camerastandin: accept: " + e);
            }
        }
    }

    /** The data connection opened after the session's 257 (waits up to 3 s for it), else the latest one. */
    private synchronized Socket dataFor(Session s) throws IOException {
        long end = System.currentTimeMillis() + 3000;
        while (dataCount <= s.dataCountAtStart && System.currentTimeMillis() < end) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (dataSocket == null || dataSocket.isClosed()) throw new IOException("no data connection on " + dataPort);
        return dataSocket;
    }

    /** One command connection: reads concatenated JSON objects and answers each in order. */
    private final class Session implements Runnable {
        final Socket socket;
        String cwd = DCIM;
        int dataCountAtStart = Integer.MAX_VALUE;

        Session(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            StringBuilder obj = new StringBuilder();
            int depth = 0;
            boolean inString = false, escaped = false;
            try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
                for (int c; (c = in.read()) != -1; ) {
                    if (depth == 0 && c != '{') continue; // between objects
                    obj.append((char) c);
                    if (inString) {
                        if (escaped) escaped = false;
                        else if (c == '\\') escaped = true;
                        else if (c == '"') inString = false;
                    } else if (c == '"') inString = true;
                    else if (c == '{') depth++;
                    else if (c == '}' && --depth == 0) {
                        String text = obj.toString();
                        obj.setLength(0);
                        handle(text);
                    }
                }
            } catch (IOException ignored) {
                // connection gone
            } finally {
                close(socket);
                sockets.remove(socket);
            }
        }

        void send(JsonObject o) {
            byte[] b = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
            synchronized (this) {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(b);
                    out.flush();
                } catch (IOException ignored) {
                    // the app went away; a push to it is lost, as on the device
                }
            }
        }

        void push(String type) {
            JsonObject o = new JsonObject();
            o.addProperty("msg_id", 7);
            o.addProperty("type", type);
            send(o);
        }

        private void handle(String text) {
            JsonObject m;
            int id;
            try {
                m = JsonParser.parseString(text).getAsJsonObject();
                id = m.get("msg_id").getAsInt();
            } catch (RuntimeException e) {
                System.err.println("camerastandin: not a command: " + text);
                return;
            }
            if (id == 1793) return; // the app's answer to a session-holder query: no reply
            Integer refused = refusals.remove(id);
            JsonObject reply;
            if (refused != null) {
                reply = reply(id, refused);
            } else {
                try {
                    reply = command(this, id, m);
                } catch (IOException | RuntimeException e) {
                    System.err.println("camerastandin: msg " + id + ": " + e);
                    reply = reply(id, ERR);
                }
            }
            if (reply != null) send(reply);
        }
    }

    private static JsonObject reply(int id, int rval) {
        JsonObject o = new JsonObject();
        o.addProperty("rval", rval);
        o.addProperty("msg_id", id);
        return o;
    }

    private static String str(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- commands

    /** Answers one command; returns the reply, or null when it was already sent (with pushes after it). */
    private JsonObject command(Session s, int id, JsonObject m) throws IOException {
        String param = str(m, "param"), type = str(m, "type");
        JsonObject r = reply(id, 0);
        switch (id) {
            case 257 -> { // START_SESSION: the token; the app then opens the data connection
                synchronized (this) {
                    r.addProperty("param", ++token);
                    s.dataCountAtStart = dataCount;
                    current = s;
                }
            }
            case 258, 261, 259, 260 -> { // STOP_SESSION, SEND_WIFI_IP, RESETVF, STOP_VF
                if (id == 261 && (param == null || param.isEmpty())) return reply(id, BAD_PARAM);
                synchronized (this) {
                    if (id == 258 && current == s) current = null; // this app's session is over
                    if (id == 259 && !isRecording()) settings.put("app_status", "vf");
                    if (id == 260 && !isRecording()) settings.put("app_status", "idle");
                }
            }
            case 3 -> r.add("param", allSettings());
            case 2 -> r = set(type, param);
            case 9 -> {
                List<String> opts = param == null ? null : OPTIONS.get(readName(param));
                if (opts == null) return reply(id, BAD_TYPE);
                r.addProperty("param", param);
                JsonArray a = new JsonArray();
                opts.forEach(a::add);
                r.add("options", a);
            }
            case 5 -> { // GET_SPACE in KB
                long bytes = "free".equals(type) ? folder.getUsableSpace() : "total".equals(type) ? folder.getTotalSpace() : -1;
                if (bytes < 0) return reply(id, BAD_TYPE);
                r.addProperty("param", (int) Math.min(Integer.MAX_VALUE, bytes / 1024));
            }
            case 4 -> { // FORMAT
                if (isRecording()) return reply(id, BUSY);
                for (File f : list(folder)) deleteTree(f);
                new File(folder, Media.MEDIA_DIR).mkdirs();
                synchronized (this) {
                    lastNumber = 0;
                }
            }
            case 1283 -> { // CD
                String p = normalize(s.cwd, param);
                File d = resolve(p);
                if (d == null || !d.isDirectory()) return reply(id, BAD_PATH);
                s.cwd = p + "/";
            }
            case 1282 -> { // LS: {"<dir>/": time} and {"<file>": time}
                String p = param == null ? "" : param.replaceAll(" -.*$", "").trim();
                String dirPath = normalize(s.cwd, p.isEmpty() ? s.cwd : p);
                File d = resolve(dirPath);
                if (d == null || !d.isDirectory()) return reply(id, BAD_PATH);
                JsonArray listing = new JsonArray();
                if (dirPath.equals(SD0)) listing.add(entry("DCIM/", folder.lastModified()));
                for (File f : list(d)) {
                    String n = f.getName();
                    if (n.startsWith(".") || n.matches(".*[{}\"\\\\].*")) continue; // hidden, or unsafe for the app's parser
                    listing.add(entry(f.isDirectory() ? n + "/" : n, f.lastModified()));
                }
                r.add("listing", listing);
            }
            case 1281 -> { // DEL_FILE, with a video's _thm.MP4 and a locked video's .txt
                File f = resolve(normalize(s.cwd, param));
                if (f == null || !f.isFile()) return reply(id, BAD_PATH);
                if (!f.delete()) return reply(id, ERR);
                String n = f.getName();
                if (n.endsWith(".MP4") && !n.endsWith("_thm.MP4")) {
                    String base = n.substring(0, n.length() - (n.endsWith("_L.MP4") ? 6 : 4));
                    new File(f.getParentFile(), base + "_thm.MP4").delete();
                    new File(f.getParentFile(), base + ".txt").delete();
                }
            }
            case 1025 -> { // GET_THUMB: bytes on 8787 first, then {"size": n}
                File f = resolve(normalize(s.cwd, param));
                if (f == null || !f.isFile()) return reply(id, BAD_PATH);
                byte[] bytes = "idr".equals(type) ? Media.idrFrame(f) : "thumb".equals(type) ? Files.readAllBytes(f.toPath()) : null;
                if (bytes == null) return reply(id, BAD_TYPE);
                OutputStream out = dataFor(s).getOutputStream();
                Thread writer = daemon(() -> {
                    try {
                        out.write(bytes);
                        out.flush();
                    } catch (IOException e) {
                        System.err.println("camerastandin: data write: " + e);
                    }
                }, "camera-thumb");
                writer.start();
                try {
                    writer.join(500); // a big thumbnail may need the app reading; the reply then follows meanwhile
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                r.addProperty("size", bytes.length);
                r.addProperty("type", type);
            }
            case 1026 -> { // GET_MEDIAINFO
                File f = resolve(normalize(s.cwd, param));
                if (f == null || !f.isFile()) return reply(id, BAD_PATH);
                boolean video = f.getName().toUpperCase().endsWith(".MP4");
                int[] info = video ? Media.probeVideo(f) : Media.probeImage(f);
                r.addProperty("size", (f.length() + 1023) / 1024);
                r.addProperty("resolution", info[0] + "x" + info[1]);
                r.addProperty("date", format(f.lastModified()));
                if (video) r.addProperty("duration", info[2]);
            }
            case 769 -> { // TAKE_PHOTO, or start / stop a time-lapse
                return takePhoto(s);
            }
            case 513 -> { // RECORD_START
                synchronized (this) {
                    if (isRecording()) return reply(id, BUSY);
                    if (photoMode) return reply(id, BAD_OPERATION);
                    if (folder.getUsableSpace() < (1 << 20)) return reply(id, NO_SPACE);
                    startRecording();
                }
            }
            case 514 -> { // RECORD_STOP: reply, make the video, push CAMERA_VF_START_END
                return stopRecording(s);
            }
            case 515 -> { // GET_RECORD_TIME; a loop-recording camera records whenever its viewfinder asks
                synchronized (this) {
                    if (!isRecording() && !photoMode && !"Off".equals(settings.get("Loop_Record"))) startRecording();
                    long start = recordStart >= 0 ? recordStart : lapseStart;
                    r.addProperty("param", start < 0 ? 0 : (int) ((System.currentTimeMillis() - start) / 1000));
                }
            }
            case 517 -> { // ADD_FRAME: marks this second; the video is then kept locked (_L) with its ruler .txt
                synchronized (this) {
                    if (recordStart < 0 || "Off".equals(settings.get("Loop_Record"))) return reply(id, BAD_OPERATION);
                    keyFrames.add((int) ((System.currentTimeMillis() - recordStart) / 1000));
                }
            }
            case 1286 -> { // put file: reply, then read `size` bytes on 8787, then push put_file_complete
                int size = m.has("size") ? m.get("size").getAsInt() : -1;
                File target = resolve(normalize(s.cwd, param));
                if (size < 0 || target == null || target.isDirectory() || param.contains("/")) return reply(id, BAD_PARAM);
                Socket data = dataFor(s);
                s.send(r);
                daemon(() -> receiveFile(s, data, target, size), "camera-putfile").start();
                return null;
            }
            case 8 -> { // firmware upgrade: needs a received file
                if (receivedFile == null || !receivedFile.isFile()) return reply(id, BAD_OPERATION);
            }
            default -> {
                return reply(id, UNSUPPORTED);
            }
        }
        return r;
    }

    private JsonObject takePhoto(Session s) throws IOException {
        synchronized (this) {
            if ("timelapse_photo".equals(settings.get("camera_mode"))) {
                if (lapse != null) { // second 769: stop the time-lapse
                    lapse.cancel(false);
                    lapse = null;
                    lapseStart = -1;
                    settings.put("app_status", "vf");
                    s.send(reply(769, 0));
                    s.push("CAMERA_VF_START_END");
                    return null;
                }
                if (recordStart >= 0) return reply(769, BUSY);
                if (folder.getUsableSpace() < (1 << 20)) return reply(769, NO_SPACE);
                s.send(reply(769, 0));
                s.push("start_timelapse_photo");
                newPhoto();
                lapsePhotos = 1;
                lapseStart = System.currentTimeMillis();
                settings.put("app_status", "record");
                int every = Math.max(1, Integer.parseInt("0" + settings.get("timelapse_photo").replaceAll("\\D", "")));
                lapse = timer.scheduleAtFixedRate(() -> lapseTick(every), 1, 1, TimeUnit.SECONDS);
                return null;
            }
            if (recordStart >= 0) return reply(769, PIV_NOT_ALLOWED);
            if (folder.getUsableSpace() < (1 << 20)) return reply(769, NO_SPACE);
        }
        s.send(reply(769, 0));
        newPhoto();
        s.push("CAMERA_VF_START_END");
        return null;
    }

    /** Each second of a time-lapse: a photo every `every` seconds, and a "Timelapse:<photos>" push. */
    private void lapseTick(int every) {
        try {
            synchronized (this) {
                if (lapse == null) return;
                long secs = (System.currentTimeMillis() - lapseStart + 500) / 1000;
                if (secs % every == 0) {
                    newPhoto();
                    lapsePhotos++;
                }
            }
            Session s = current;
            if (s != null) s.push("Timelapse:" + lapsePhotos);
        } catch (IOException e) {
            System.err.println("camerastandin: time-lapse: " + e);
        }
    }

    private synchronized void startRecording() {
        recordStart = System.currentTimeMillis();
        keyFrames.clear();
        settings.put("app_status", "record");
    }

    private JsonObject stopRecording(Session s) {
        int seconds;
        List<Integer> marks;
        File dir;
        int number;
        long time;
        synchronized (this) {
            if (recordStart < 0) return reply(514, BAD_OPERATION);
            seconds = (int) Math.max(1, Math.round((System.currentTimeMillis() - recordStart) / 1000.0));
            marks = new ArrayList<>(keyFrames);
            recordStart = -1;
            settings.put("app_status", "vf");
            dir = mediaDir();
            number = nextNumber();
            time = cameraTime();
        }
        s.send(reply(514, 0));
        daemon(() -> {
            try {
                boolean locked = !marks.isEmpty();
                Media.makeVideo(new File(dir, Media.name(number, locked ? "_L.MP4" : ".MP4")),
                        new File(dir, Media.name(number, "_thm.MP4")), seconds, time);
                if (locked) Media.writeRuler(new File(dir, Media.name(number, ".txt")), marks, time);
            } catch (IOException e) {
                System.err.println("camerastandin: video: " + e);
            }
            s.push("CAMERA_VF_START_END");
        }, "camera-video").start();
        return null;
    }

    private synchronized void newPhoto() throws IOException {
        int n = nextNumber();
        Media.makePhoto(new File(mediaDir(), Media.name(n, ".JPG")), n, cameraTime());
    }

    private void receiveFile(Session s, Socket data, File target, int size) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            data.setSoTimeout(15000);
            InputStream in = data.getInputStream();
            byte[] buf = new byte[32768];
            int got = 0;
            try (FileOutputStream out = new FileOutputStream(target)) {
                while (got < size) {
                    int n = in.read(buf, 0, Math.min(buf.length, size - got));
                    if (n < 0) break;
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    got += n;
                }
            }
            if (got < size) throw new IOException("got " + got + " of " + size + " bytes");
            receivedFile = target;
            JsonObject done = new JsonObject();
            done.addProperty("msg_id", 7);
            done.addProperty("type", "put_file_complete");
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) hex.append(String.format("%02x", b));
            done.addProperty("param", hex.toString());
            s.send(done);
        } catch (Exception e) {
            System.err.println("camerastandin: put file: " + e);
        }
    }

    // ---------------------------------------------------------------- settings

    private static String readName(String name) {
        return WRITE_NAMES.getOrDefault(name, name);
    }

    private synchronized JsonObject allSettings() {
        JsonObject p = new JsonObject();
        settings.forEach(p::addProperty);
        p.addProperty("camera_clock", clock());
        return p;
    }

    /** SET_SETTING: checks the value against the setting's options (or its rule) and keeps it. */
    private synchronized JsonObject set(String type, String value) {
        if (type == null || value == null) return reply(2, BAD_PARAM);
        String name = readName(type);
        if (value.matches(".*[{}\"\\\\].*")) return reply(2, BAD_VALUE);
        switch (name) {
            case "camera_mode" -> { // Switch_mode: "111" toggles photo/video; a label or mode name picks one
                if (isRecording()) return reply(2, BUSY);
                String v = value.toLowerCase();
                if (value.equals("111")) photoMode = !photoMode;
                else if (v.contains("photo") || v.contains("capture") || value.contains("拍照") || value.contains("照片")) photoMode = true;
                else if (v.contains("video") || v.contains("record") || value.contains("录像") || value.contains("视频")) photoMode = false;
                else return reply(2, BAD_VALUE);
            }
            case "camera_clock" -> {
                try {
                    clockOffset = dateFormat().parse(value).getTime() - System.currentTimeMillis();
                } catch (ParseException e) {
                    return reply(2, BAD_VALUE);
                }
            }
            case "wifi_ssid" -> {
                if (value.isEmpty() || value.length() > 32) return reply(2, BAD_VALUE);
            }
            case "wifi_password" -> {
                if (value.length() < 8 || value.length() > 15) return reply(2, BAD_VALUE);
            }
            case "Loop_Record", "Auto_Shutdown", "Screen_OFF" -> { // "Off" or seconds
                if (value.equalsIgnoreCase("off")) value = "Off";
                else if (!value.matches("[1-9]\\d{0,5}")) return reply(2, BAD_VALUE);
            }
            case "sw_version", "hw_version", "Battery_level", "app_status" -> {
                return reply(2, BAD_OPERATION);
            }
            default -> {
                if (!settings.containsKey(name)) return reply(2, BAD_TYPE);
                List<String> opts = OPTIONS.get(name);
                if (opts != null) {
                    String v = value;
                    value = opts.stream().filter(o -> o.equalsIgnoreCase(v)).findFirst().orElse(null);
                    if (value == null) return reply(2, BAD_VALUE);
                }
            }
        }
        if (!name.equals("camera_mode") && !name.equals("camera_clock")) settings.put(name, value);
        updateMode();
        return reply(2, 0);
    }

    /** camera_mode follows photo/video and the time-lapse / loop / slow-motion settings. */
    private void updateMode() {
        String mode;
        if (photoMode) mode = "Off".equals(settings.get("timelapse_photo")) ? "normal_capture" : "timelapse_photo";
        else if (!"Off".equals(settings.get("video_timelapse"))) mode = "timelapse_video";
        else if (!"Off".equals(settings.get("Loop_Record"))) mode = "loop_record";
        else if (!"Off".equals(settings.get("Slow_Motion"))) mode = "slow_motion";
        else mode = "normal_record";
        settings.put("camera_mode", mode);
        settings.put("Switch_mode", photoMode ? "photo" : "video");
    }

    // ---------------------------------------------------------------- files

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setLenient(false);
        return f;
    }

    private static String format(long time) {
        return dateFormat().format(time);
    }

    private synchronized long cameraTime() {
        return System.currentTimeMillis() + clockOffset;
    }

    private String clock() {
        return format(cameraTime());
    }

    private static JsonObject entry(String name, long time) {
        JsonObject o = new JsonObject();
        o.addProperty(name, format(time));
        return o;
    }

    private static List<File> list(File dir) {
        File[] files = dir.listFiles();
        List<File> l = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        l.sort(Comparator.comparing(File::getName));
        return l;
    }

    private static void deleteTree(File f) {
        if (f.isDirectory()) for (File c : list(f)) deleteTree(c);
        f.delete();
    }

    /** Where new media go: the last folder under DCIM (made as 100MEDIA if there is none). */
    private synchronized File mediaDir() {
        File last = null;
        for (File f : list(folder)) if (f.isDirectory() && !f.getName().startsWith(".")) last = f;
        if (last == null) {
            last = new File(folder, Media.MEDIA_DIR);
            last.mkdirs();
        }
        return last;
    }

    private synchronized int nextNumber() {
        lastNumber = Math.max(lastNumber, Media.highestNumber(folder)) + 1;
        return lastNumber;
    }

    /** A camera path (absolute, or relative to cwd) normalised without a trailing "/", or null if it leaves "/". */
    private static String normalize(String cwd, String path) {
        if (path == null || path.isEmpty()) return null;
        Deque<String> parts = new ArrayDeque<>();
        for (String seg : ((path.startsWith("/") ? "" : cwd) + path).split("/")) {
            if (seg.isEmpty() || seg.equals(".")) continue;
            if (seg.equals("..")) {
                if (parts.pollLast() == null) return null;
            } else parts.addLast(seg);
        }
        return "/" + String.join("/", parts);
    }

    /** The real file for a normalised camera path: /tmp/SD0/DCIM/... is the folder, the rest of /tmp/SD0 a side folder. */
    private synchronized File resolve(String path) {
        if (path == null) return null;
        String dcim = DCIM.substring(0, DCIM.length() - 1);
        if (path.equals(dcim) || path.startsWith(DCIM)) return new File(folder, path.substring(dcim.length()));
        if (path.equals(SD0) || path.startsWith(SD0 + "/")) {
            if (sd0 == null) {
                try {
                    sd0 = Files.createTempDirectory("camerastandin-SD0").toFile();
                    TEMP.add(sd0);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return new File(sd0, path.substring(SD0.length()));
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    /** GET and HEAD of /SD/DCIM/... and /DCIM/...; 404 for a missing file. */
    private void serveFile(HttpExchange ex) throws IOException {
        try (ex) {
            String ctx = ex.getHttpContext().getPath();
            String path = normalize("/", DCIM + ex.getRequestURI().getPath().substring(ctx.length()));
            File f = path != null && path.startsWith(DCIM) ? resolve(path) : null;
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            if (f == null || !f.isFile() || f.getName().startsWith(".")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String n = f.getName().toLowerCase();
            ex.getResponseHeaders().set("Content-Type", n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4"
                    : n.endsWith(".txt") ? "text/plain" : "application/octet-stream");
            long count = f.length();
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, count == 0 ? -1 : count);
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(f.toPath(), out);
            }
        }
    }
}

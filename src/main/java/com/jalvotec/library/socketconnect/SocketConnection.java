/*
 * Keeps one background thread that exchanges JSON commands with the camera over a TCP socket on
 * port 7878, and a byte data channel on port 8787. Callers queue CameraMessage objects through
 * sendMessage, and start() must run first because the queue exists only after it. The thread's run
 * loop sends the next queued command only once the previous one is answered, or when the current
 * command is TAKE_PHOTO; otherwise it reads the socket. Received text collects in a buffer, is cut
 * into JSON objects by a regex, and dispatchMessageResponse sets static Constant flags and calls
 * the current message's callback. A successful START_SESSION reply stores the token used by later
 * commands and opens the data channel behind send and recv.
 */
package com.jalvotec.library.socketconnect;

import android.util.Log;

import com.jalvotec.library.R;
import com.jalvotec.library.manager.AppManager;
import com.jalvotec.library.rx.rxbus.RxBus;
import com.jalvotec.library.utils.LogcatUtils;
import com.jalvotec.library.widget.CustomDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketConnection implements CameraCommandHandler {

    /**
     * Connect timeout and per-read timeout, in ms, for the command socket.
     */
    private static final int connection_timeout = 10000;
    private static final int so_timeout = 2000;
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20000;

    private static final int command_port = 7878;
    /**
     * Each read takes at most 16384 chars into cbuf.
     */
    private static final int buffer_size = 1024 * 16;
    private static final String default_host = Constant.CAMERA_HOST;
    /**
     * Only matched objects containing this text are dispatched; see checkJson.
     */
    private static final String filter = "msg_id";
    private static final String TAG = "SocketConnection";
    private MessageHandleThread mMessageHandlerThread;
    /**
     * The command most recently taken from the queue. Replies are matched against it, and it stays
     * set after its reply until the next poll.
     */
    private CameraMessage mCurrentMessage;

    private ConnectionController mController;
    private static SocketConnection instance;
    /**
     * Null before start() and after close(), which makes sendMessage drop messages.
     */
    private LinkedBlockingQueue<CameraMessage> mMessageQueue;

    private static final long sleep_timeout = 100;
    private static boolean debugMode = true;
    /**
     * Gate for the run loop: true lets the next queued command go out. Error paths set it back to
     * true so the queue does not stall.
     */
    private boolean isReceivedResponse = true;

    /**
     * Only registerNotificationHandler and unRegisterNotificationHandler touch this list; dispatch
     * walks mNotificationList instead.
     */
    private List<CameraMessageCallback> mHandlerList = Collections.synchronizedList(new ArrayList<CameraMessageCallback>());
    private List<CameraMessageCallback> mNotificationList = Collections.synchronizedList(new ArrayList<CameraMessageCallback>());
    /**
     * Once forceSendStopSessionMessage has run, sendMessage queues nothing more on this instance.
     * stop() replaces the instance, and the new one starts with false.
     */
    private boolean isStopSet = false;

    /**
     * True after a START_SESSION reply with non-negative rval and param; close() clears it.
     */
    public static boolean sessionStart = false;

    /**
     * Called from sendCommand on a failed write and posted to the current activity's UI thread.
     * Confirming returns to the main screen and posts 9999 on RxBus.
     */
    private void showDisconnectDialog() {
        AppManager.getAppManager().currentActivity().runOnUiThread(() -> {
            new CustomDialog(AppManager.getAppManager().currentActivity())
                    .setMyTitle(R.string.camera_disconnect_tip).setConfirm(R.string.confirm, () -> {
                AppManager.getAppManager().exitToMain();
                RxBus.get().send(9999);
            }).showDialog();
        });
    }

    /**
     * Owns the command socket, its reader and writer, the receive buffer, the session token and
     * the data channel. initialize() creates them on this thread, so they are null until run()
     * reaches it. tcp stays null until a START_SESSION reply succeeds.
     */
    class MessageHandleThread extends Thread {
        private Socket socket;
        private InputStreamReader receiver;
        private OutputStreamWriter sender;
        private boolean stop;
        private char[] cbuf;
        /**
         * -1 until a session starts; START_SESSION itself always sends 0.
         */
        private int token = -1;
        private StringBuilder strBuilder;
        private Logger logger;

        /**
         * Matches a brace-delimited object that may contain flat inner objects, followed by arrays
         * holding exactly one flat object. Deeper nesting matches only an inner part.
         */
        private final static String regex = "\\{[^\\{\\}]*(\\{[^\\{\\}]*\\}[^\\{\\}]*)*(\\[\\{[^\\{\\}]*\\}\\][^\\{\\}]*)*\\}";
        private Pattern pattern;

        /**
         * Dispatches each complete object that contains "msg_id" and removes it, with any text
         * before it, from the receive buffer. A whole object without "msg_id" is dropped the same
         * way; a match inside an object still arriving stops the loop, leaving the rest buffered.
         */
        private void checkJson(String characters) {
            // The matcher runs over a snapshot, while strBuilder shrinks as objects are removed;
            // start tracks that offset. For "{"msg_id":7}{"msg_id":9}", the first match ends at 12
            // and deletes 12 chars. The second ends at 24 and deletes 24 - 12 = 12 more.
            final Matcher matcher = pattern.matcher(characters);
            String str = null;
            // Length of characters already removed from the head of strBuilder.
            int start = 0;
            while (matcher.find()) {
                try {
                    str = matcher.group();
                    if (str.contains(filter)) {
                        dispatchMessageResponse(str);
                        strBuilder.delete(0, matcher.end() - start);
                        start = matcher.end();
                    } else if (characters.substring(start, matcher.start()).trim().isEmpty()) {
                        strBuilder.delete(0, matcher.end() - start);
                        start = matcher.end();
                    } else {
                        // Non-blank text before the match means the match sits inside an object
                        // that is still arriving.
                        break;
                    }
                } catch (JSONException e) {
                    // Malformed JSON: the match and everything before it are dropped and the gate
                    // reopens, so the queue moves on.
                    strBuilder.delete(0, matcher.end() - start);
                    isReceivedResponse = true;
                    logger.log(Logger.TYPE_ERROR, e.getMessage());
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    isReceivedResponse = true;
                    logger.log(Logger.TYPE_ERROR, e.getMessage());
                    break;
                }
            }
        }

        private void closeSocket() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * 解析接收到的消息
         *
         * @param message
         * @throws JSONException
         * @throws IOException
         */
        private void dispatchMessageResponse(String message)
                throws JSONException, IOException {

            if (message == null && mCurrentMessage == null) {
                isReceivedResponse = true;
                return;
            }

            final JSONObject response = new JSONObject(message);
            if (debugMode) {
                Log.d(TAG, "---------------------接收消息-----------------------"); //$NON-NLS-1$
                Log.d(TAG, response.toString());
                Log.d(TAG, "----------------------End---------------------------"); //$NON-NLS-1$
            }
            logger.log(Logger.TYPE_RESPONSE, message);
            // optInt gives 0 when msg_id is absent.
            int msg_id = response.optInt("msg_id");

            // 获取type判断拍摄状态
            String type = response.optString("type");
            final String param = response.optString("param");

            // These static Constant flags are set from the type field alone, whether or not a
            // command is pending.
            if (type.equals("start_photo_capture")) {
                Constant.STARTPHOTOCAPTURE = true;
            } else if (type.equals("start_video_record")) {
                Constant.STARTVIDEORECORD = true;
            } else if (type.equals("start_timelapse_photo")) {
                Constant.STARTAUTOPHOTO = true;
            }

            // Completion events also record the file path from param.
            if (type.equals("burst_complete")) {
                Constant.BURSTCOMPLETE = true;
                Constant.COMPLETEFILEPATH = param;
            } else if (type.equals("photo_taken")) {
                Constant.PHOTOTAKEN = true;
                Constant.COMPLETEFILEPATH = param;
            } else if (type.equals("precise_cont_complete")) {
                Constant.PRECISECONTCOMPLETE = true;
                Constant.COMPLETEFILEPATH = param;
            } else if (type.equals("video_record_complete")) {
                Constant.VIDEORECORDCOMPLETE = true;
                Constant.COMPLETEFILEPATH = param;
            } else if (type.equals("continue_burst_complete")) {
                Constant.PHOTOBURSTCOMPLETE = true;
            } else if (type.equals("CAMERA_VF_START_END")) {
                Constant.PHOTOAUTOCOMPLETE = true;
            }

            if (type.equals("self_capture_stop")) {
                Constant.SELFCAPTURESTOP = true;
            }
            // A session-holder query from the camera is answered by queuing a reply with rval 0.
            // sendCommand reopens the gate for it, since that reply expects no answer.
            if (msg_id == Command.QUERY_SESSION_HOLDER) {
                final CameraMessage reply = new CameraMessage(Command.QUERY_SESSION_HOLDER, null);
                reply.put("rval", 0);
                sendMessage(reply);
            } else if (mCurrentMessage == null) {
                // Nothing has been sent yet, so there is no command this message could answer.
            } else if (msg_id == Command.NOTIFICATION) {
                if (mCurrentMessage.getCallBack() != null && (mCurrentMessage.getCommand() == Command.TAKE_PHOTO ||
                        mCurrentMessage.getCommand() == Command.RECORD_STOP ||
                        mCurrentMessage.getCommand() == Command.SEND_SW ||
                        (response.optString("type")).contains("Timelapse"))) {
                    mCurrentMessage.getCallBack().onReceiveMessage(mCurrentMessage, response);
                }
            } else if (mCurrentMessage.getCommand() == response.optInt("msg_id") ||
                    (response.optString("type")).startsWith("complete_") ||
                    (response.optString("type")).startsWith("switch_to") ||
                    (response.optString("type")).contains("Timelapse") ||
                    (response.optString("type")).startsWith("start_timelapse_photo")) {
                isReceivedResponse = true;
                if (mCurrentMessage.getCallBack() != null) {
                    // Example: rval 0 and param 5 open the data channel, block until it connects,
                    // store token 5, and then reach onReceiveMessage below.
                    if (msg_id == Command.START_SESSION) {
                        int rval = response.optInt("rval");
                        int params = response.optInt("param");
                        if (rval >= 0 && params >= 0) {
                            initializeTcp();
                            sessionStart = true;
                            token = response.optInt("param");
                        } else {
                            mCurrentMessage.getCallBack().onReceiveErrorMessage(mCurrentMessage, response);
                        }
                    }
                    for (int i = 0; i < mNotificationList.size(); i++) {
                        CameraMessageCallback handler = mNotificationList.get(i);
                        mCurrentMessage.getCallBack();
                    }
                    // rval 0 calls onReceiveMessage. A positive rval with a non-negative param
                    // gets no callback, for example rval 3 with param 0. A negative rval or param
                    // calls onReceiveErrorMessage.
                    if (response.optInt("rval") == 0) {
                        mCurrentMessage.getCallBack()
                                .onReceiveMessage(mCurrentMessage, response);
                    } else if (response.optInt("rval") >= 0 && response.optInt("param") >= 0) {
                    } else {
                        mCurrentMessage.getCallBack().onReceiveErrorMessage(mCurrentMessage, response);
                    }
                }
            }
        }

        private boolean initialize() {
            //初始化
            int retries = 5;
            // Only connect timeouts use up the 5 attempts. Other failures wait 1 s and retry
            // without counting, so they repeat until stop is set.
            while (retries > 0 && !stop) {
                try {
                    socket = new Socket();
                    //与设备连接
                    InetSocketAddress socketAddress = new InetSocketAddress(
                            InetAddress.getByName(default_host), command_port);
                    socket.setTcpNoDelay(true);
                    socket.setTrafficClass(20);
                    socket.setKeepAlive(true);
                    socket.setPerformancePreferences(0, 1, 1);
                    // SO_TIMEOUT: 2000
                    socket.setSoTimeout(so_timeout);
                    socket.setReuseAddress(true);//设备释放连接后立即使用连接设备
                    // SO_CONNECTIONTIMEOUT: 10000
                    socket.connect(socketAddress, connection_timeout);

                    receiver = new InputStreamReader(socket.getInputStream());
                    sender = new OutputStreamWriter(socket.getOutputStream());

                    // Each new thread starts with a fresh pattern, an empty buffer, an open gate
                    // and a new logger.
                    pattern = Pattern.compile(regex);

                    cbuf = new char[buffer_size];
                    strBuilder = new StringBuilder();
                    isReceivedResponse = true;
                    logger = new Logger(debugMode);

                    return true;
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    closeSocket();
                    retries--;
                } catch (Exception e) {
                    e.printStackTrace();
                    closeSocket();
                    try {
                        TimeUnit.MILLISECONDS.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // Reached when stop is set or five timeouts occur; run() then ends without sending
            // anything.
            return false;
        }

        TcpWifi tcp;

        //监听返回信息
        private void receiveMessage() {
            try {
                // Reading only when ready() keeps the run loop from blocking, so queued commands
                // still go out. When nothing is ready, the loop sleeps 50 ms instead of spinning.
                if (receiver.ready()) {
                    int status = receiver.read(cbuf);
                    if (status != -1) {
                        if (!stop) {
                            strBuilder.append(cbuf, 0, status);
                            // The buffer is scanned only when it starts with '{' and ends with
                            // '}'. A chunk ending mid-object, such as "{"msg_id":1}{"ms", waits
                            // for more data.
                            if (strBuilder.charAt(0) == '{' &&
                                    strBuilder.charAt(strBuilder.length() - 1) == '}') {
                                checkJson(strBuilder.toString());
                            }
                        }
                    }
                } else {
                    TimeUnit.MILLISECONDS.sleep(50);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read error reopens the gate, so the queue does not wait forever for a reply.
                isReceivedResponse = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Set once the data channel reports CONNECTED.
         */
        boolean flag;


        /**
         * Runs on the message thread and returns once the data channel reports CONNECTED, or at
         * once when its connect fails, leaving the session without it. Until then no command is
         * sent and no reply is read. Port 8787 uses a 60 s connect timeout and 5 s send and
         * receive timeouts.
         */
        public void initializeTcp() {
            tcp = new TcpWifi(default_host, 8787, 1000 * 60, 5000, 5000);
            flag = false;
            try {
                tcp.connect();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            while (!flag) {
                if (tcp.getConnectStatus() == CommWifi.ConnectStatus.CONNECTED) {
                    flag = true;
                    Log.e(TAG, "连接成功");
                }
            }
        }

        /**
         * Failures are printed and swallowed, so close() continues.
         */
        public void disconnectTcp() {
            try {
                if (tcp != null) {
                    tcp.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null when the channel is absent or throws; otherwise returns TcpWifi.recv's
         * array, where {0} marks a failed read.
         */
        public byte[] recv(int recvSize) {
            byte[] data = null;
            try {
                data = tcp.recv(recvSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        /**
         * A failed write is thrown to the caller, e.g. the firmware step, which then ends in an
         * error.
         */
        public void send(byte[] data) {
            try {
                tcp.send(data);
            } catch (IOException e) {
                throw new IllegalStateException("data channel write failed", e);
            }
        }

        @Override
        public void run() {
            super.run();
            if (initialize()) {
                while (!stop) {
                    // mCurrentMessage is non-null whenever the gate is closed, because the gate
                    // closes only right after a poll. TAKE_PHOTO does not hold back the next
                    // command.
                    if (mMessageQueue.size() > 0 && (isReceivedResponse
                            || mCurrentMessage.getCommand() == Command.TAKE_PHOTO)) {
                        mCurrentMessage = mMessageQueue.poll();
                        isReceivedResponse = false;
                        sendCommand(mCurrentMessage);
                    } else {
                        receiveMessage();
                    }
                }
            }
        }

        /**
         * 发送Socket命令
         *
         * @param message
         */
        public void sendCommand(CameraMessage message) {
            try {
                // START_SESSION carries token 0; every other command carries the session token,
                // which is -1 before a session.
                if (message.getCommand() == Command.START_SESSION) {
                    message.put("token", 0);
                } else if (message.getCommand() == Command.QUERY_SESSION_HOLDER) {
                    message.put("token", token);
                    isReceivedResponse = true;
                } else {
                    message.put("token", token);
                }
                JSONObject msg = message.toJsonObject();
                sender.write(msg.toString());
                sender.flush();
                logger.log(Logger.TYPE_REQUEST, msg.toString());
                if (debugMode) {
                    Log.d(TAG, "-------------------------发送消息----------------------"); //$NON-NLS-1$
                    LogcatUtils.writeStringLog("-------------------------发送消息----------------------");
                    Log.d(TAG, msg.toString());
                    LogcatUtils.writeStringLog(msg.toString());
                    Log.d(TAG, "-------------------------End--------------------------"); //$NON-NLS-1$
                    LogcatUtils.writeStringLog("-------------------------End--------------------------");
                }
            } catch (IOException e) {
                // A failed write reopens the gate and shows the disconnect dialog. The thread
                // keeps running.
                isReceivedResponse = true;
                logger.log(Logger.TYPE_ERROR, e.getMessage());
                message.put("token", token);
                showDisconnectDialog();
                e.printStackTrace();
            }
        }
    }


    /**
     * A command equal to one already queued is still added, except 515. It waits in the queue
     * until the command in flight is answered.
     */
    private void addMessage(CameraMessage message) {
        if (!mMessageQueue.contains(message)) {
            mMessageQueue.add(message);
        } else {
            if (message.getCommand() != Command.GET_RECORD_TIME) {
                mMessageQueue.add(message);
                if (debugMode) {
                    Log.d(TAG, message.toString()); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * Setting stop and closing the socket end the run() loop; the data channel is closed too.
     * With the queue null, sendMessage drops everything until start().
     */
    private void close() {
        // Clearing the fields after stopping lets the next start() create a fresh thread.
        if (mMessageHandlerThread != null && mMessageHandlerThread.isAlive()) {
            mMessageHandlerThread.stop = true;
            mMessageHandlerThread.closeSocket();
            mMessageHandlerThread.disconnectTcp();
            mMessageHandlerThread = null;
        }
        if (mMessageQueue != null) {
            mMessageQueue.clear();
            mMessageQueue = null;
        }
        // With the gate open and no current message, the next start() can send at once.
        isReceivedResponse = true;
        mCurrentMessage = null;
        sessionStart = false;
    }

    /**
     * Created lazily on the first call, and again after stop() clears it.
     */
    public static SocketConnection getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static void syncInit() {
        if (instance == null) {
            instance = new SocketConnection();
        }
    }

    @Override
    public void bindController(ConnectionController controller) {
        mController = controller;
    }

    public void clearMessageQueue() {
        if (mMessageQueue != null) {
            mMessageQueue.clear();
        }
    }

    /**
     * Writes directly on the caller's thread, bypassing the queue and gate, then blocks all later
     * sendMessage calls on this instance.
     */
    public void forceSendStopSessionMessage(CameraMessage message) {
        if (mMessageHandlerThread != null && mMessageHandlerThread.isAlive()) {
            mMessageHandlerThread.sendCommand(message);
            isStopSet = true;
        }
    }

    public void notifyAllController(int state) {
        if (!(mController == null)) {
            mController.onConnectionNotify(state);
        }
    }

    @Override
    public void registerNotificationHandler(CameraMessageCallback handler) {
        // Registering the same handler twice keeps one entry.
        if (handler != null && !mHandlerList.contains(handler)) {
            mHandlerList.add(handler);
        }
    }

    @Override
    public void sendMessage(CameraMessage message) {
        // The message is dropped when start() has not run or after a forced stop-session message.
        if (mMessageQueue != null) {
            if (!isStopSet) {
                addMessage(message);
            }
        }
    }

    @Override
    public byte[] recv(int recvSize) {
        // Starts a message thread if none is alive. A fresh thread has no data channel until its
        // own START_SESSION reply succeeds.
        if (mMessageHandlerThread == null || !mMessageHandlerThread.isAlive()) {
            mMessageHandlerThread = new MessageHandleThread();
            mMessageHandlerThread.start();
        }
        return mMessageHandlerThread.recv(recvSize);
    }

    @Override
    public void send(byte[] data) {
        if (mMessageHandlerThread == null || !mMessageHandlerThread.isAlive()) {
            mMessageHandlerThread = new MessageHandleThread();
            mMessageHandlerThread.start();
        }
        mMessageHandlerThread.send(data);
    }

    @Override
    public void start() {
        // first close any existing thread
        close();
        if (mMessageQueue == null) {
            mMessageQueue = new LinkedBlockingQueue<>();
        }
        if (mMessageHandlerThread == null || !mMessageHandlerThread.isAlive()) {
            mMessageHandlerThread = new MessageHandleThread();
            mMessageHandlerThread.start();
        }
    }

    @Override
    public void stop() {
        close();
        // The next getInstance builds a new object, with no controller, handlers or stop flag.
        instance = null;
    }


    @Override
    public void unBindController(ConnectionController controller) {
        // Clears whatever controller is bound, whatever argument is passed.
        mController = null;
    }

    @Override
    public void unRegisterNotificationHandler(CameraMessageCallback handler) {
        if (handler != null && mHandlerList.contains(handler)) {
            mHandlerList.remove(handler);
        }
    }

    @Override
    public void setCallBack(final CameraMessageCallback handler) {
        // Applies to the command most recently taken from the queue, not to one still waiting in
        // it.
        mCurrentMessage.setCallback(handler);
    }

}

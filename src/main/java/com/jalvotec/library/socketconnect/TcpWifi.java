/*
 * Provides a blocking byte stream to host and port. The connection opens without blocking, bounded
 * by a Selector timeout, and then switches back to blocking streams. connect() must succeed before
 * send or recv, because the streams exist only after it; disconnect() nulls them and status then
 * reads DISCONNECTED. recv reads exactly the requested count in chunks of at most 1024 bytes and
 * reports failure as the one-byte array {0}. Bytes already waiting on the channel are discarded on
 * connect and by reset().
 */
package com.jalvotec.library.socketconnect;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class TcpWifi implements CommWifi {

    private static final String TAG = "CommTcp";

    private String host;
    private int port;
    private SocketChannel client = null;
    private OutputStream outputStream;
    private InputStream inputStream;
    private boolean isConnected;
    /**
     * Scratch space for discarding pending bytes; it is cleared after each read and its contents
     * are never used.
     */
    private ByteBuffer garbageBuffer = ByteBuffer.allocate(1024);
    private int connectTimeout;// ms
    private int sendTimeout; // ms
    private int recvTimeout; // ms

    public TcpWifi(String host, int port, int connectTimeout, int sendTimeout,
                   int recvTimeout) {
        this.host = host;
        this.port = port;
        this.connectTimeout = connectTimeout;
        this.sendTimeout = sendTimeout;
        this.recvTimeout = recvTimeout;
    }

    @Override
    public void connect() throws Exception {

        InetSocketAddress sad = new InetSocketAddress(host, port);

        client = SocketChannel.open();//创建一个SocketChannel
        client.configureBlocking(false);// 设置为非阻塞模式
        Selector selector = Selector.open();
        try {
            SelectionKey key = client.register(selector, SelectionKey.OP_CONNECT);// 注册连接服务端socket动作
            client.connect(sad);// 连接服务端
            // select returns 0 when connectTimeout ms pass with no connect event, for example
            // 60000 ms for the data channel.
            if (selector.select(connectTimeout) == 0) {
                Log.v(TAG, "no channel ready!");
                throw new IOException("No channel ready!");
            }
            if (!key.isConnectable()) {
                Log.v(TAG, "not connectable!");
                throw new IOException("Not connectable!");
            } else if (!client.finishConnect()) {
                Log.v(TAG, "not connected!");
                throw new IOException("Not connected!");
            } else {
                Log.v(TAG, "no finishConnect!");
            }

            // The channel must be deregistered, which the cancel and the selector close below do,
            // before configureBlocking(true) is allowed.
            key.cancel();
        } finally {
            selector.close();
        }

        // Still in non-blocking mode here, so read returns 0 once nothing is waiting and the drain
        // ends.
        while (client.read(garbageBuffer) > 0) {
            ((Buffer) garbageBuffer).clear();
        }
        client.configureBlocking(true);
        outputStream = client.socket().getOutputStream();
        inputStream = client.socket().getInputStream();
        isConnected = true;
        // The first recv chunk uses this 100 ms timeout. recv then replaces it with recvTimeout
        // for later chunks, which is 5000 ms for the data channel.
        client.socket().setSoTimeout(100);
        Log.v(TAG, "tcp connected!");
    }

    @Override
    public ConnectStatus getConnectStatus() {
        // Reflects only the flag set by connect and disconnect, not the socket's live state.
        if (isConnected)
            return ConnectStatus.CONNECTED;
        else
            return ConnectStatus.DISCONNECTED;
    }

    @Override
    public void disconnect() throws Exception {
        try {
            Log.v(TAG, "closing...");
            if (client != null) {
                // Both directions are shut down before the channel closes.
                client.socket().shutdownInput();
                client.socket().shutdownOutput();
                client.close();
                client = null;
                Log.v(TAG, "ip client closed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed shutdown, e.g. on a channel that never connected, still closes it. The
            // finally block still clears the streams and state before the exception propagates.
            client.close();
            client = null;
            throw new Exception("不能连接异常");
        } finally {
            inputStream = null;
            outputStream = null;
            isConnected = false;
            Log.v(TAG, "close finally");
        }
    }

    @Override
    public void send(byte[] data) throws IOException {
        // Write errors are printed and thrown to the caller.
        try {
            outputStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // recv @recvSize bytes, or the one-byte array {0} when the read fails or ends early
    @Override
    public byte[] recv(int recvSize) throws Exception {
        // A negative size makes ByteBuffer.allocate throw IllegalArgumentException, outside the
        // try.
        if (recvSize == 0)
            return new byte[0];
        ByteBuffer recvBuf = ByteBuffer.allocate(recvSize);
        try {
            while (recvBuf.hasRemaining()) {
                int readSize = 0;
                int remainingSize = recvBuf.remaining();
                byte[] readBuf;
                // Example: recvSize 2500 reads up to 1024, 1024 and then 452 bytes; short reads
                // shrink the later chunks.
                if (remainingSize > 1024)
                    readBuf = new byte[1024];
                else
                    readBuf = new byte[remainingSize];
                readSize = inputStream.read(readBuf);

                if (client != null) // prevent being null after
                    client.socket().setSoTimeout(recvTimeout);
                // End of stream before recvSize bytes is a failed read, not zero-padded data.
                if (readSize == -1)
                    throw new IOException("closed before " + recvSize + " bytes");
                recvBuf.put(readBuf, 0, readSize);
            }
        } catch (Exception e) {
            // A timeout also lands here, so when recvSize is 1 a failure looks the same as a real
            // single 0 byte.
            byte[] retByte = new byte[1];
            retByte[0] = 0;
            return retByte;
        }
        // The full array is returned only after every requested byte has arrived.
        return recvBuf.array();
    }

    @Override
    public void reset() {
        // Discards waiting bytes the same way connect does; needs a connected, non-null client.
        try { // 接受消息
            client.configureBlocking(false);
            while (client.read(garbageBuffer) > 0) {
                ((Buffer) garbageBuffer).clear();
            }
            client.configureBlocking(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

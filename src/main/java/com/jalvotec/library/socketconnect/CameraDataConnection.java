package com.jalvotec.library.socketconnect;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * TCP data channel to a fixed host and port, opened lazily by the stream getters on first use.
 */
public class CameraDataConnection {

	public interface GetThumb {
		void getThumbSuccess(ByteBuffer mByteBuffer);
	}

	private BufferedInputStream bis = null;
	private GetThumb mGetThumb;
	private final String host = Constant.CAMERA_HOST;
	private Socket mSocket = null;
	private final int port = 8787;
	private static final String TAG = "CameraDataConnection";

	private InputStream mInputStream;
	private OutputStream op;

	public boolean isReceiver() {
		return isReceiver;
	}

	public void setReceiver(boolean isReceiver) {
		this.isReceiver = isReceiver;
	}

	private boolean isReceiver;

	/**
	 * Closes the buffered stream and the socket, and drops the output stream, so the getters open
	 * a new connection; the socket is dropped only when closing the stream throws.
	 */
	public void closeOldDataSocket() {

		try {

			if (bis != null) {
				bis.close();
				bis = null;
			}
			if (mSocket != null) {
				mSocket.close();
			}
		} catch (IOException e) {

			if (mSocket != null) {
				try {
					mSocket.close();
					mSocket = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
		}
		op = null;
	}

	/**
	 * Returns null when an open socket already exists, so callers needing the socket use mSocket,
	 * not the return value.
	 */
	public Socket getDataSocket() throws UnknownHostException, IOException,
			SocketException {
		try {
			if (mSocket == null || mSocket.isClosed()) {
				mSocket = new Socket();
				mSocket.setTcpNoDelay(true);
				mSocket.setTrafficClass(0x14);
				mSocket.setKeepAlive(true);
				mSocket.setPerformancePreferences(3, 2, 1);
				mSocket.setReuseAddress(true);
				// Reads fail with SocketTimeoutException after 3 seconds without data; the connect
				// below has its own 5 second limit.
				mSocket.setSoTimeout(3000);
				// Only raises the receive buffer, to at least 64 KiB; a larger platform default is
				// kept.
				if (mSocket.getReceiveBufferSize() < 64 * 1024) {
					mSocket.setReceiveBufferSize(64 * 1024);
				}
				mSocket.connect(
						new InetSocketAddress(InetAddress.getByName(host),
								port), 5000);
				mInputStream = mSocket.getInputStream();
				op = mSocket.getOutputStream();
			} else {
				return null;
			}

			return mSocket;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed connect leaves the socket unconnected; closed, the next call makes a new one.
			if (mSocket != null && !mSocket.isConnected()) {
				mSocket.close();
			}
			throw e;
		}
	}

	public BufferedInputStream getInputStream()
			throws UnknownHostException, SocketException, IOException {
		try {
			if (bis == null) {
				getDataSocket();
				// 64 KiB read buffer over the socket stream; any failure here is logged and
				// thrown.
				bis = new BufferedInputStream(mSocket.getInputStream(), 64 * 1024);
			}
			return bis;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public OutputStream getOutputStream() throws UnknownHostException, SocketException, IOException {
		try {
			if (op == null) {
				getDataSocket();
				op = mSocket.getOutputStream();
			}
			return op;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private int length = Integer.MAX_VALUE;

	/**
	 * Only stores the callback and expected length and sets the receiver flag; nothing is read
	 * here.
	 */
	public void recv(GetThumb g, int length) {
		this.mGetThumb = g;
		this.length = length;
		isReceiver = true;
	}

	/**
	 * Reads in chunks of at most 1024 bytes until length bytes arrive, e.g. 2500 reads 1024, 1024,
	 * then 452. Non-positive length gives null; any exception, and an end of stream before length
	 * bytes, give the one-byte array {0}.
	 */
	public byte[] readToLength(int length) {
		if (length <= 0) {
			return null;
		}
		ByteBuffer mByteBuffer = ByteBuffer.allocate(length);
		try {
			while (mByteBuffer.hasRemaining()) {
				byte[] buf;
				if (mByteBuffer.remaining() > 1024) {
					buf = new byte[1024];
				} else {
					buf = new byte[mByteBuffer.remaining()];
				}
				int size = getInputStream().read(buf);
				if (size == -1) {
					throw new IOException("closed before " + length + " bytes");
				}
				mByteBuffer.put(buf, 0, size);
			}
		} catch (Exception e) {
			return new byte[] { 0 };
		}

		return mByteBuffer.array();
	}

	private ByteBuffer mByteBuffer = ByteBuffer
			.allocate(3824334);

	/**
	 * op must already be set by getDataSocket or getOutputStream; write failures are logged
	 * and thrown.
	 */
	public void send(byte[] data) throws IOException {
		try {
			op.write(data);
			op.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}

}

/*
 * Defines a byte-level link: connect, disconnect, send, recv and reset. Its state is reported as
 * DISCONNECTED, CONNECTING or CONNECTED.
 */
package com.jalvotec.library.socketconnect;

public interface CommWifi {
	/** 连接状态 */
	public static enum ConnectStatus {
		DISCONNECTED, CONNECTING, CONNECTED
	};

	/** 进行连接 */
	public void connect() throws Exception;

	/** 关闭连接 */
	public void disconnect() throws Exception;

	/** 获得连接状态 */
	public ConnectStatus getConnectStatus();

	/** 接收数据 */
	public byte[] recv(int recvSize) throws Exception;

	/** 发送数据 */
	public void send(byte[] data) throws Exception;

	public void reset();

}

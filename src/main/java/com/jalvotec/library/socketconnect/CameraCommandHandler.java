/*
 * Contract for the camera command channel: start and stop it, queue CameraMessage requests, move
 * raw bytes, and attach controllers and callbacks for replies.
 */
package com.jalvotec.library.socketconnect;

public interface CameraCommandHandler {
	
	void send(byte[] data);

	void setCallBack(CameraMessageCallback callback);

	byte[] recv(int recvSize);

	void start();

	void stop();

	void sendMessage(CameraMessage message);

	void unRegisterNotificationHandler(
			CameraMessageCallback callback);

	void bindController(ConnectionController controller);

	void unBindController(ConnectionController controller);

	void registerNotificationHandler(
			CameraMessageCallback callback);
}

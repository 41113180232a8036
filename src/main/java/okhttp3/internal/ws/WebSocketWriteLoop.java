package okhttp3.internal.ws;

import java.io.IOException;

import okhttp3.internal.ws.RealWebSocket;

/**
 * Runnable that writes web socket frames one after another until writeOneFrame returns false.
 */
public final class WebSocketWriteLoop implements Runnable {
	public final RealWebSocket webSocket;

	public WebSocketWriteLoop(RealWebSocket webSocket) {
		this.webSocket = webSocket;
	}

	@Override
	public final void run() {

		try {
			while (webSocket.writeOneFrame()) {
			}
		} catch (IOException e) {
			// An I/O failure fails the socket, with no response passed.
			webSocket.failWebSocket(e, null);
		}
	}
}

/*
 * WebSocket client that always uses the RFC 6455 draft and whose four lifecycle callbacks do
 * nothing. Callers subclass it anonymously and override them to react to open, message, close and
 * error, as the service in this package does.
 */
package cn.fenberex.ridiamonds.im;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {

    }

    @Override
    public void onMessage(String message) {


    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

    }

    @Override
    public void onError(Exception ex) {

    }
}

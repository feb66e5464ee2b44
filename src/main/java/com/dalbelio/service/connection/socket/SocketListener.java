/*
 * Callback contract for socket service listeners: status changes arrive as one of the string
 * constants below, and received packets arrive parsed as Protocol objects.
 */
package com.dalbelio.service.connection.socket;

import com.dalbelio.service.connection.socket.protocol.Protocol;

public interface SocketListener {
    String SOCKET_CONNECTION_READY = "com.carkeyservice.socket.SocketService.connection_ready";
    String SOCKET_CONNECTING = "com.carkeyservice.socket.SocketService.connecting";
    String SOCKET_CONNECTION_DOWN = "com.carkeyservice.socket.SocketService.connection_down";
    String SOCKET_CONNECTION_FAILED = "com.carkeyservice.socket.SocketService.connection_failed";

    void onDataReceived(Protocol data);

    void onConnectionStatusChanged(String status);
}

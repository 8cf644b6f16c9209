package com.belnotec.imview;

/**
 * Hears the state of the IM socket, on the main thread: 1 connected, 2 the connection could not be made, 10 the server
 * closed the connection, 20 the connection broke. A connection that the client closes itself, or that ends after a
 * kick-out notice, reports nothing.
 */
public interface ISocketConnectStatusListener {

    void connectStatus(int status, String info);
}

package com.belnotec.imsocket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The header in front of every frame on the IM socket: magic "PP", version, frame type and the length of the body that
 * follows (a CProtocolClientReq from the client, a CProtocolServerResp from the server).
 */
public class CSHeader {

    public static final int MAGIC = 0x5050;
    public static final int VERSION = 1;
    /** A request of the client. */
    public static final int TYPE_REQUEST = 1;
    /** The server's answer to a request. */
    public static final int TYPE_RESPONSE = 2;
    /** A notice the server sends on its own (a message, a kick-out). */
    public static final int TYPE_NOTIFY = 3;

    public final int mType;
    public final int mBodyLength;

    public CSHeader(int type, int bodyLength) {
        mType = type;
        mBodyLength = bodyLength;
    }

    /**
     * Writes one frame: the header and then the body.
     */
    public static void writeFrame(OutputStream out, int type, byte[] body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeShort(MAGIC);
        data.writeByte(VERSION);
        data.writeByte(type);
        data.writeInt(body.length);
        data.write(body);
        data.flush();
    }

    /**
     * Reads the next header; null when the stream ended between frames. A wrong magic or length is an IOException.
     */
    public static CSHeader read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        int first = data.read();
        if (first < 0) {
            return null;
        }
        int magic = (first << 8) | data.readUnsignedByte();
        int version = data.readUnsignedByte();
        int type = data.readUnsignedByte();
        int length = data.readInt();
        if (magic != MAGIC || version != VERSION || length < 0 || length > (1 << 24)) {
            throw new IOException("bad IM frame header");
        }
        return new CSHeader(type, length);
    }

    /**
     * Reads the body this header announces.
     */
    public byte[] readBody(InputStream in) throws IOException {
        byte[] body = new byte[mBodyLength];
        new DataInputStream(in).readFully(body);
        return body;
    }
}

/*
 * Serializable base for share payloads, which lets them travel as intent extras. The type defaults
 * to WEB and subclasses reassign it for the two type checks.
 */
package com.dortefen.client.share.core.info;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    protected Type type = Type.WEB;

    public boolean isWebType() {
        return type == Type.WEB;
    }

    public boolean isPicType() {
        return type == Type.PIC;
    }

    public static enum Type {
        WEB,
        PIC
    }
}

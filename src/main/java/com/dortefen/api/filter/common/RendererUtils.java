/*
 * Creates and binds one GL framebuffer whose name is kept in a single static slot. deleteFrame
 * rebinds framebuffer 0 and then deletes it, so the two calls must pair on the GL thread.
 */
package com.dortefen.api.filter.common;

import android.opengl.GLES20;

/** The frame buffer that a texture-to-texture pass draws into. */
public class RendererUtils {
    private static final int[] FRAME = new int[1];

    public static void createFrame() {
        GLES20.glGenFramebuffers(1, FRAME, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FRAME[0]);
    }

    public static void deleteFrame() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, FRAME, 0);
    }
}

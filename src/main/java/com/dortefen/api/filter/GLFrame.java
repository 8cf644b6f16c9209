package com.dortefen.api.filter;

/**
 * Stand-in for the GL frame buffers a render pass draws through (GL rendering is not rebuilt): it holds none.
 */
public class GLFrame {
    public void clear() {
    }
}

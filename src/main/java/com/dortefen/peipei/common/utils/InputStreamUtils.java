/*
 * Converts between streams and UTF-8 text: one method drains a stream into a string and then
 * closes that stream, and the other wraps a string's UTF-8 bytes in an in-memory stream.
 */
package com.dortefen.peipei.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 输入流与字符串互转（UTF-8）
 */
public class InputStreamUtils {

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String InputStreamTOString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The loop stops when read returns -1 at the end of the stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			// Runs even when a read fails, so the caller's stream is closed either way.
			in.close();
		}
	}

	public static InputStream StringTOInputStream(String str) {
		try {
			return new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (Exception e) {
			return new ByteArrayInputStream(str.getBytes());
		}
	}
}

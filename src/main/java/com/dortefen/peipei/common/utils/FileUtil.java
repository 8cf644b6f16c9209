package com.dortefen.peipei.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件读写、删除与 MD5。None of them throws: a failure is printed and reported by the result
 * (false or null).
 */
public class FileUtil {

	/**
	 * Makes the file empty and ready to write: a directory in its place is deleted, the parent
	 * directories are created, and an existing file is kept.
	 */
	public static boolean createNewFileAndParentDir(File file) {
		try {
			if (file.isDirectory()) {
				deleteFileDir(file);
			}
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			return file.exists() || file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean deleteFile(File file) {
		return file != null && file.delete();
	}

	/**
	 * Deletes the directory with everything in it (or the file, when it is one).
	 */
	public static void deleteFileDir(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFileDir(child);
			}
		}
		dir.delete();
	}

	/**
	 * Lower-case hex MD5 of the file's content, null when it cannot be read.
	 */
	public static String getMD5(File file) {
		byte[] data = readFileToBytes(file);
		return data == null ? null : getMD5(data);
	}

	/**
	 * Lower-case hex MD5, 32 characters.
	 */
	public static String getMD5(byte[] data) {
		try {
			return AndroidUtil.encodeHEX(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readFileToBytes(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * The file's content as UTF-8 text, null when it cannot be read.
	 */
	public static String readFileToString(File file) {
		byte[] data = readFileToBytes(file);
		try {
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Replaces the file's content, creating it and its parent directories.
	 */
	public static boolean writeBytesToFile(File file, byte[] data) {
		OutputStream out = null;
		try {
			createNewFileAndParentDir(file);
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Replaces the file's content with the text as UTF-8.
	 */
	public static boolean writeStringToFile(File file, String data) {
		try {
			return writeBytesToFile(file, data.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}

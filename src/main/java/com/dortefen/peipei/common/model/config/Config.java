/*
 * Static configuration for images, local storage and chat emoticons. The static block builds
 * lookup maps from the emoticon table: code to name and code to drawable for image emoticons, plus
 * code to name for text-only emoticons. Helpers pick a random image server and resolve, creating
 * when needed, a subdirectory under the external storage root.
 */
package com.dortefen.peipei.common.model.config;

import android.os.Environment;

import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.vo.FaceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用的公共配置：图片下载服务器、本地存储目录和聊天表情
 */
public class Config {
	/** 语音文件目录 */
	public static final String DIR_AUDIO = "audio";
	/** 图片文件目录 */
	public static final String DIR_IMAGE = "images";
	/** http缓存目录 */
	public static final String DIR_CACHE = "cache";

	/** 本地存储根目录(在外部存储下) */
	private static final String ROOT_DIR = "58bangbang";

	/** 表情面板中的图片表情，按显示顺序 */
	public static final FaceInfo[] FACE_DATA = {
			new FaceInfo("face001", R.drawable.face_f001), new FaceInfo("face002", R.drawable.face_f002),
			new FaceInfo("face003", R.drawable.face_f003), new FaceInfo("face004", R.drawable.face_f004),
			new FaceInfo("face005", R.drawable.face_f005), new FaceInfo("face006", R.drawable.face_f006),
			new FaceInfo("face007", R.drawable.face_f007), new FaceInfo("face008", R.drawable.face_f008),
			new FaceInfo("face009", R.drawable.face_f009), new FaceInfo("face010", R.drawable.face_f010),
			new FaceInfo("face011", R.drawable.face_f011), new FaceInfo("face012", R.drawable.face_f012),
			new FaceInfo("face013", R.drawable.face_f013), new FaceInfo("face014", R.drawable.face_f014),
			new FaceInfo("face015", R.drawable.face_f015), new FaceInfo("face016", R.drawable.face_f016) };

	/**
	 * Index-aligned with FACE_DATA, so both arrays hold 16 entries and FACE_NAMES[i] names
	 * FACE_DATA[i]. Adding to FACE_DATA without adding a name makes the static block throw
	 * ArrayIndexOutOfBoundsException and the class fail to initialise.
	 */
	private static final String[] FACE_NAMES = { "微笑", "大笑", "害羞", "调皮", "惊讶", "难过", "大哭", "生气",
			"得意", "亲亲", "色", "酷", "汗", "睡觉", "鼓掌", "玫瑰" };

	/** 图片表情：表情码 -> 表情名 */
	public static final Map<String, String> FACE_IMAGE = new HashMap<String, String>();
	/** 图片表情：表情码 -> 表情图片资源 */
	public static final Map<String, Integer> FACE_IMAGE_RES = new HashMap<String, Integer>();
	/** 其他客户端发来的、本端没有图片的表情：表情码 -> 表情名 */
	public static final Map<String, String> FACE_TEXT = new HashMap<String, String>();

	static {
		// Loops over FACE_DATA's length and indexes FACE_NAMES with the same i.
		for (int i = 0; i < FACE_DATA.length; i++) {
			FACE_IMAGE.put(FACE_DATA[i].mFaceCode, FACE_NAMES[i]);
			FACE_IMAGE_RES.put(FACE_DATA[i].mFaceCode, FACE_DATA[i].mRes);
		}
		String[] textFaces = { "撇嘴", "发呆", "流泪", "闭嘴", "尴尬", "抓狂", "偷笑", "白眼" };
		for (int i = 0; i < textFaces.length; i++) {
			// Builds codes "t01" to "t08" for i = 0..7, and the names follow textFaces' order. A
			// ninth entry would give "t09", while a tenth would give "t010", not "t10".
			FACE_TEXT.put("t0" + (i + 1), textFaces[i]);
		}
	}

	/**
	 * 随机选取一个图片下载服务器地址，服务器返回的图片相对路径接在它后面
	 */
	public static final String DOWNLOAD_SERVER_URL() {
		String[] arr = { "http://pic1.imgcdn.example", "http://pic2.imgcdn.example",
				"http://pic3.imgcdn.example", "http://pic4.imgcdn.example", "http://pic5.imgcdn.example",
				"http://pic6.imgcdn.example", "http://pic7.imgcdn.example", "http://pic8.imgcdn.example" };
		// Math.random() is in [0, 1), so with 8 entries the index ranges over 0 to 7 and never
		// reaches 8.
		return arr[(int) (Math.random() * arr.length)];
	}

	/**
	 * 取本地存储目录(外部存储/58bangbang/name)，不存在时创建
	 */
	public static File getDir(String name) {
		// Resolves to the root folder plus name under the external storage directory, for example
		// name "audio" gives <external>/<root>/audio.
		File dir = new File(Environment.getExternalStorageDirectory(), ROOT_DIR + File.separator + name);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders; the check runs again on every call.
			dir.mkdirs();
		}
		return dir;
	}
}

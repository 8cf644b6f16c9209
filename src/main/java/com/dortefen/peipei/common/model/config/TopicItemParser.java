/*
 * Reads a sticker pack's item list from an XML file into TopicItemVO objects: getTopicItemFromXml
 * streams the file through a pull parser and builds one object per item element, with valueOf
 * turning each absent text attribute into an empty string.
 */
package com.dortefen.peipei.common.model.config;

import android.util.Log;

import com.dortefen.peipei.common.model.vo.TopicItemVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析话题贴图包中的tip_update.xml：每个&lt;item id="" itemName="" topicId="" topicName=""
 * hasOperating="1|0" operationPrize=""/&gt;是一张贴图(图片为同目录下的itemName.png)
 */
public class TopicItemParser {
	private static final String TAG = "TopicItemParser";

	/**
	 * 文件不存在或解析失败时，返回已解析出的贴图(可能为空列表)
	 */
	public ArrayList<TopicItemVO> getTopicItemFromXml(File file) {
		ArrayList<TopicItemVO> list = new ArrayList<TopicItemVO>();
		if (file == null || !file.exists()) {
			return list;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(is, "utf-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					String id = parser.getAttributeValue(null, "id");
					// A missing or empty id becomes 0; a non-numeric id throws
					// NumberFormatException, which ends the loop, so only the items added before
					// it are returned.
					list.add(new TopicItemVO(id == null || id.length() == 0 ? 0 : Integer.parseInt(id),
							valueOf(parser, "itemName"), valueOf(parser, "topicId"),
							valueOf(parser, "topicName"), valueOf(parser, "hasOperating"),
							valueOf(parser, "operationPrize")));
				}
				event = parser.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "Peipei Parse topic items fail ", e);
		} finally {
			// Closed in finally so the stream is released whether parsing ends normally or on an
			// exception; a failure while closing is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}

	/** 缺省的属性取空串，调用方直接对它equals */
	private static String valueOf(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? "" : value;
	}
}

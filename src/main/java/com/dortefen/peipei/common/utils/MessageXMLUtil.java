/*
 * Builds the XML strings that are sent as chat messages. Each public method wraps one payload in a
 * msg element whose n attribute is the sender name, followed by the same fixed font element,
 * usually a text element with the visible line, and then a child element specific to the message
 * type. Every string that comes from the caller's arguments, the caller's map or the current user
 * goes through escapeXml before it is placed inside a double-quoted attribute. Some map-based
 * builders write an attribute only when its key is present, while others always write a fixed set.
 * Both post builders also write derived values back into the map the caller passed in. Only the
 * truth and biz builders read shared state, which is the current User's name.
 */
package com.dortefen.peipei.common.utils;

import com.dortefen.peipei.common.model.bean.user.User;

import java.util.Map;

/**
 * 此工具类用来完成xml转化
 * 
 */
public final class MessageXMLUtil {

	private MessageXMLUtil() {

	}

	/**
	 * A null input returns null. Otherwise each of the five characters that have predefined XML
	 * entities is replaced and every other character is copied unchanged, so the result cannot
	 * close an attribute or open a tag. For example, say "hi" becomes say &quot;hi&quot;.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// Initial capacity only. Each escaped character grows the output: a&b becomes a&amp;b,
		// going from 3 characters to 7.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * For name Tom and message a<b, the result is <msg n="Tom">, then the font element, then <text
	 * c="a&lt;b"/>, then </msg>.
	 */
	public static String createTextMessage(String name, String message) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"").append(escapeXml(message)).append("\"/>");
		tempMessage.append("</msg>");

		return tempMessage.toString();
	}

	/**
	 * The face code goes into the n attribute of a face element. It is followed by a text element
	 * that holds only a newline character reference.
	 */
	public static String createFaceMessage(String name, String faceCode) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<face n=\"").append(escapeXml(faceCode)).append("\"/>");
		// Written directly as a character reference, not through escapeXml, which would turn its
		// ampersand into &amp;.
		tempMessage.append("<text c=\"&#x0A;\" />"); // 这里添加一个换行符
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * The picture name is escaped into the s attribute. Width and height are ints, written in
	 * decimal without escaping, so a 640 by 480 picture gives w="640" h="480".
	 */
	public static String createImageMessage(String name, String picName,
			int width, int height) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<capimg s=\"").append(escapeXml(picName)).append("\" w=\"")
				.append(String.valueOf(width)).append("\" h=\"")
				.append(String.valueOf(height)).append("\"/>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * The md5 string goes into the s attribute of a voice element, and the long time value goes
	 * into t as plain decimal digits.
	 */
	public static String createAudioMessage(String name, String md5, long time) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<voice s=\"").append(escapeXml(md5)).append("\" t=\"")
				.append(String.valueOf(time)).append("\"/>");
		tempMessage.append("</msg>");

		return tempMessage.toString();
	}

	/**
	 * Key c feeds both the visible text element and the c attribute of content. The id, n, p, a,
	 * ht, t, l and m attributes are always written, in this order, with no presence check, and k
	 * carries the type argument.
	 */
	public static String createHouseFootprintMessage(String name,
			Map<String, String> data, String discount, String type) {
		StringBuilder tempMessage = new StringBuilder();

		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"").append(escapeXml(data.get("c"))).append("\"/>");
		tempMessage.append("<bell type=\"").append(escapeXml(data.get("type")))
				.append("\">");
		tempMessage.append("<content id=\"").append(escapeXml(data.get("id")))
				.append("\" c=\"").append(escapeXml(data.get("c"))).append("\" n=\"")
				.append(escapeXml(data.get("n"))).append("\" p=\"").append(escapeXml(data.get("p")))
				.append("\" a=\"").append(escapeXml(data.get("a"))).append("\" ht=\"")
				.append(escapeXml(data.get("ht"))).append("\"").append(" t=\"")
				.append(escapeXml(data.get("t"))).append("\" l=\"").append(escapeXml(data.get("l")))
				.append("\" m=\"").append(escapeXml(data.get("m"))).append("\" ")
				.append("k=\"").append(escapeXml(type)).append("\" r=\"0\"");

		// Any discount that parseInt rejects, including null, prints a stack trace and leaves dis
		// at -1.
		int dis = -1;
		try {
			dis = Integer.parseInt(discount);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only a single digit from 0 to 9 is kept. For example, "8" gives co="8", while "12", "-3"
		// and "abc" all give co="-1", so the co attribute is always present.
		if (dis >= 0 && dis < 10) {
			tempMessage.append(" co=\"").append(dis).append("\"");
		} else {
			tempMessage.append(" co=\"-1\"");
		}
		// When StringUtils.isNullOrEmpty reports false for u, the /big/ and /small/ path segments
		// become /tiny/ and a fixed host prefix is added. For example, /big/a.jpg becomes the host
		// followed by /tiny/a.jpg. The replaceAll patterns hold no regex metacharacters, so they
		// match literally. In the other case an empty u attribute is written, so u is always
		// present.
		if (!StringUtils.isNullOrEmpty(data.get("u"))) {
			String picURL = data.get("u").replaceAll("/big/", "/tiny/")
					.replaceAll("/small/", "/tiny/");
			picURL = "http://img.cdn.example" + picURL;
			tempMessage.append(" u=\"").append(escapeXml(picURL)).append("\"");
		} else {
			tempMessage.append(" u=\"\"");
		}

		tempMessage.append("/>");
		tempMessage.append("</bell>");
		tempMessage.append("</msg>");

		return tempMessage.toString();
	}

	/**
	 * Unlike the zhaopin builders, this one always writes every content attribute, in a fixed
	 * order from id through city. It then adds k from the type argument and a fixed r of 0.
	 */
	public static String createJobPostMessage(String name,
			Map<String, String> data, String type) {

		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"").append(escapeXml(data.get("c"))).append("\"/>");
		tempMessage.append("<bell type=\"").append(escapeXml(data.get("type")))
				.append("\">");

		tempMessage.append("<content id=\"").append(escapeXml(data.get("id")))
				.append("\" ").append("c=\"").append(escapeXml(data.get("c")))
				.append("\" ").append("j=\"").append(escapeXml(data.get("j")))
				.append("\" ").append("d=\"").append(escapeXml(data.get("d")))
				.append("\" ").append("l=\"").append(escapeXml(data.get("l")))
				.append("\" ").append("m=\"").append(escapeXml(data.get("m")))
				.append("\" ").append("gs=\"").append(escapeXml(data.get("gs")))
				.append("\" ").append("gz=\"").append(escapeXml(data.get("gz")))
				.append("\" ").append("gznx=\"").append(escapeXml(data.get("gznx")))
				.append("\" ").append("city=\"").append(escapeXml(data.get("city")))
				.append("\" ").append("k=\"").append(escapeXml(type)).append("\" ")
				.append("r=\"0\"").append("/>");
		tempMessage.append("</bell>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * The visible text and the t attribute both come from key t. After id, each attribute is
	 * written only when its key maps to a non-null value, so absent keys leave no trace in the
	 * element.
	 */
	public static String createPostMessageFromZp(String name,
			Map<String, String> data) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"").append(escapeXml(data.get("t"))).append("\"/>");

		tempMessage.append("<zhaopin type=\"").append(escapeXml(data.get("type")))
				.append("\">");
		tempMessage.append("<content id=\"").append(escapeXml(data.get("id")))
				.append("\" ");

		if (data.get("t") != null) {
			tempMessage.append("t=\"").append(escapeXml(data.get("t"))).append("\" ");
		}
		if (data.get("c") != null) {
			tempMessage.append("c=\"").append(escapeXml(data.get("c"))).append("\" ");
		}
		if (data.get("x") != null) {
			tempMessage.append("x=\"").append(escapeXml(data.get("x"))).append("\" ");
		}
		if (data.get("dis") != null) {
			tempMessage.append("dis=\"").append(escapeXml(data.get("dis"))).append("\" ");
		}
		if (data.get("l") != null) {
			tempMessage.append("l=\"").append(escapeXml(data.get("l"))).append("\" ");
		}
		if (data.get("m") != null) {
			tempMessage.append("m=\"").append(escapeXml(data.get("m"))).append("\" ");
		}
		if (data.get("fl") != null) {
			tempMessage.append("fl=\"").append(escapeXml(data.get("fl"))).append("\" ");
		}
		if (data.get("p") != null) {
			tempMessage.append("p=\"").append(escapeXml(data.get("p"))).append("\" ");
		}
		// The short code in st is turned into a longer code: 1 becomes 1001, 2 becomes 1002, 3
		// becomes 1003 and 4 becomes 1007. The longer code is also put back into the caller's map.
		// Any other value writes no st attribute and leaves the map unchanged.
		if (data.get("st") != null) {
			if ("1".equals(data.get("st"))) {
				tempMessage.append("st=\"").append("1001").append("\" ");
				data.put("st", "1001");
			} else if ("2".equals(data.get("st"))) {
				tempMessage.append("st=\"").append("1002").append("\" ");
				data.put("st", "1002");
			} else if ("3".equals(data.get("st"))) {
				tempMessage.append("st=\"").append("1003").append("\" ");
				data.put("st", "1003");
			} else if ("4".equals(data.get("st"))) {
				tempMessage.append("st=\"").append("1007").append("\" ");
				data.put("st", "1007");
			}
		}
		if (data.get("company") != null) {
			tempMessage.append("company=\"").append(escapeXml(data.get("company")))
					.append("\" ");
		}
		if (data.get("longitude") != null) {
			tempMessage.append("longitude=\"").append(escapeXml(data.get("longitude")))
					.append("\" ");
		}
		if (data.get("latitude") != null) {
			tempMessage.append("latitude=\"").append(escapeXml(data.get("latitude")))
					.append("\" ");
		}
		if (data.get("date") != null) {
			tempMessage.append("date=\"").append(escapeXml(data.get("date"))).append("\" ");
		}
		if (data.get("contact") != null) {
			tempMessage.append("contact=\"").append(escapeXml(data.get("contact")))
					.append("\" ");
		}

		tempMessage.append("/>");
		tempMessage.append("</zhaopin>");

		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * Turns bell-style post fields into the same zhaopin layout that createPostMessageFromZp
	 * writes, renaming keys as it goes: gz becomes x, city becomes dis, gs becomes company, and k
	 * becomes an st code. Each renamed value is also copied into the caller's map under its new
	 * key, and type is set there too, so afterwards the map also holds the keys the Zp builder
	 * reads.
	 */
	public static String createPostMessageFromBell(String name,
			Map<String, String> data) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"").append(escapeXml(data.get("t"))).append("\"/>");
		// Type 1 is chosen only when j equals this fixed full-time label exactly. Any other value,
		// including a missing j, gives type 2.
		if ("全职".equals(data.get("j"))) {
			tempMessage.append("<zhaopin type=\"").append("1").append("\">");
			data.put("type", "1");
		} else {
			tempMessage.append("<zhaopin type=\"").append("2").append("\">");
			data.put("type", "2");
		}

		tempMessage.append("<content id=\"").append(escapeXml(data.get("id")))
				.append("\" ");

		if (data.get("t") != null) {
			tempMessage.append("t=\"").append(escapeXml(data.get("t"))).append("\" ");
		}
		if (data.get("c") != null) {
			tempMessage.append("c=\"").append(escapeXml(data.get("c"))).append("\" ");
		}
		if (data.get("gz") != null) {
			tempMessage.append("x=\"").append(escapeXml(data.get("gz"))).append("\" ");
			data.put("x", data.get("gz"));
		}

		if (data.get("city") != null) {
			tempMessage.append("dis=\"").append(escapeXml(data.get("city"))).append("\" ");
			data.put("dis", data.get("city"));
		}
		if (data.get("l") != null) {
			tempMessage.append("l=\"").append(escapeXml(data.get("l"))).append("\" ");
		}
		if (data.get("m") != null) {
			tempMessage.append("m=\"").append(escapeXml(data.get("m"))).append("\" ");
		}
		// The k codes map as 1 to 1004, 2 to 1005 and 21 to 1006. Any other k adds no st attribute
		// and puts nothing into the map.
		if (data.get("k") != null) {
			if ("1".equals(data.get("k"))) {
				tempMessage.append("st=\"").append("1004").append("\" ");
				data.put("st", "1004");
			} else if ("2".equals(data.get("k"))) {
				tempMessage.append("st=\"").append("1005").append("\" ");
				data.put("st", "1005");
			} else if ("21".equals(data.get("k"))) {
				tempMessage.append("st=\"").append("1006").append("\" ");
				data.put("st", "1006");
			}
		}
		if (data.get("gs") != null) {
			tempMessage.append("company=\"").append(escapeXml(data.get("gs")))
					.append("\" ");
			data.put("company", data.get("gs"));
		}

		tempMessage.append("/>");
		tempMessage.append("</zhaopin>");
		tempMessage.append("</msg>");

		return tempMessage.toString();
	}

	/**
	 * The visible line is the current user's name, or empty when StringUtils.isNotEmpty rejects
	 * it, then fixed Chinese text, then the question from key c. When data is null, the message
	 * has only that text element and no truth element.
	 */
	public static String createTruthMessage(String name,
			Map<String, String> data, String type) {

		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"");
		String issue = "";
		if (data != null) {
			issue = data.get("c");
		}
		String username = "";
		if (StringUtils.isNotEmpty(User.getInstance().getUserName())) {
			username = User.getInstance().getUserName();
		}
		tempMessage.append(escapeXml(username) + "给你发送了一个真心话" + "：" + escapeXml(issue))
				.append("\"/>");
		// The truth element carries type, id and c only when each is non-null, and it encloses one
		// option element per answer.
		if (data != null) {
			tempMessage.append("<truth ");
			if (type != null) {
				tempMessage.append("type=\"").append(escapeXml(type)).append("\" ");
			}

			if (data.get("id") != null) {
				tempMessage.append("id=\"").append(escapeXml(data.get("id")))
						.append("\" ");
			}

			if (data.get("c") != null) {
				tempMessage.append("c=\"").append(escapeXml(data.get("c"))).append("\" ");
			}

			tempMessage.append(" >");

			// A missing or non-numeric count leaves count at 0, and a negative count also runs no
			// iterations, so in both cases the truth element is written with no options.
			int count = 0;
			try {
				count = Integer.parseInt(data.get("count"));
			} catch (Exception e) {

			}
			// Options are read from indexed keys. For example, count 2 reads id_0, c_0, id_1 and
			// c_1 and writes two option elements, and each one leaves out any attribute whose key
			// is absent.
			for (int i = 0; i < count; i++) {
				tempMessage.append("<option ");
				if (data.get("id_" + i) != null) {
					tempMessage.append("id=\"").append(escapeXml(data.get("id_" + i)))
							.append("\" ");
				}

				if (data.get("c_" + i) != null) {
					tempMessage.append("c=\"").append(escapeXml(data.get("c_" + i)))
							.append("\" ");
				}
				tempMessage.append(" />");
			}
			tempMessage.append("</truth>");
		}
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * The visible line is the current user's name followed by a fixed greeting, and the biz type
	 * comes from key type. The pId, pName, pImage and pDes attributes are each written only when
	 * present.
	 */
	public static String createBizMessage(String name, Map<String, String> data) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"");

		String username = "";
		if (StringUtils.isNotEmpty(User.getInstance().getUserName())) {
			username = User.getInstance().getUserName();
		}
		tempMessage.append(escapeXml(username) + "用户送你一朵玫瑰花，快去打个招呼吧～").append(
				"\"/>");

		tempMessage.append("<biz type=\"").append(escapeXml(data.get("type")))
				.append("\">");

		tempMessage.append("<content ");
		if (data.get("pId") != null) {
			tempMessage.append("pId=\"").append(escapeXml(data.get("pId"))).append("\" ");
		}

		if (data.get("pName") != null) {
			tempMessage.append("pName=\"").append(escapeXml(data.get("pName")))
					.append("\" ");
		}

		if (data.get("pImage") != null) {
			tempMessage.append("pImage=\"").append(escapeXml(data.get("pImage")))
					.append("\" ");
		}

		if (data.get("pDes") != null) {
			tempMessage.append("pDes=\"").append(escapeXml(data.get("pDes")))
					.append("\" ");
		}
		tempMessage.append("/>");
		tempMessage.append("</biz>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	public static String createAddUserMessage(String name,
			Map<String, String> data) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>");
		// The type values 1, 2 and 3 choose among three fixed Chinese sentences, each prefixed
		// with the escaped name. Any other type writes no text element at all, but the user
		// element still follows.
		if ("1".equals(data.get("type"))) {
			tempMessage.append("<text c=\"").append(escapeXml(name) + "申请加你为好友").append("\"/>");
		} else if ("2".equals(data.get("type"))) {
			tempMessage.append("<text c=\"").append(escapeXml(name) + "接受了你的好友申请").append("\"/>");
		} else if ("3".equals(data.get("type"))) {
			tempMessage.append("<text c=\"").append(escapeXml(name) + "拒绝了你的好友申请").append("\"/>");
		}
		tempMessage.append("<user type=\"").append(escapeXml(data.get("type")))
				.append("\">");

		// Each profile attribute from uid through business is written only when its key is
		// non-null, so an empty map gives a bare content element.
		tempMessage.append("<content ");

		if (data.get("uid") != null) {
			tempMessage.append("uid=\"").append(escapeXml(data.get("uid"))).append("\" ");
		}
		if (data.get("name") != null) {
			tempMessage.append("name=\"").append(escapeXml(data.get("name")))
					.append("\" ");
		}
		if (data.get("icon") != null) {
			tempMessage.append("icon=\"").append(escapeXml(data.get("icon")))
					.append("\" ");
		}
		if (data.get("birthday") != null) {
			tempMessage.append("birthday=\"").append(escapeXml(data.get("birthday")))
					.append("\" ");
		}
		if (data.get("sex") != null) {
			tempMessage.append("sex=\"").append(escapeXml(data.get("sex"))).append("\" ");
		}
		if (data.get("age") != null) {
			tempMessage.append("age=\"").append(escapeXml(data.get("age"))).append("\" ");
		}
		if (data.get("hometown") != null) {
			tempMessage.append("hometown=\"").append(escapeXml(data.get("hometown")))
					.append("\" ");
		}
		if (data.get("status") != null) {
			tempMessage.append("status=\"").append(escapeXml(data.get("status")))
					.append("\" ");
		}
		if (data.get("job") != null) {
			tempMessage.append("job=\"").append(escapeXml(data.get("job"))).append("\" ");
		}
		if (data.get("business") != null) {
			tempMessage.append("business=\"").append(escapeXml(data.get("business")))
					.append("\" ");
		}
		tempMessage.append("/>");

		tempMessage.append("</user>");
		tempMessage.append("</msg>");
		return tempMessage.toString();
	}

	/**
	 * Follows the same bell layout as createHouseFootprintMessage, with the same rewriting of the
	 * picture path and the same empty u fallback, but it has no discount and has an extra i
	 * attribute.
	 */
	public static String createCarPostMessage(String name,
			Map<String, String> data, String type) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"").append(escapeXml(data.get("c"))).append("\"/>");
		tempMessage.append("<bell type=\"").append(escapeXml(data.get("type")))
				.append("\">");

		tempMessage.append("<content id=\"").append(escapeXml(data.get("id")))
				.append("\" ");
		tempMessage.append("c=\"").append(escapeXml(data.get("c"))).append("\" ");
		tempMessage.append("p=\"").append(escapeXml(data.get("p"))).append("\" ");
		// The i attribute joins keys ic, iy and im with slashes. For example, ic=A, iy=2 and im=3
		// give i="A/2/3".
		tempMessage.append("i=\"").append(escapeXml(data.get("ic"))).append("/");
		tempMessage.append(escapeXml(data.get("iy"))).append("/");
		tempMessage.append(escapeXml(data.get("im"))).append("\" ");
		tempMessage.append("l=\"").append(escapeXml(data.get("l"))).append("\"");
		tempMessage.append(" m=\"").append(escapeXml(data.get("m"))).append("\" ");
		tempMessage.append("k=\"").append(escapeXml(type)).append("\"");
		tempMessage.append(" r=\"0\"");

		if (!StringUtils.isNullOrEmpty(data.get("u"))) {
			String picURL = data.get("u").replaceAll("/big/", "/tiny/")
					.replaceAll("/small/", "/tiny/");
			picURL = "http://img.cdn.example" + picURL;
			tempMessage.append(" u=\"").append(escapeXml(picURL)).append("\"");
		} else {
			tempMessage.append(" u=\"\"");
		}

		tempMessage.append("/>");
		tempMessage.append("</bell>");
		tempMessage.append("</msg>");

		return tempMessage.toString();
	}

	/**
	 * Writes the same bell layout as createCarPostMessage but without the p and i attributes. The
	 * picture path is handled the same way.
	 */
	public static String createOtherPostMessage(String name,
			Map<String, String> data, String type) {
		StringBuilder tempMessage = new StringBuilder();
		tempMessage.append("<msg n=\"").append(escapeXml(name)).append("\">");
		tempMessage.append(
				"<font n=\"宋体\" s=\"12\" b=\"0\" i=\"0\" ul=\"0\" c=\"#000000\"/>")
				.append("<text c=\"").append(escapeXml(data.get("c"))).append("\"/>");
		tempMessage.append("<bell type=\"").append(escapeXml(data.get("type")))
				.append("\">");

		tempMessage.append("<content id=\"").append(escapeXml(data.get("id")))
				.append("\" ");
		tempMessage.append("c=\"").append(escapeXml(data.get("c"))).append("\" ");
		tempMessage.append("l=\"").append(escapeXml(data.get("l"))).append("\"");
		tempMessage.append(" m=\"").append(escapeXml(data.get("m"))).append("\" ");
		tempMessage.append("k=\"").append(escapeXml(type)).append("\"");
		tempMessage.append(" r=\"0\"");

		if (!StringUtils.isNullOrEmpty(data.get("u"))) {
			String picURL = data.get("u").replaceAll("/big/", "/tiny/")
					.replaceAll("/small/", "/tiny/");
			picURL = "http://img.cdn.example" + picURL;
			tempMessage.append(" u=\"").append(escapeXml(picURL)).append("\"");
		} else {
			tempMessage.append(" u=\"\"");
		}

		tempMessage.append("/>");
		tempMessage.append("</bell>");

		tempMessage.append("</msg>");

		return tempMessage.toString();
	}
}

/*
 * Turns an operations XML string into an OperationsInfo by walking it with one pull parser created
 * in the constructor. Industry and advertisement start tags open new objects. Child tags such as
 * on, interval, texttip, url, pic, version and isclick fill the open advertisement through
 * nextText. Matching end tags attach each advertisement to the open industry under its type, and
 * each industry to the result under its id. All parse state lives in local variables of parse, so
 * element order matters: an advertisement closed before any industry has opened is dropped.
 */
package com.dortefen.peipei.common.utils.operations;

import com.dortefen.peipei.common.utils.log.Logger;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OperationsXmlParser {
	private static final String TAG = "OperationsXmlParser";
	/**
	 * Created once in the constructor and reused by every parse call. If the factory fails it
	 * stays null, and parse then throws inside its try, logs and returns null.
	 */
	private XmlPullParser mParser = null;

	private static final String VERSION_TAG = "version";

	// industry
	private static final String INDUSTRY_TAG = "industry";
	private static final String INDUSTRY_ATTR_ID = "industryid";

	// advertisement
	private static final String ADVERTISEMENT_TAG = "advertisement";
	private static final String ADVERTISEMENT_ATTR_TYPE = "type";
	private static final String ON_TAG = "on";
	private static final String INTERVAL_TAG = "interval";
	private static final String TEXTTIP_TAG = "texttip";
	private static final String URL_TAG = "url";
	private static final String PIC_TAG = "pic";
	private static final String ISCLICK_TAG = "isclick";

	public OperationsXmlParser() {

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			mParser = factory.newPullParser();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when parsing fails before START_DOCUMENT is handled. On an error midway it
	 * returns whatever was built so far, because the catch only logs.
	 */
	public OperationsInfo parse(String stringXml) {
		OperationsInfo operationsInfo = null;
		String advertisementType = null;
		String industryid = null;
		Advertisement advertisement = null;
		Industry industry = null;
		try {
			mParser.setInput(new StringReader(stringXml));
			int event = mParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// The while test sees the event read on the previous pass, so the current event
				// after the next() at the bottom is fetched here.
				event = mParser.getEventType();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					operationsInfo = new OperationsInfo();
					break;

				case XmlPullParser.START_TAG:
					String tagName = mParser.getName();
					if (tagName != null && tagName.equals(INDUSTRY_TAG)) {
						// The id is kept apart from the Industry object and used as its key when
						// the industry closes. A missing attribute gives null, and that industry
						// is then not added.
						industryid = mParser.getAttributeValue(null, INDUSTRY_ATTR_ID);
						industry = new Industry();
						break;
					}
					if (tagName != null && tagName.equals(ADVERTISEMENT_TAG)) {
						// The type becomes this advertisement's key inside the industry at the end
						// tag. Without the attribute the advertisement is not attached.
						advertisementType = mParser.getAttributeValue(null,ADVERTISEMENT_ATTR_TYPE);
						advertisement = new Advertisement();
						break;
					}
					if (tagName != null && tagName.equals(ON_TAG)) {
						if (advertisement != null) {
							// nextText returns the element's text and leaves the parser on that
							// element's end tag, so the next() at the loop end moves past it.
							advertisement.setOn(mParser.nextText());
						}
						break;
					}
					if (tagName != null && tagName.equals(INTERVAL_TAG)) {
						if (advertisement != null) {
							advertisement.setInterval(mParser.nextText());
						}
						break;
					}
					if (tagName != null && tagName.equals(TEXTTIP_TAG)) {
						if (advertisement != null) {
							advertisement.setTextTip(mParser.nextText());
						}
						break;
					}
					if (tagName != null && tagName.equals(URL_TAG)) {
						if (advertisement != null) {
							advertisement.setLinkUrl(mParser.nextText());
						}
						break;
					}
					if (tagName != null && tagName.equals(PIC_TAG)) {
						if (advertisement != null) {
							advertisement.setPicUrl(mParser.nextText());
						}
						break;
					}
					if (tagName != null && tagName.equals(VERSION_TAG)) {
						if (advertisement != null) {
							// A version tag is only stored on an open advertisement; one that
							// appears before any advertisement is skipped.
							advertisement.setVersion(mParser.nextText());
						}
						break;
					}
					if (tagName != null && tagName.equals(ISCLICK_TAG)) {
						if (advertisement != null) {
							advertisement.setIsclick(mParser.nextText());
						}
						break;
					}
					break;

				case XmlPullParser.END_TAG:
					String endTagName = mParser.getName();
					if (endTagName != null && endTagName.equals(INDUSTRY_TAG)) {
						// The industry goes into the result only at its end tag, by then holding
						// the advertisements attached at their own end tags.
						if (industryid != null && operationsInfo != null && industry != null)
							operationsInfo.addIndustry(industryid, industry);
						break;
					}
					if (endTagName != null && endTagName.equals(ADVERTISEMENT_TAG)) {
						// Needs a type, an open industry and an advertisement; if any of them is
						// null, the advertisement is left out of the result.
						if (advertisementType != null && industry != null && advertisement != null)
							industry.addAdvertisement(advertisementType, advertisement);
						break;
					}
					break;

				default:
					break;
				}
				mParser.next();
			}
		} catch (Exception e) {
			Logger.e("Operations", "Parse Operations config fail ", e);
		}

		return operationsInfo;
	}
}

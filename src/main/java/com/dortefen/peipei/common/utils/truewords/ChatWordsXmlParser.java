/*
 * Reads a question file into a ChatWordsInfo. The whole file is loaded, decoded as UTF-8 and
 * walked with one pull parser made in the constructor. The root TruthOrDareSource tag creates the
 * result. Each question tag starts a ChatWordEntity with its id and content attributes and a fresh
 * answer list, and each anster tag adds an AnswerInfo to that list. At the question's end tag the
 * answers are stored as one JSON string and the entity is added, giving the shape the init methods
 * of ChatWordsProxy take.
 */
package com.dortefen.peipei.common.utils.truewords;

import android.content.Context;

import com.dortefen.peipei.common.utils.JsonUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChatWordsXmlParser {

    private static final String TAG = "ChatWordsXmlParser";

    /**
     * Root element; questions met before it opens are dropped, because there is no result yet to
     * add them to.
     */
    private static final String TRUEWORKDS_TAG = "TruthOrDareSource";

    private static final String ISSUE_TAG = "question";

    /**
     * Matched exactly; answer elements with any other name are ignored.
     */
    private static final String ANSWER_TAG = "anster";

    private static final String _ID = "id";
    private static final String CONTENT = "content";

    /**
     * Created once and reused; if the factory fails it stays null, and parser then throws inside
     * its try and returns null.
     */
    private XmlPullParser mParser = null;

    private Context mContext;

    public ChatWordsXmlParser(Context mContext) {
        this.mContext = mContext;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            mParser = factory.newPullParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file cannot be read or has no root tag. On a parse error it returns
     * the questions completed before the error, because the catch only logs.
     */
    public ChatWordsInfo parser(File file) {
        ChatWordsInfo chatTrueWordsInfo = null;
        ChatWordEntity trueWrods = null;
        ArrayList<AnswerInfo> answerlist = null;
        //来自指定文件
        try {

            InputStream input = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read before the bytes are
            // decoded as UTF-8.
            int lenght = input.available();
            byte[] buffer = new byte[lenght];
            input.read(buffer);
            input.close();
            String stringContent = new String(buffer, "utf-8");

            Logger.d(TAG, stringContent);
            mParser.setInput(new StringReader(stringContent));
            int event = mParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // The loop test sees the event from the previous pass, so the current event after
                // next() is read here.
                event = mParser.getEventType();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String startTag = mParser.getName();
                        if (startTag != null && startTag.equals(TRUEWORKDS_TAG)) {
                            chatTrueWordsInfo = new ChatWordsInfo();
                            break;
                        }

                        if (startTag != null && startTag.equals(ISSUE_TAG)) {
                            String trueWordId = mParser.getAttributeValue(null, _ID);
                            trueWrods = new ChatWordEntity();
                            // parseLong throws on a missing or non-numeric id, and that exception
                            // ends the whole parse through the catch.
                            trueWrods.setId(Long.parseLong(trueWordId));

                            String trueWordText = mParser.getAttributeValue(null, CONTENT);
                            trueWrods.setContent(trueWordText);
                            answerlist = new ArrayList<AnswerInfo>();
                            break;
                        }

                        if (startTag != null && startTag.equals(ANSWER_TAG)) {
                            String answerId = mParser.getAttributeValue(null, _ID);

                            String answerText = mParser.getAttributeValue(null, CONTENT);
                            AnswerInfo answerInfo = new AnswerInfo(answerId, answerText);
                            // An answer met before any question is ignored, since no answer list
                            // exists yet.
                            if (null != answerlist)
                                answerlist.add(answerInfo);
                            break;
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        String endTag = mParser.getName();
                        if (endTag != null && endTag.equals(ISSUE_TAG)) {
                            // A question with no answers is never added. The answers become one
                            // JSON string, the form ChatWordsProxy later decodes with
                            // AnswerInfo.getObject.
                            if (null != chatTrueWordsInfo && null != trueWrods && null != answerlist && answerlist.size() > 0) {
                                trueWrods.setAnswer(AnswerInfo.getString(answerlist));
                                chatTrueWordsInfo.addTrueWrods(trueWrods);
                            }
                            break;
                        }
                        break;

                    default:
                        break;
                }
                mParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.trace(TAG, "true words parser is error" + e);
        }
        // Logs the result as JSON, including a null or partial result after a failure.
        Logger.trace(TAG,JsonUtils.makeDataToJson(chatTrueWordsInfo));
        return chatTrueWordsInfo;

    }

}

/*
 * Reads one IM message's XML payload from a stream with XmlPullParser and routes every start tag
 * through the label handlers. Those handlers fill the public fields with text, media MD5s and JSON
 * strings for the bell, zhaopin, truth, biz and user sections. Section flags such as isBellStart
 * stay on between a section's start and end tags, so a nested content tag is handled by the open
 * section. After the loop, chatMsgType derives mMsgType from which fields were filled. The
 * generate and save methods then copy those fields into the shared Message and reattach it to the
 * NotifyEntity, so they are meaningful only after parseMsgXml.
 */
package com.dortefen.peipei.common.model.newnotify;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.orm.Message;
import com.dortefen.peipei.common.model.orm.MessageDao;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @description : 解析IM消息的xml的类
 */
public class MessagXmlParse {
	/**
	 * Its object is repointed to mMessageItem by the constructor and by every generate or save
	 * method, so it follows the latest Message.
	 */
	public NotifyEntity mEntity;
	/**
	 * Consumed once by parseMsgXml and decoded as utf-8.
	 */
	private InputStream mInStream; //xml数据来源
	
	/**
	 * Target of all parse results; generateImgMsg(true) replaces it with a copy, and later calls
	 * then write to that copy.
	 */
	public Message mMessageItem; // 消息对象
	public String mMessageText;
	public String mImageMD5;
	public String mVoiceMD5;
	public int mVoiceTime = 0;
	/**
	 * Collects text, url and face fragments in document order; parseMsgXml trims the result into
	 * mMessageText.
	 */
	public StringBuffer mMessageTextSb = new StringBuffer();
	/**
	 * Taken from the uid attribute of a content tag inside a user section.
	 */
	public String mFriendUid; //针对新好友通知中的uid
	
	/**
	 * Bell fields are set only from a content tag inside a bell section of type 1, 2, 3, 4 or 101.
	 */
	public String mBellJsonString;
	public String mBellText;
	public String mBellPath;
	public String mJobJsonString;
	public String mJobText;
	public String mJobPath;
	public String mTruthJsonString;
	public String mTruthText;
	
	/**
	 * The three post fields come from the attributes of an extend tag, and a later extend tag
	 * overwrites them.
	 */
	public String mPostId; // 帖子ID
	public String mPostTitle;
	public String mPostUrl;
		
	/**
	 * @description : chatMessage对应的消息类型
	 */
	public enum ChatMessageType {
		TEXT_TYPE,
		IMAGE_TYPE,
		TEXT_IMAGE_TYPE,
		VOICE_TYPE,
		BELL_TYPE,
		JOB_TYPE,
		TRUTH_TYPE,
		BIZ_TYPE,
		USER_TYPE
	}
	/**
	 * Keeps TEXT_TYPE unless parsing reaches chatMsgType.
	 */
	public ChatMessageType mMsgType = ChatMessageType.TEXT_TYPE;
	/**
	 * Stays 0 when no ppMsgType tag is present.
	 */
	public int ppMsgType ;
	/**
	 * True only between a bell start tag of an accepted type and its end tag; while true, content
	 * tags are read as bell content.
	 */
	private boolean isBellStart = false;
	private String bellType;
	public String jobMessageType;
	/**
	 * Set once any face tag maps to an image, and never cleared; saveTextMsgToDb then stores the
	 * message as type 8.
	 */
	private boolean isFaceImage = false;
	private Integer faceResId;
	private boolean isJobStart = false;
	private String jobType;
	public String icon;
	public String nickName ;
	public String boss;
	public String sex;
	public String userType;
	private boolean isBizStart = false;
	private boolean isUserStart = false;
	//主题biz
	private String businessType;
	private String mBizJsonString;
	private String mBizText;
	//主题user
	private String mUserJsonString;
	private String mUserText;
	
	/**
	 * truthType and truthJson are set on the truth start tag, and options are added to truthJson
	 * until the end tag serializes it.
	 */
	public boolean isTruthStart = false;
	public String truthType;
	private JsonObject truthJson;
	/**
	 * Numbers options from 0 and is not reset when a new truth tag starts, so numbering continues
	 * across truth sections in one document.
	 */
	private int truthItemIndex;
	
	public boolean isSave;
	/**
	 * @description : 构造函数
	 * @param entity
	 * @param inStream 
	 * @param messageItem
	 */
	public MessagXmlParse(NotifyEntity entity, InputStream inStream, Message messageItem) {
		mEntity = entity;
		mInStream = inStream;
		mMessageItem = messageItem;
		// Links the entity to the message before any parsing, so the entity carries it even if
		// parsing fails.
		mEntity.setObject(mMessageItem);
	}
	
	/**
	 * @description : 解析xml
	 */
	public void parseMsgXml() {
		Logger.d("MessageXmlParse", mMessageItem.getContent());
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(mInStream, "utf-8");

			int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                	
                	String name = pullParser.getName();
                	if (StringUtils.isNullOrEmpty(name)) {
                		 break;
                	}
                	
                	// Every start tag goes through all handlers, each ignoring names it does not
                	// own; a content tag is claimed by each section whose flag is currently on.
                	parseCommLabel(pullParser, name);
                	
                	parseBellMsg(pullParser, name);
                	
                	parseJobMsg(pullParser, name);
                	parseTruthMsg(pullParser, name);
                	
                	parseBizMsg(pullParser, name);
                	
                	parseUserMsg(pullParser, name);
                	
                	parseExtendLabel(pullParser, name);
                	
                	break;
                // Closing a section clears its flag so later content tags are no longer read as
                // part of it.
                case XmlPullParser.END_TAG:
                	if (pullParser.getName().equals("bell")) {
                		if (isBellStart) {
                			isBellStart = false;
                		}
                	} else if (pullParser.getName().equals("zhaopin")) {
                		if (isJobStart) {
                			isJobStart = false;
                		}
                	} else if (pullParser.getName().equals("truth")) {
                		if (isTruthStart){
                			if(truthJson!=null)
                			{
                				// The truth JSON is serialized only at the closing tag, after all
                				// options are added; without that tag mTruthJsonString stays null.
                				mTruthJsonString = truthJson.toString();                				
                			}
                			isTruthStart = false;

                		}
                	} else if (pullParser.getName().equals("biz")) {
                		if (isBizStart){
                			isBizStart = false;
                		}
                	} else if (pullParser.getName().equals("user")) {
                		if (isUserStart){
                			isUserStart = false;
                		}
                	}                	
                }
                eventType = pullParser.next();
                
            }
            Logger.d("MessageXmlParse","bellJson: "+mBellJsonString);
			// Reached only when the loop ends without an exception; otherwise mMessageText stays
			// null.
			mMessageText = mMessageTextSb.toString().trim();
			// Runs after mMessageText is set, because chatMsgType reads it.
			chatMsgType();

		} catch (Exception e) {
			// Malformed XML or a NumberFormatException from a voice or ppMsgType tag ends up here,
			// skipping text assembly and type detection.
			Logger.e("MessageXmlParse", "parse xml exception", e);
		}
	}
	
	/**
	 * @description : 解析xml中的通知消息
	 * @param pullParser
	 * @param name
	 */
	private void parseBellMsg(XmlPullParser pullParser, String name) {
		// The type attribute picks the JSON layout used for the following content tag.
		if (name.equals("bell")) { // 通知消息
    		bellType = pullParser.getAttributeValue("", "type");
    		// Types 1, 2, 3, 4 and 101 open a section; any other type is sent at once through
    		// NewNotify as a "bell" entity whose otherMarks hold that type, and nothing is stored.
    		if (bellType.equals("1") || bellType.equals("2") || bellType.equals("3") || bellType.equals("4") || bellType.equals("101")) {
    			isBellStart = true;
	    	} else {
	    		mEntity.setType("bell");
	    		mEntity.setOtherMarks(pullParser.getAttributeValue("", "type"));
    			NewNotify.getInstance().sendNotify(mEntity);	
	    	}
    	} else if (name.equals("content") && isBellStart) {
    		// Each content tag builds a new JSON object, copying attributes under the same key
    		// names, except that "id" comes from "tid" for every type but 2.
    		JsonObject bellJson = new JsonObject();
    		if (bellType.equals("1")) {
				bellJson.addProperty("id", pullParser.getAttributeValue("", "tid"));
            	bellJson.addProperty("c", pullParser.getAttributeValue("", "c"));
            	bellJson.addProperty("a", pullParser.getAttributeValue("", "a"));
            	bellJson.addProperty("ht", pullParser.getAttributeValue("","ht")); 
            	bellJson.addProperty("l", pullParser.getAttributeValue("", "l"));
            	bellJson.addProperty("m", pullParser.getAttributeValue("", "m"));
            	bellJson.addProperty("n", pullParser.getAttributeValue("", "n"));
            	bellJson.addProperty("p", pullParser.getAttributeValue("", "p"));
            	bellJson.addProperty("t", pullParser.getAttributeValue("","t"));
            	bellJson.addProperty("u", pullParser.getAttributeValue("", "u"));
            	bellJson.addProperty("co", pullParser.getAttributeValue("", "co"));
    			bellJson.addProperty("type", "1");
    			mBellJsonString = bellJson.toString();
    			mBellText = pullParser.getAttributeValue("", "c");
    			mBellPath = pullParser.getAttributeValue("", "m");
    		} else if (bellType.equals("2")) {
            	bellJson.addProperty("id", pullParser.getAttributeValue("", "id"));
            	bellJson.addProperty("c", pullParser.getAttributeValue("", "c"));
            	bellJson.addProperty("d", pullParser.getAttributeValue("", "d"));
            	bellJson.addProperty("j", pullParser.getAttributeValue("", "j"));
            	bellJson.addProperty("l", pullParser.getAttributeValue("", "l"));
            	bellJson.addProperty("m", pullParser.getAttributeValue("", "m"));
    			bellJson.addProperty("type", "2");
    			bellJson.addProperty("gs", pullParser.getAttributeValue("", "gs"));
    			bellJson.addProperty("gz", pullParser.getAttributeValue("", "gz"));
    			bellJson.addProperty("gznx", pullParser.getAttributeValue("", "gznx"));
    			bellJson.addProperty("city", pullParser.getAttributeValue("", "city"));
    			// Type 2 keeps its JSON only when k is 1, 2, 21 or 4; for example k="3" leaves the
    			// bell fields unchanged, so chatMsgType cannot pick BELL_TYPE from this content.
    			jobMessageType = pullParser.getAttributeValue("", "k");
    			if("1".equals(jobMessageType) || "2".equals(jobMessageType) || "21".equals(jobMessageType) || "4".equals(jobMessageType))
    			{
    				bellJson.addProperty("k", jobMessageType);
    				mBellJsonString = bellJson.toString();
        			mBellText = pullParser.getAttributeValue("", "c");
        			mBellPath = pullParser.getAttributeValue("", "m");
    			}
            	
    		} else if (bellType.equals("3")) {
    			bellJson.addProperty("id", pullParser.getAttributeValue("", "tid"));
            	bellJson.addProperty("c", pullParser.getAttributeValue("", "c"));
            	bellJson.addProperty("p", pullParser.getAttributeValue("", "p"));
            	bellJson.addProperty("i", pullParser.getAttributeValue("", "i"));
            	bellJson.addProperty("u", pullParser.getAttributeValue("", "u"));
            	bellJson.addProperty("l", pullParser.getAttributeValue("", "l"));
            	bellJson.addProperty("m", pullParser.getAttributeValue("", "m"));
            	bellJson.addProperty("type", "3"); 
    			mBellJsonString = bellJson.toString();
    			mBellText = pullParser.getAttributeValue("", "c");
    			mBellPath = pullParser.getAttributeValue("", "m");
    		} else if (bellType.equals("4")) {
    			bellJson.addProperty("id", pullParser.getAttributeValue("", "tid"));
            	bellJson.addProperty("c", pullParser.getAttributeValue("", "c"));
            	bellJson.addProperty("u", pullParser.getAttributeValue("", "u"));
            	bellJson.addProperty("l", pullParser.getAttributeValue("", "l"));
            	bellJson.addProperty("m", pullParser.getAttributeValue("", "m"));
    			bellJson.addProperty("type", "4");
    			mBellJsonString = bellJson.toString();
    			mBellText = pullParser.getAttributeValue("", "c");
    			mBellPath = pullParser.getAttributeValue("", "m");
    		} else if (bellType.equals("101")) {
    			bellJson.addProperty("id", pullParser.getAttributeValue("", "tid"));
            	bellJson.addProperty("d", pullParser.getAttributeValue("", "d"));
            	bellJson.addProperty("u", pullParser.getAttributeValue("", "u"));
            	bellJson.addProperty("c", pullParser.getAttributeValue("", "c"));
    			
    			bellJson.addProperty("type", "101");
    			mBellJsonString = bellJson.toString();
    			mBellText = pullParser.getAttributeValue("", "c");
    		}
    	}
	}
	
	/**
	 * @description : 解析招聘推送的xml
	 * @param pullParser
	 * @param name
	 */
	private void parseJobMsg(XmlPullParser pullParser, String name) {
		// The zhaopin tag opens a job section whatever its type, and the type is copied into each
		// content's JSON.
		if (name.equals("zhaopin")) {// 招聘
    		isJobStart = true;
    		jobType = pullParser.getAttributeValue("", "type");
    	} else if (name.equals("content") && isJobStart) {
    		JsonObject jobJson = new JsonObject();
    		jobJson.addProperty("id", pullParser.getAttributeValue("", "id"));
    		jobJson.addProperty("t", pullParser.getAttributeValue("", "t"));
    		jobJson.addProperty("c", pullParser.getAttributeValue("", "c"));
    		jobJson.addProperty("x", pullParser.getAttributeValue("", "x"));
    		jobJson.addProperty("dis", pullParser.getAttributeValue("", "dis"));
    		jobJson.addProperty("fl", pullParser.getAttributeValue("", "fl"));
    		jobJson.addProperty("p", pullParser.getAttributeValue("", "p"));
    		jobJson.addProperty("l", pullParser.getAttributeValue("", "l"));
    		jobJson.addProperty("m", pullParser.getAttributeValue("", "m"));
    		// Writes the same field that bell type 2 uses for its k attribute, so the last section
    		// parsed decides its value.
    		jobMessageType = pullParser.getAttributeValue("", "st");
    		jobJson.addProperty("st", jobMessageType);
    		jobJson.addProperty("company", pullParser.getAttributeValue("", "company"));
    		jobJson.addProperty("longitude", pullParser.getAttributeValue("", "longitude"));
    		jobJson.addProperty("latitude", pullParser.getAttributeValue("", "latitude"));	
    		
    		jobJson.addProperty("type", jobType);	//招聘type
    		jobJson.addProperty("date", pullParser.getAttributeValue("", "date"));
    		jobJson.addProperty("contact", pullParser.getAttributeValue("", "contact"));
    		
    		// Received messages keep the job JSON only for st 1–4, and sent messages only for st
    		// 1001–1007; for example a received message with st="1001" stores nothing, so
    		// chatMsgType won't pick JOB_TYPE from this content.
    		if (mMessageItem.getIsrecrived() && ("1".equals(jobMessageType) || "2".equals(jobMessageType) || "3".equals(jobMessageType) || "4".equals(jobMessageType))) {
    			mJobJsonString = jobJson.toString();
    			mJobText = pullParser.getAttributeValue("", "c");
    			mJobPath = pullParser.getAttributeValue("", "m");
    		}
    		if (!mMessageItem.getIsrecrived() && ("1001".equals(jobMessageType) || "1002".equals(jobMessageType) || "1003".equals(jobMessageType) 
    				|| "1004".equals(jobMessageType) || "1005".equals(jobMessageType) || "1006".equals(jobMessageType) || "1007".equals(jobMessageType))) {
    			mJobJsonString = jobJson.toString();
    			mJobText = pullParser.getAttributeValue("", "c");
    			mJobPath = pullParser.getAttributeValue("", "m");
    		}
    	}
	}
	//问真相
	private void parseTruthMsg(XmlPullParser pullParser, String name) {
		if (name.equals("truth")){
			isTruthStart = true;
			// Only types 0 and 1 build JSON; other types open the section but add nothing.
			truthType = pullParser.getAttributeValue("", "type");
			if ("0".equals(truthType) || "1".equals(truthType))
			{
				truthJson = new JsonObject();
				truthJson.addProperty("id", pullParser.getAttributeValue("", "id"));
				truthJson.addProperty("c", pullParser.getAttributeValue("", "c"));
				truthJson.addProperty("type", truthType);
				mTruthText = pullParser.getAttributeValue("", "c");

			}
		} else if (name.equals("option") && isTruthStart)
		{
			if ("0".equals(truthType) || "1".equals(truthType))
			{
				// Options are stored as indexed pairs, and count holds the number added so far;
				// for example two options give id_0, c_0, id_1, c_1 and count 2.
				truthJson.addProperty("id_"+truthItemIndex, pullParser.getAttributeValue("", "id"));
				truthJson.addProperty("c_"+truthItemIndex, pullParser.getAttributeValue("", "c"));
				truthJson.addProperty("count", ++truthItemIndex);

			}
			
		}
	}
	
	/**
	 * @description : 解析xml中的通用标签消息
	 * @param pullParser
	 * @param name
	 */
	private void parseCommLabel(XmlPullParser pullParser, String name) {
		// The sender name comes from n and falls back to "访客" when it is missing or empty.
		if (name.equals("msg")) { // 消息
			String fromName = pullParser.getAttributeValue("", "n");
			fromName = StringUtils.isNullOrEmpty(fromName) ? "访客" : fromName;
			mMessageItem.setFromName(fromName);
    	} else if (name.equals("text")) { // 文本
    		String text = pullParser.getAttributeValue("", "c");
    		if (!StringUtils.isNullOrEmpty(text)) {
    			mMessageTextSb.append(text);
    		}
    	} else if (name.equals("url")) { // 链接
    		// The link is appended raw, with no separator from neighbouring text.
    		String url = pullParser.getAttributeValue("", "href");
            mMessageTextSb.append(url);
    	} else if (name.equals("face")){ // 表情
    		
    		// Lookup order is the image map, then the text map, then the placeholder "表情"; for
    		// example a name found in neither map appends "[表情]".
    		String face = Config.FACE_IMAGE.get(pullParser.getAttributeValue("", "n"));
    		
    		if(!TextUtils.isEmpty(face)){
    			isFaceImage = true;
    			// With several image faces, the resource id of the last one wins.
    			faceResId = Config.FACE_IMAGE_RES.get(pullParser.getAttributeValue("", "n"));
    		}else{
    			face = Config.FACE_TEXT.get(pullParser.getAttributeValue("", "n"));
    			if(TextUtils.isEmpty(face)){
    				face = "表情";
    			}
    		}
    		mMessageTextSb.append("[").append(face).append("]");
    		
    	} else if (name.equals("capimg")) { // 图片
            mImageMD5 = pullParser.getAttributeValue("", "s");
    	} else if (name.equals("voice")) { // 语音
            mVoiceMD5 = pullParser.getAttributeValue("", "s");
            // A missing or non-numeric t throws here and aborts the whole parse through the catch
            // in parseMsgXml.
            mVoiceTime = Integer.parseInt(pullParser.getAttributeValue("", "t"));
    	} else if ("ppMsgType".equals(name)) {
    		
    		// The same abort applies to a bad type attribute; the profile fields are read only for
    		// received messages.
    		ppMsgType = Integer.parseInt(pullParser.getAttributeValue("", "type"));
    		if (mMessageItem.getIsrecrived()){
	    		nickName = pullParser.getAttributeValue("", "nickname");
	    		icon = pullParser.getAttributeValue("", "icon");
	    		boss = pullParser.getAttributeValue("", "boss");
	    		sex = pullParser.getAttributeValue("", "sex");
    		}
    	}
	}
	
	/**
	 * @description : 解析主题
	 * @param pullParser
	 * @param name
	 */
	private void parseBizMsg(XmlPullParser pullParser, String name) {
		if (name.equals("biz")){
			isBizStart = true;
			businessType = pullParser.getAttributeValue("", "type");
		} else if (name.equals("content") && isBizStart) {
    		JsonObject bizJson = new JsonObject();
    		bizJson.addProperty("pId", pullParser.getAttributeValue("", "pId"));
    		bizJson.addProperty("pName", pullParser.getAttributeValue("", "pName"));
    		bizJson.addProperty("pImage", pullParser.getAttributeValue("", "pImage"));
    		bizJson.addProperty("pDes", pullParser.getAttributeValue("", "pDes"));
			// Only business type 0 keeps the JSON and the text, which is taken from pDes.
			if ("0".equals(businessType))
			{
				mBizJsonString = bizJson.toString();
				mBizText = pullParser.getAttributeValue("", "pDes");

			}
			
		}
	}
	
	/**
	 * @description : 解析好友申请消息
	 * @param pullParser
	 * @param name
	 */
	private void parseUserMsg(XmlPullParser pullParser, String name) {
		if (name.equals("user")){
			isUserStart = true;
			userType = pullParser.getAttributeValue("", "type");
		} else if (name.equals("content") && isUserStart) {
    		JsonObject userJson = new JsonObject();
    		userJson.addProperty("type", userType);
    		mFriendUid = pullParser.getAttributeValue("", "uid");
    		userJson.addProperty("uid", mFriendUid);
    		userJson.addProperty("name", pullParser.getAttributeValue("", "name"));
    		userJson.addProperty("icon", pullParser.getAttributeValue("", "icon"));
    		userJson.addProperty("birthday", pullParser.getAttributeValue("", "birthday"));
    		userJson.addProperty("sex", pullParser.getAttributeValue("", "sex"));
    		userJson.addProperty("age", pullParser.getAttributeValue("", "age"));
    		userJson.addProperty("hometown", pullParser.getAttributeValue("", "hometown"));
    		userJson.addProperty("status", pullParser.getAttributeValue("", "status"));
    		userJson.addProperty("job", pullParser.getAttributeValue("", "job"));
    		userJson.addProperty("business", pullParser.getAttributeValue("", "business"));
    		
    		// The stored text depends on direction and on type 1, 2 or 3; any other type leaves
    		// both user fields unchanged, so chatMsgType won't pick USER_TYPE from this content.
    		if (mMessageItem.getIsrecrived()){
    			//type ='1'表示申请加好友，'2'表示同意加好友，'3'表示拒绝
    			if ("1".equals(userType))
    			{
    				mUserText = "我申请加你为好友，是否接受？";
    				mUserJsonString = userJson.toString();
    			} else if ("2".equals(userType))
    			{
    				mUserText = "我已经通过你的好友申请";
    				mUserJsonString = userJson.toString();
    			} else if ("3".equals(userType))
    			{
    				mUserText = "我拒绝了你的好友申请";
    				mUserJsonString = userJson.toString();
    			}
    		} else { //自己发出的消息
    			// Only type 1 has different wording for a message the user sent; types 2 and 3
    			// match the received wording.
    			if ("1".equals(userType))
    			{
    				mUserText = "已向对方发送好友申请，等待对方同意";
    				mUserJsonString = userJson.toString();
    			} else if ("2".equals(userType))
    			{
    				mUserText = "我已经通过你的好友申请";
    				mUserJsonString = userJson.toString();
    			} else if ("3".equals(userType))
    			{
    				mUserText = "我拒绝了你的好友申请";
    				mUserJsonString = userJson.toString();
    			}
    		}
            
		}
	}
	/**
	 * 解析额外的字段
	 * 
	 * @param pullParser
	 * @param name
	 */
	private void parseExtendLabel(XmlPullParser pullParser, String name) {
    	if ("extend".equals(name)) {
    		mPostId = pullParser.getAttributeValue(null, "id");
    		mPostTitle = pullParser.getAttributeValue(null, "title");
    		mPostUrl = pullParser.getAttributeValue(null, "url");
    	}
	}
	
	/**
	 * @description : 保存消息至数据库
	 */
	public void saveTextMsgToDb(MessageDao msgDao) {
		// Does nothing when the text is null or empty, which includes a failed or skipped parse.
		if (!StringUtils.isNullOrEmpty(mMessageText)) {
			mMessageItem.setText(mMessageText);
			
			// Type 8 when any face was an image, else 1; reserve3 holds the face resource id only
			// when it is positive.
			if(isFaceImage){
				mMessageItem.setType(8);
				if(faceResId!= null && faceResId>0){
					mMessageItem.setReserve3(String.valueOf(faceResId));
				}
			}else{
				mMessageItem.setType(1);
			}
			
			mMessageItem.setStatus(3);		
			
			mEntity.setObject(mMessageItem);

			// With a null DAO the message is updated only in memory; insert failures are
			// swallowed.
			if(null != msgDao){
				try {
					msgDao.insertOrReplace(mMessageItem);
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Builds a new Message with the next msgid, for example 500 becomes 501, copying only time,
	 * participants, sender name, source type, raw content and direction.
	 */
	private Message copyMessage(Message message){
		
		Message msg = new Message();
		msg.setMsgid(message.getMsgid()+1L);
		msg.setTime(message.getTime());
		msg.setTouid(message.getTouid());
		msg.setFromuid(message.getFromuid());
		msg.setFromName(message.getFromName());
		msg.setFrmosourcetype(message.getFrmosourcetype());
		msg.setContent(message.getContent());
		msg.setIsrecrived(message.getIsrecrived());
		
		return msg;
	}
	
	public void generateBellMsg() {
		// Bell type 101 maps to message type 10, and every other bell type to 7.
		if (bellType.equals("101")) {
			mMessageItem.setType(10);
		} else {
			mMessageItem.setType(7);
		}
		mMessageItem.setText(mBellText);
		mMessageItem.setPath(mBellPath);
		mMessageItem.setReserve1(mBellJsonString);
		mEntity.setObject(mMessageItem);
	}
	
	public void generateJobMsg() {
		mMessageItem.setType(9);
		mMessageItem.setText(mJobText);
		mMessageItem.setPath(mJobPath);
		mMessageItem.setReserve1(mJobJsonString);
		mEntity.setObject(mMessageItem);
	}
	
	public void generateTruthMsg() {
		mMessageItem.setType(11);
		mMessageItem.setText(mTruthText);
		mMessageItem.setReserve1(mTruthJsonString);
		mEntity.setObject(mMessageItem);
	}

	//主题内容
	public void generateBizMsg() {
		mMessageItem.setType(12);
		mMessageItem.setText(mBizText);
		mMessageItem.setReserve1(mBizJsonString);
		mEntity.setObject(mMessageItem);
	}
	
	//好友申请内容
	public void generateUserMsg() {
		mMessageItem.setType(13);
		mMessageItem.setText(mUserText);
		mMessageItem.setReserve1(mUserJsonString);
		mEntity.setObject(mMessageItem);
	}
	
	/**
	 * Uses the MD5 and duration read from the voice tag; if there was no voice tag, the MD5 is
	 * null and the duration 0.
	 */
	public void genereteVoiceMsg() {
		mMessageItem.setText("[语音消息]");
		mMessageItem.setMd5(mVoiceMD5);
		mMessageItem.setAudiotime(mVoiceTime);
		mMessageItem.setType(3);
		mMessageItem.setStatus(2);
		
		mEntity.setObject(mMessageItem);
	}
	
	public void generateImgMsg(boolean isCopy) {
		//复制出一条新消息，msgid加1
		if (isCopy)
		{
			mMessageItem = copyMessage(mMessageItem);
		}
		
		mMessageItem.setText("[图片消息]");
		mMessageItem.setMd5(mImageMD5);
		mMessageItem.setType(2);
		mMessageItem.setStatus(2);
        
		mEntity.setObject(mMessageItem);

	}
	
	/**
	 * @description : 判断chatMessage对应的消息类型
	 */
	private void chatMsgType() {
		// Job, truth, biz and user JSON are checked first, in that order, and override any text or
		// media the message also holds.
		if (!StringUtils.isNullOrEmpty(mJobJsonString)) {
			mMsgType = ChatMessageType.JOB_TYPE;
		} else if (StringUtils.isNotEmpty(mTruthJsonString))
		{
			mMsgType = ChatMessageType.TRUTH_TYPE;
		} else if (StringUtils.isNotEmpty(mBizJsonString))
		{
			mMsgType = ChatMessageType.BIZ_TYPE;
		} else if (StringUtils.isNotEmpty(mUserJsonString))
		{
			mMsgType = ChatMessageType.USER_TYPE;
		} else if (!StringUtils.isNullOrEmpty(mMessageText.toString()) && !StringUtils.isNullOrEmpty(mImageMD5) && StringUtils.isNullOrEmpty(mVoiceMD5)) {
			mMsgType = ChatMessageType.TEXT_IMAGE_TYPE;
		} else if (!StringUtils.isNullOrEmpty(mMessageText.toString()) && !StringUtils.isNullOrEmpty(mBellJsonString) && StringUtils.isNullOrEmpty(mVoiceMD5) && StringUtils.isNullOrEmpty(mImageMD5)) {
			mMsgType = ChatMessageType.BELL_TYPE;
		} else if(!StringUtils.isNullOrEmpty(mMessageText.toString()) && StringUtils.isNullOrEmpty(mImageMD5) && StringUtils.isNullOrEmpty(mVoiceMD5) && StringUtils.isNullOrEmpty(mBellJsonString)) {
			mMsgType = ChatMessageType.TEXT_TYPE;
		} else if((!StringUtils.isNullOrEmpty(mMessageText.toString()) && !mMessageText.toString().equals("\n")) || StringUtils.isNullOrEmpty(mImageMD5)) {
			if (!StringUtils.isNullOrEmpty(mVoiceMD5)) {
				mMsgType = ChatMessageType.VOICE_TYPE;
			} else if(!StringUtils.isNullOrEmpty(mBellJsonString)) {
				mMsgType = ChatMessageType.BELL_TYPE;
			}
		} else {
			mMsgType = ChatMessageType.IMAGE_TYPE;
		}
	}
}

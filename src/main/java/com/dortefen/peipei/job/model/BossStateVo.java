/*
 * Models one circle state and converts it three ways. parse builds it from a server JSON object
 * and hands each praise and comment entry to the child classes and each topic to
 * BossTopicVo.parse. parseToDb flattens it into a JobCircleState row and stores the three lists as
 * JSON text. parseToItem rebuilds a state from such a row, reading the lists back through
 * getPraiseData, getCommentData and getTopicData. Implementing IBossCircleListVo lets it share a
 * list with other item types.
 */
package com.dortefen.peipei.job.model;

import com.dortefen.peipei.common.model.orm.JobCircleState;
import com.dortefen.peipei.common.utils.JsonUtils;
import com.dortefen.peipei.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BossStateVo implements Serializable,IBossCircleListVo{
	public String stateid = "";
	public String name = "";
	public long ruserid = 0;  //发布人ID
	public long sortid = 0;  
	public String distance = "";   //距离
	public int ismine = 2;   //0是我自己，1，有过关系，2不是自己
	public int type = 1;  //说说类型: 0名片说说、 1招聘、2从业者发布 动态3发布
	public String motionurl = ""; //活动点击跳转
	public String motionimage = "";
	public String content = "";   //说说内容
	/**
	 * pnum and cnum default to "0", so parseToDb's Integer.parseInt still works when the server
	 * leaves them out.
	 */
	public String pnum = "0";  //点赞数目
	public String cnum = "0";  //评论数目
	public String images = "";
	/**
	 * The three lists start empty rather than null, so parseToDb can call size on them even when
	 * the server sends none.
	 */
	public ArrayList<BossStatePraiseVo> praise = new ArrayList<BossStatePraiseVo>();
	public ArrayList<BossStateCommentVo> comment = new ArrayList<BossStateCommentVo>();
	public ArrayList<BossTopicVo> topic = new ArrayList<BossTopicVo>();

	public int isexist = 1;  //是否存在，1存在，0不存在，删除
	
	public String headerimage = "";
	
	//招聘信息如下
	public String comyname = "" ; //标题数据
	public String comyphone = ""; //公司或个人电话
	public String callnum = "" ; // 客服电话
	public String comyadress = ""; //详细公司地址
	public String laititude = ""; //纬度
	public String longtitude = ""; //经度
	
	/**
	 * Keys are read in order inside one try. Any exception, such as a value of the wrong type,
	 * stops reading at that point: earlier fields stay set and later ones keep their defaults. A
	 * null value fails on the first has call, so an all-default object is returned.
	 */
	public static BossStateVo parse(JSONObject value){
		BossStateVo result = new BossStateVo();
		
		
		try {
			// stateid must be read before the praise and comment blocks, because each child copies
			// result.stateid. If it were read later, the children would get the empty default.
			if(value.has("stateid")){
				result.stateid = value.getString("stateid");
			}
			if(value.has("content")){
				result.content = value.getString("content");
			}
			
			if(value.has("name")){
				result.name = value.getString("name");
			}
			// The server key userid fills ruserid.
			if(value.has("userid")){
				result.ruserid = value.getLong("userid");
			}
			
			if(value.has("sortid")){
				result.sortid = value.getLong("sortid");
			}
			
			if(value.has("pnum")){
				result.pnum = value.getString("pnum");
			}
			if(value.has("cnum")){
				result.cnum = value.getString("cnum");
			}
			if(value.has("distance")){
				result.distance = value.getString("distance");
			}
			if(value.has("ismine")){
				result.ismine = value.getInt("ismine");
			}
			if(value.has("type")){
				result.type = value.getInt("type");
			}
			if(value.has("motionurl")){
				result.motionurl = value.getString("motionurl");
			}
			if(value.has("motionimage")){
				result.motionimage = value.getString("motionimage");
			}
			// The key pic feeds images, while the key image further down feeds headerimage.
			if(value.has("pic")){
				result.images = value.getString("pic");
			}
			if(value.has("isexist")){
				result.isexist = value.getInt("isexist");
			}
			
			if(value.has("praise")){
				// Entries are collected in a local list that is assigned only after the loop ends.
				// A failure midway therefore leaves result.praise as its empty default rather than
				// a partial list; the comment and topic blocks work the same way.
				ArrayList<BossStatePraiseVo> praiseList = new ArrayList<BossStatePraiseVo>();
				JSONArray praiseArray = value.getJSONArray("praise");
				int len = praiseArray.length();
				for(int i = 0; i <len; i++){
					// Each element is read as a string and parsed again into a new JSONObject
					// before the child parse runs.
					BossStatePraiseVo praise = BossStatePraiseVo.parse(new JSONObject(praiseArray.getString(i)));
					praise.stateid = result.stateid;
					praiseList.add(praise);
				}
				result.praise = praiseList;
			}
			
			if(value.has("comment")){
				ArrayList<BossStateCommentVo> commentList = new ArrayList<BossStateCommentVo>();
				JSONArray commentArray = value.getJSONArray("comment");
				int len = commentArray.length();
				for(int i = 0; i <len; i++){
					BossStateCommentVo comment = BossStateCommentVo.parse(new JSONObject(commentArray.getString(i)));
					comment.stateid = result.stateid;
					commentList.add(comment);
				}
				result.comment = commentList;
			}
			
			if(value.has("image")){
				result.headerimage = value.getString("image");
			}
			if (value.has("comyname")) {
				result.comyname = value.getString("comyname");
			}
			if (value.has("comyphone")) {
				result.comyphone = value.getString("comyphone");
			}
			if (value.has("callnum")) {
				result.callnum = value.getString("callnum");
			}
			if (value.has("comyadress")) {
				result.comyadress = value.getString("comyadress");
			}
			if (value.has("laititude")) {
				result.laititude = value.getString("laititude");
			}
			if (value.has("longtitude")) {
				result.longtitude = value.getString("longtitude");
			}
			if(value.has("topic")){
				ArrayList<BossTopicVo> topicList = new ArrayList<BossTopicVo>();
				JSONArray topicArray = value.getJSONArray("topic");
				int len = topicArray.length();
				for (int i = 0; i < len; i++) {
					// Each topic object is turned back into text because BossTopicVo.parse takes a
					// string.
					String topicText = topicArray.getJSONObject(i).toString();
					BossTopicVo vo =  BossTopicVo.parse(topicText);
					topicList.add(vo);
				}
				result.topic = topicList;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	//转成数据库对象
		public  JobCircleState parseToDb(BossStateVo vo) {
			JobCircleState jobCircleState = new JobCircleState();
			jobCircleState.setName(vo.name);
			jobCircleState.setRuserid(vo.ruserid);
			jobCircleState.setSortid(vo.sortid);
			jobCircleState.setStateid(vo.stateid);
			jobCircleState.setIsmine(vo.ismine);
			jobCircleState.setDistance(vo.distance);
			jobCircleState.setContent(vo.content);
			jobCircleState.setImages(vo.images);
			jobCircleState.setCnum(Integer.parseInt(vo.cnum));
			jobCircleState.setPnum(Integer.parseInt(vo.pnum));
			// An empty list is stored as an empty string, and the getXData methods turn that back
			// into an empty list through isNullOrEmpty.
			String praiseJson = "";
			if (vo.praise.size() > 0) {
				praiseJson = JsonUtils.makeDataToJson(vo.praise);
			}
			jobCircleState.setPraise(praiseJson);
			String commentJson = "";
			if (vo.comment.size() > 0) {
				commentJson = JsonUtils.makeDataToJson(vo.comment);
			}
			jobCircleState.setComment(commentJson);
			String topicJson = "";
			if (vo.topic.size() > 0) {
				topicJson = JsonUtils.makeDataToJson(vo.topic);
			}
			// Topics go into the reserve1 column, which parseToItem reads back through
			// getTopicData.
			jobCircleState.setReserve1(topicJson);
			jobCircleState.setType(vo.type);
			jobCircleState.setComyname(vo.comyname);
			jobCircleState.setComyphone(vo.comyphone);
			jobCircleState.setComyadress(vo.comyadress);
			jobCircleState.setComyname(vo.comyname);
			jobCircleState.setCallnum(vo.callnum);
			jobCircleState.setLaititude(vo.laititude);
			jobCircleState.setLongtitude(vo.longtitude);
			return jobCircleState;
		}

		/**
		 * Null or empty text gives an empty list. Any exception is swallowed, and the entries
		 * parsed before it are kept. For example, a three-element array whose second element is
		 * not an object yields a list with one item. getCommentData and getTopicData follow the
		 * same rules.
		 */
		public ArrayList<BossStatePraiseVo> getPraiseData(String str) {
			ArrayList<BossStatePraiseVo> mJobPraise = new ArrayList<BossStatePraiseVo>();
			if (StringUtils.isNullOrEmpty(str)) {
				return mJobPraise;
			}
			try {
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					BossStatePraiseVo vo = JsonUtils.getDataFromJson(
							jsonObj.toString(), BossStatePraiseVo.class);
					mJobPraise.add(vo);
				}
			} catch (Exception e) {
			}
			return mJobPraise;
		}

		public ArrayList<BossStateCommentVo> getCommentData(String str) {
			ArrayList<BossStateCommentVo> mJobComment = new ArrayList<BossStateCommentVo>();
			if (StringUtils.isNullOrEmpty(str)) {
				return mJobComment;
			}
			try {
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					BossStateCommentVo vo = JsonUtils.getDataFromJson(
							jsonObj.toString(), BossStateCommentVo.class);
					mJobComment.add(vo);
				}
			} catch (Exception e) {
			}
			return mJobComment;
		}

		public ArrayList<BossTopicVo> getTopicData(String str) {
			ArrayList<BossTopicVo> mJobTopic = new ArrayList<BossTopicVo>();
			if (StringUtils.isNullOrEmpty(str)) {
				return mJobTopic;
			}
			try {
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObj = array.getJSONObject(i);
					BossTopicVo vo = JsonUtils.getDataFromJson(
							jsonObj.toString(), BossTopicVo.class);
					mJobTopic.add(vo);
				}
			} catch (Exception e) {
			}
			return mJobTopic;
		}

		/**
		 * Builds a fresh object instead of filling this one. Counts come back as text, so 5
		 * becomes "5", and the stored JSON strings are expanded back into lists.
		 */
		public BossStateVo parseToItem(JobCircleState vo) {
			BossStateVo jobStateVo = new BossStateVo();

			jobStateVo.name = vo.getName();
			jobStateVo.ruserid = vo.getRuserid();
			jobStateVo.sortid = vo.getSortid();
			jobStateVo.stateid = vo.getStateid();
			jobStateVo.ismine = vo.getIsmine();
			jobStateVo.distance = vo.getDistance();
			jobStateVo.content = vo.getContent();
			jobStateVo.images = vo.getImages();
			jobStateVo.cnum = Integer.toString(vo.getCnum());
			jobStateVo.pnum = Integer.toString(vo.getPnum());
			jobStateVo.praise = getPraiseData(vo.getPraise());
			jobStateVo.comment = getCommentData(vo.getComment());
			jobStateVo.topic = getTopicData(vo.getReserve1());
			jobStateVo.type = vo.getType();
			jobStateVo.comyadress = vo.getComyadress();
			jobStateVo.comyname = vo.getComyname();
			jobStateVo.comyphone = vo.getComyphone();
			jobStateVo.callnum = vo.getCallnum();
			jobStateVo.laititude = vo.getLaititude();
			jobStateVo.longtitude = vo.getLongtitude();
			return jobStateVo;
		}

}

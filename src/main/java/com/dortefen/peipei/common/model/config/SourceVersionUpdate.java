/*
 * Keeps two local tables of chat question words, public and private, in step with the versions the
 * server reports. The constructor stores the server's SourceVersionVo and fetches the DAOs;
 * check() decides for each table whether to download, stores a URL in a field and starts a thread
 * running the matching Runnable. That Runnable calls downloadZipAndUnZip, which fetches and
 * unpacks a zip, parses its XML, replaces every row, and only then saves the new version under the
 * preference key that check() reads.
 */
package com.dortefen.peipei.common.model.config;

import android.content.Context;

import com.dortefen.peipei.App;
import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.orm.ChatSecretWords;
import com.dortefen.peipei.common.model.orm.ChatSecretWordsDao;
import com.dortefen.peipei.common.model.orm.ChatTrueWords;
import com.dortefen.peipei.common.model.orm.ChatTrueWordsDao;
import com.dortefen.peipei.common.utils.DownloadUtils;
import com.dortefen.peipei.common.utils.JsonUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.common.utils.ZipUtil;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.utils.truewords.ChatWordEntity;
import com.dortefen.peipei.common.utils.truewords.ChatWordsInfo;
import com.dortefen.peipei.common.utils.truewords.ChatWordsXmlParser;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;

public class SourceVersionUpdate {
	
	public final static String TAG = "SourceVersionUpdate";
	public final static String CHAT_WORDS_SOURCE_NAME = "/chatwords";
	public final static String SERVER_TRUE_PUB_NAME = "truth_or_dmare_pub";
	public final static String SERVER_TRUE_PRI_NAME = "truth_or_dmare_pri";
	public static final String SERVER_SOURCE_URL = "http://www.service.example/mobile/static/pic/";
	public static final String TOPIC_IMAGE_URL = "http://www.service.example/mobile/static/pic/huati/";
	
	private Context mContext;
	private SourceVersionVo serverVersion;
	private SourceVersionVo currentVersion;
	private ChatTrueWordsDao mChatTrueWordsDao;
	private ChatSecretWordsDao mChatSecretWordsDao;

	public SourceVersionUpdate(Context mContext, SourceVersionVo serverVersion){
		this.mContext=mContext;
		this.serverVersion = serverVersion;
		currentVersion = new SourceVersionVo();
		// Both DAOs stay null unless IMUserDaoMgr.getInstance() returns non-null, and check()
		// skips any table whose DAO is null.
		if (IMUserDaoMgr.getInstance() != null) {
			mChatTrueWordsDao = IMCommonDaoMgr.getInstance().getmChatTrueWordsDao();
			mChatSecretWordsDao = IMCommonDaoMgr.getInstance().getmChatSecretWordsDao();
		}
	}

	/**
	 * 检查 当前 本地资源文件的版本号与服务器资源版本号,如不同则更新，否则不更新。
	 */
	public void check(){
		if (null != mChatTrueWordsDao) {
			QueryBuilder<ChatTrueWords> queryBuilder = mChatTrueWordsDao.queryBuilder();
			// An empty table is downloaded whatever version is stored, so a table that has been
			// emptied is refilled on the next check.
			if(null == queryBuilder || queryBuilder.list().size() == 0){
				// With a server version of "5" this builds
				// .../mobile/static/pic/truth_or_dmare_pub_5.zip.
				urlDownloadPub = SERVER_SOURCE_URL + SERVER_TRUE_PUB_NAME + "_" + serverVersion.chatPubWordsVerion+".zip";
				new Thread(mDownLoadAndSavePubRunnable).start();
			}else{
				currentVersion.chatPubWordsVerion = SharedPreferencesUtil.getInstance(mContext).getString("CHAT_PUB_WORDS_VERSION","-1");
				// The default "-1" means no version was ever saved. Any stored version that
				// differs from the server's, older or newer, starts a download, because the test
				// is string equality, not ordering.
				if("-1".equals(currentVersion.chatPubWordsVerion) || !currentVersion.chatPubWordsVerion.equals(serverVersion.chatPubWordsVerion)) {
					urlDownloadPub = SERVER_SOURCE_URL + SERVER_TRUE_PUB_NAME + "_" + serverVersion.chatPubWordsVerion+".zip";
					new Thread(mDownLoadAndSavePubRunnable).start();
				}
			}
		}
		if (null != mChatSecretWordsDao) {
			QueryBuilder<ChatSecretWords> queryBuilder = mChatSecretWordsDao.queryBuilder();
			if(null == queryBuilder || queryBuilder.list().size() == 0){
				urlDownloadPri = SERVER_SOURCE_URL + SERVER_TRUE_PRI_NAME+"_"+serverVersion.chatPriWordsVersion+".zip";
				new Thread(mDownLoadAndSavePriRunnable).start();
			}else{
				currentVersion.chatPriWordsVersion = SharedPreferencesUtil.getInstance(mContext).getString("CHAT_PRI_WORDS_VERSION","-1");
				if("-1".equals(currentVersion.chatPriWordsVersion) || !currentVersion.chatPriWordsVersion.equals(serverVersion.chatPriWordsVersion)) {
					urlDownloadPri = SERVER_SOURCE_URL + SERVER_TRUE_PRI_NAME+"_"+serverVersion.chatPriWordsVersion+".zip";
					new Thread(mDownLoadAndSavePriRunnable).start();
				}
			}
		}
	}

	/**
	 * check() writes this field on the calling thread and the Runnable reads it later on its new
	 * thread, so the thread downloads whatever URL the field holds at that moment.
	 */
	private String urlDownloadPub;
	private Runnable mDownLoadAndSavePubRunnable = new Runnable() {
		@Override
		public void run() {

			if(StringUtils.isNotEmpty(urlDownloadPub)) {
				downloadZipAndUnZip(urlDownloadPub,SERVER_TRUE_PUB_NAME);
			}

		}
	};
	private String urlDownloadPri;
	private Runnable mDownLoadAndSavePriRunnable = new Runnable() {
		@Override
		public void run() {

			if(StringUtils.isNotEmpty(urlDownloadPri)) {
				downloadZipAndUnZip(urlDownloadPri,SERVER_TRUE_PRI_NAME);
			}

		}
	};

	private void downloadZipAndUnZip(String url,String fileName){
		Logger.d(TAG,"URL="+url+"------fileName="+fileName);
		File fileZip = null;
		try {
			// The zip is saved as <filesDir>/<fileName>.zip and unpacked into
			// <filesDir>/chatwords/, so the archive must hold <fileName>.xml at its top level for
			// the parse below to find it.
			File sourceDir = new File(mContext.getFilesDir().getAbsolutePath());
			fileZip = new File(sourceDir.getPath() + File.separator +fileName +".zip");
			
			File unzipDir = new File(mContext.getFilesDir().getAbsolutePath() + CHAT_WORDS_SOURCE_NAME);
			//download and save
			DownloadUtils.download(url, fileZip, sourceDir);

			//解压资源 。
			ZipUtil.unZipFiles(fileZip.getPath() ,unzipDir.getPath() + File.separator);
			
			//parser xml and save into sqlit .
			File xmlFile = new File(mContext.getFilesDir().getAbsolutePath() + CHAT_WORDS_SOURCE_NAME +  File.separator + fileName +".xml");
			ChatWordsXmlParser xmlParser = new ChatWordsXmlParser(mContext);
			ChatWordsInfo chatWordsInfo = xmlParser.parser(xmlFile);
			
			Logger.d(TAG,"xmlParser is success ~!");
			// A null or empty issue list leaves both the table and the stored version unchanged,
			// so the next check() downloads again.
			if( null!=chatWordsInfo  && null!=chatWordsInfo.getIssues() && chatWordsInfo.getIssues().size() > 0 ){//写入本地数据库
				if(SERVER_TRUE_PRI_NAME.equals(fileName) && mChatSecretWordsDao != null){//隐私问题 存表
					// All rows are cleared first so the table holds exactly the new set, and every
					// inserted row starts with unused set to true.
					mChatSecretWordsDao.deleteAll();
					for(ChatWordEntity word:chatWordsInfo.getIssues()){
						ChatSecretWords chatWord = new ChatSecretWords();
						chatWord.setIssueid(word.getId());
						chatWord.setIssue(word.getContent());
						chatWord.setAnswer(word.getAnswer());
						chatWord.setUnused(true);
						mChatSecretWordsDao.insert(chatWord);
					}

					Logger.d(TAG,fileName+JsonUtils.makeDataToJson(chatWordsInfo));
					// The version is saved only after every insert. An exception before this point
					// is caught below, which leaves the old version stored so a later check
					// retries.
					SharedPreferencesUtil.getInstance(App.getApp()).setString("CHAT_PRI_WORDS_VERSION",serverVersion.chatPriWordsVersion);
				} else if(SERVER_TRUE_PUB_NAME.equals(fileName) && mChatTrueWordsDao != null){//公开问题 存表
					mChatTrueWordsDao.deleteAll();
					for(ChatWordEntity word:chatWordsInfo.getIssues()){
						ChatTrueWords chatWord = new ChatTrueWords();
						chatWord.setIssueid(word.getId());
						chatWord.setIssue(word.getContent());
						chatWord.setAnswer(word.getAnswer());
						chatWord.setUnused(true);
						mChatTrueWordsDao.insert(chatWord);
					}

					Logger.d(TAG,fileName+JsonUtils.makeDataToJson(chatWordsInfo));
					SharedPreferencesUtil.getInstance(App.getApp()).setString("CHAT_PUB_WORDS_VERSION",serverVersion.chatPubWordsVerion);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// finally runs even when the download, unzip or parse throws.
			if(null != fileZip)//删除zip 压缩包。
				fileZip.delete();
		}
		
	}

}

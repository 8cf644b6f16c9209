/*
 * Fetches remote configuration documents over HTTP and acts on them: the server config's cache
 * version can wipe the local HTTP cache, the function config is handed to FunctionConfig, and the
 * source version config decides whether topic resources need refreshing. Results of the config
 * load and of the topic check go back through the inherited callback as a ProxyEntity carrying an
 * action string and an error code. Topic resources arrive as a zip that a background thread
 * unpacks under tip_topic in the app's files directory, and the items parsed from tip_update.xml
 * are stored in shared preferences. getSourceVersionConfig compares the server's topic version
 * with the version element of that same tip_update.xml.
 */
package com.dortefen.peipei.common.login.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.dortefen.peipei.common.model.config.FunctionConfig;
import com.dortefen.peipei.common.model.config.SourceVersionUpdate;
import com.dortefen.peipei.common.model.config.SourceVersionVo;
import com.dortefen.peipei.common.model.config.SourceVersionXmlParser;
import com.dortefen.peipei.common.model.config.TopicItemParser;
import com.dortefen.peipei.common.model.vo.TopicItemVO;
import com.dortefen.peipei.common.model.config.ResultCode;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.DownloadUtils;
import com.dortefen.peipei.common.utils.InputStreamUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.ZipUtil;
import com.dortefen.peipei.common.utils.http.HttpCacheUtil;
import com.dortefen.peipei.common.utils.http.HttpClient;
import com.dortefen.peipei.common.utils.http.HttpResponse;
import com.dortefen.peipei.common.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LaunchProxy extends BaseProxy {
    /**
     * 请求服务器配置信息ACTION
     */
    public static final String ACTION_GET_CONFIG_RESULT = "action_get_config";
    /**
     * Shared preferences key under which the topic item list parsed from tip_update.xml is stored.
     */
    public static final String TOPIC_ITEM_MESSAGE = "topic_item_message";
    /**
     * Action set on the entity that getSourceVersionConfig reports, with error code 0 meaning the
     * topic package should be fetched.
     */
    public static final String CHECK_TOPICTIP_UPDATE = "check_topictip_update";

    private static final String ns = null;
    /**
     * Assigned only by the two-argument constructor; every method that reads preferences, builds
     * parsers or resolves the files directory uses it.
     */
    private Context mContext;

    public LaunchProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public LaunchProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        this.mContext = context;
    }


    /**
     * 请求服务器配置信息
     */
    public void getConfig() {
        Logger.d(mTag, "加载服务器配置");

        // The millisecond timestamp makes each request URL differ from the previous one.
        String url = "http://app.example/mobile/android/config.xml" + "?t=" + (new Date()).getTime();
        // 网络请求
        HttpClient httpClient = new HttpClient(false);
        httpClient.post(url, null, new HttpResponse() {
            @Override
            public void onSuccess(int code, Header[] header, byte[] data) {
                Logger.d(getTag(), "加载配置信息成功", code, "开始解析数据");
                try {
                    // Decodes with the platform default charset, while the other downloads here
                    // decode explicitly as UTF-8.
                    String configStr = new String(data);

                    // 解析配置信息
                    analyzeConfig(configStr);

                    // 回调
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(ACTION_GET_CONFIG_RESULT);
                    entity.setErrorCode(0);
                    callback(entity);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error takes the same failure path, so the caller still receives an
                    // ACTION_GET_CONFIG_RESULT, with FAIL_CLIENT instead of 0.
                    onFailure(code, header, data, e);
                }
            }

            @Override
            public void onFailure(int code, Header[] header, byte[] data, Throwable t) {
                // 回调
                ProxyEntity entity = new ProxyEntity();
                entity.setAction(ACTION_GET_CONFIG_RESULT);
                entity.setErrorCode(ResultCode.FAIL_CLIENT);
                callback(entity);
            }
        });
    }

    /**
     * 解析配置信息
     *
     * @param xmlStr
     * @throws Exception
     */
    private void analyzeConfig(String xmlStr) throws Exception {
        Logger.d(mTag, "解析服务器配置：", xmlStr);

        // Stays 0 if no cacheversion element appears, and checkCacheversion ignores any value of 0
        // or below.
        int cacheVersion = 0;

        InputStream is = InputStreamUtils.StringTOInputStream(xmlStr);

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("cacheversion")) {
                        // nextText returns the element's text; non-numeric text throws
                        // NumberFormatException, which getConfig turns into FAIL_CLIENT. If the
                        // element repeats, the last value wins.
                        cacheVersion = Integer.parseInt(parser.nextText());
                    } else if (parser.getName().equals("templateversion")) {
                        // templateversion and templateurl are only stepped past; their values are
                        // never used.
                        parser.next();
                    } else if (parser.getName().equals("templateurl")) {
                        parser.next();
                    }
                    break;
            }
            eventType = parser.next();
        }
        checkCacheversion(cacheVersion);
    }

    private void checkCacheversion(int cacheversion) {
        if (cacheversion > 0) {
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
            int localVersion = sharedPreferencesUtil.getInt("cache_version");
            // Only a newer server value acts: with local 3 and server 5, 5 is stored and every
            // HTTP cache entry is deleted; a later server 5 then changes nothing.
            if (localVersion < cacheversion) {
                Logger.d(mTag, "清除本地全部http缓存", localVersion, cacheversion);
                sharedPreferencesUtil.setInt("cache_version", cacheversion);
                HttpCacheUtil.delAllCache();
            }
        }
    }


    /**
     * 加载app上的功能配置文件
     */
    public void getAppFunctionConfig() {
        String url = "http://app.example/mobile/static/html/ppfunconfig.xml";
        HttpClient httpClient = new HttpClient();

        // Fire and forget: no ProxyEntity is sent on either success or failure, and a failed
        // request is only logged.
        httpClient.get(url, null, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody, "utf-8");
                    Logger.d("FunctionConfig:", str);
                    FunctionConfig functionConfig = new FunctionConfig(mContext);
                    functionConfig.parse(str);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.e("FunctionConfig", "Peipei loading function config fail ");
            }
        });
    }

    /**
     * Returns the first attribute of the first version element, or an empty string if there is
     * none, the file cannot be opened or the XML fails to parse.
     */
    public String getVersionFromXml(File file) {
        String version = "";
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser mParser = factory.newPullParser();
            mParser.setInput(is, "utf-8");
            int eventType = mParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Reads the current event before acting on it; the parser only advances at the
                // next() call at the end of the loop.
                eventType = mParser.getEventType();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startTag = mParser.getName();

                        if (startTag != null) {
                            if (startTag.equals("version")) {
                                // Attribute index 0 is taken whatever that attribute is named.
                                version = mParser.getAttributeValue(0);
                                return version;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                mParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {

        } finally {
            // The finally block also closes the stream on the early return from inside the loop.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return version;
    }

    public void downloadTopicImageTask(final String url) {
        // A new thread per call keeps the download and the unzip off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadTopicImageAndSaveMsg(url);
            }
        }).start();
    }

    private void downloadTopicImageAndSaveMsg(String url) {
        File zipDir = new File(mContext.getFilesDir().getAbsolutePath());
        // The archive is saved as temp.zip directly in the files directory, and its contents go
        // into the tip_topic subdirectory.
        File zipFile = new File(zipDir.getPath() + "/temp.zip");
        File outputDir = new File(mContext.getFilesDir().getAbsolutePath() + "/tip_topic");
        try {
            DownloadUtils.download(url, zipFile, zipDir);
            // A trailing separator is appended so that ZipUtil receives a directory path ending in
            // one.
            ZipUtil.unZipFiles(zipFile.getPath(), outputDir.getPath() + File.separator);
        } catch (Exception e) {
            Log.d(mTag, e.toString());
        } finally {
            // This runs even when the download or unzip threw: the temp zip is removed and
            // whatever tip_update.xml is on disk, possibly from an earlier extraction, is parsed
            // and stored.
            zipFile.delete();
            File file = new File(mContext.getFilesDir().getAbsolutePath() + "/tip_topic" + File.separator + "tip_update.xml"
            );
            TopicItemParser topicItemParser = new TopicItemParser();
            ArrayList<TopicItemVO> list = topicItemParser.getTopicItemFromXml(file);
            SharedPreferencesUtil.setObject(TOPIC_ITEM_MESSAGE, list);
        }
    }


    /**
     * 加载app上的话题配置文件
     */
    public void getSourceVersionConfig() {
        String url = "http://app.example/mobile/static/html/sourceVersionConfig_android.xml";
        HttpClient httpClient = new HttpClient();
        // A single entity is reused for every outcome of this request.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(CHECK_TOPICTIP_UPDATE);

        httpClient.get(url, null, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody, "utf-8");
                    Logger.d("TopicConfig:", str);
                    SourceVersionXmlParser parser = new SourceVersionXmlParser(mContext);
                    SourceVersionVo currentVersion = parser.parse(str);
                    // A null result from the parser is treated as a parse error and reported as
                    // FAIL_SERVER.
                    if (currentVersion != null) {
                        SourceVersionUpdate sourceVersionUpdate = new SourceVersionUpdate(mContext, currentVersion);
                        // SourceVersionUpdate.check runs before and independently of the topic
                        // comparison below.
                        sourceVersionUpdate.check();
                        // The server's topic version travels with the callback so the receiver
                        // knows which version to fetch.
                        entity.setData(currentVersion.topicVersion);
                        File file = new File(mContext.getFilesDir().getAbsolutePath() + "/tip_topic" + File.separator + "tip_update.xml");
                        // No local tip_update.xml means topics have never been unpacked, so an
                        // update is signalled with 0.
                        if (!file.exists()) {
                            entity.setErrorCode(0);
                            callback(entity);
                        } else if (file != null) {
                            String nativeVersion = getVersionFromXml(file);
                            // Local "3" against server "4" gives 0 (update), equal versions give
                            // FAIL_SERVER (no update); an empty local version differs from any
                            // non-empty server version.
                            if (!nativeVersion.equals(currentVersion.topicVersion)) {
                                entity.setErrorCode(0);
                                callback(entity);
                            } else {
                                entity.setErrorCode(ResultCode.FAIL_SERVER);
                                callback(entity);
                            }
                        }
                    } else {//解析异常
                        entity.setErrorCode(ResultCode.FAIL_SERVER);
                        callback(entity);
                    }
                } catch (Exception e) {
                    // An exception here is only printed, so no CHECK_TOPICTIP_UPDATE callback is
                    // sent for that request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure is only logged; no entity is sent to the callback.
                Logger.e("TopicConfig", "Peipei loading Topic config fail ");
            }
        });
    }
}

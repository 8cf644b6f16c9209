/*
 * Serves random truth questions and day-limited secret questions from two greenDAO tables, and
 * reloads those tables from parsed ChatWordsInfo data. Each get method queries in an AsyncTask,
 * marks the picked row as used so it is not repeated until every row has been used, and then in
 * onPostExecute flattens the question and its JSON answers into a string map. That map is posted
 * through BaseProxy.callback with an action that tells the receiver what happened. The secret path
 * first checks and resets a per-user day counter in SharedPreferences. The init methods fill the
 * tables and must have run before the get methods can return a question.
 */
package com.dortefen.peipei.common.utils.truewords;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.orm.ChatSecretWords;
import com.dortefen.peipei.common.model.orm.ChatSecretWordsDao;
import com.dortefen.peipei.common.model.orm.ChatTrueWords;
import com.dortefen.peipei.common.model.orm.ChatTrueWordsDao;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.JsonUtils;
import com.dortefen.peipei.common.utils.SharedPreferencesUtil;
import com.dortefen.peipei.common.utils.log.Logger;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ChatWordsProxy extends BaseProxy {

    /**
     * Default action of a getTrueWord result; the task switches it to CHAT_WORDS_DATABASE_EMPTY
     * when no row can be read.
     */
    public static final String GET_TRUE_WORDS = "com.dortefen.peipei.common.utils.truewords.GET_TRUE_WORDS";
    public static final String CHAT_WORDS_DATABASE_EMPTY = "com.dortefen.peipei.common.utils.truewords.CHAT_WORDS_DATABASE_EMPTY";
    public static final String GET_SECRET_WORDS = "com.dortefen.peipei.common.utils.truewords.GET_SECRET_WORDS";
    /**
     * Posted synchronously from getSecretWord, without starting a task, once the day count has
     * reached CHAT_SECRET_MAX_NUM.
     */
    public static final String TODAY_REACH_THE_LIMIT = "com.dortefen.peipei.common.utils.truewords.TODAY_REACH_THE_LIMIT";
    /**
     * Maximum secret questions per user per day. With the count at 19 one more is served and the
     * count becomes 20, after which every call that day gets TODAY_REACH_THE_LIMIT.
     */
    public static final int CHAT_SECRET_MAX_NUM = 20;

    private ChatTrueWordsDao mChatTrueWordsDao;
    private ChatSecretWordsDao mChatSecretWordsDao;

    public ChatWordsProxy(Handler callback, Context context) {
        super(callback, context);
        // Both DAOs stay null when the DAO manager has no instance; every get then reports
        // CHAT_WORDS_DATABASE_EMPTY and every init does nothing.
        if (null != IMCommonDaoMgr.getInstance()) {
            mChatTrueWordsDao = IMCommonDaoMgr.getInstance().getmChatTrueWordsDao();
            mChatSecretWordsDao = IMCommonDaoMgr.getInstance().getmChatSecretWordsDao();
        }
    }

    public void getTrueWord() {
        // The entity is shared with the task: doInBackground may change its action, and
        // onPostExecute fills its data and sends it.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_TRUE_WORDS);
        AsyncTask<Void, Void, ChatTrueWords> task = new AsyncTask<Void, Void, ChatTrueWords>() {
            @Override
            protected ChatTrueWords doInBackground(Void... params) {
                // A null DAO still reaches onPostExecute with a null result, so the caller always
                // gets a callback, with an empty map.
                if (mChatTrueWordsDao == null) {
                    entity.setAction(CHAT_WORDS_DATABASE_EMPTY);
                    return null;
                }
                QueryBuilder<ChatTrueWords> queryBuilder = mChatTrueWordsDao.queryBuilder();
                // An empty table ends here with a null result, so the else branch below is only
                // reached when rows exist but all of them are used.
                if (null != queryBuilder.list() && queryBuilder.list().size() == 0) {
                    entity.setAction(CHAT_WORDS_DATABASE_EMPTY);
                    return null;
                }
                // Unused marks a row not yet shown in the current cycle; filtering on it and
                // picking at random lets each row appear once per cycle.
                queryBuilder.where(ChatTrueWordsDao.Properties.Unused.eq(true));
                queryBuilder.orderAsc(ChatTrueWordsDao.Properties.Id);
                List<ChatTrueWords> chatTrueWordsList = queryBuilder.list();
                Logger.d("ChatWordsProxy getTrueWord list=", JsonUtils.makeListToJson(chatTrueWordsList));
                int length = 0;
                ChatTrueWords chatTrueWords = null;
                if (null != chatTrueWordsList && (length = chatTrueWordsList.size()) > 0) {
                    Random random = new Random();
                    // nextInt(length) yields 0 to length-1; with 5 unused rows num is 0 to 4, and
                    // the chosen row is written back as used.
                    int num = random.nextInt(length);
                    chatTrueWords = chatTrueWordsList.get(num);
                    chatTrueWords.setUnused(false);
                    mChatTrueWordsDao.update(chatTrueWords);
                } else { // 如果已经全部用完
                    // A fresh builder is needed because the old one carries the Unused filter.
                    // Every row is set unused again, the pick is marked used, and the whole list
                    // is written in one transaction, which starts a new cycle.
                    queryBuilder = mChatTrueWordsDao.queryBuilder();
                    List<ChatTrueWords> trueWords = queryBuilder.list();
                    for (ChatTrueWords words : trueWords) {
                        words.setUnused(true);
                    }
                    Random random = new Random();
                    int num = random.nextInt(trueWords.size());
                    chatTrueWords = trueWords.get(num);
                    chatTrueWords.setUnused(false);
                    mChatTrueWordsDao.updateInTx(trueWords);
                }
                return chatTrueWords;
            }

            @Override
            protected void onPostExecute(ChatTrueWords result) {
                Logger.d("ChatWordsProxy getTrueWord", JsonUtils.makeDataToJson(result));
                HashMap<String, String> data = new HashMap<String, String>();
                if (result != null) {
                    data.put("id", String.valueOf(result.getIssueid()));
                    data.put("c", result.getIssue());
                    // The answer column holds the JSON string built by AnswerInfo.getString when
                    // the file was parsed, so it is decoded back into a list here.
                    ArrayList<AnswerInfo> answerInfos = AnswerInfo.getObject(result.getAnswer());
                    if (null != answerInfos) {
                        data.put("count", String.valueOf(answerInfos.size()));
                        for (int i = 0; i < answerInfos.size(); i++) {
                            String idKey = "id_" + i;
                            String textKey = "c_" + i;
                            data.put(idKey, answerInfos.get(i).id);
                            data.put(textKey, answerInfos.get(i).text);
                        }
                    }
                }
                entity.setData(data);
                ChatWordsProxy.this.callback(entity);
            }
        };
        task.execute();
    }

    /**
     * Replaces every true-question row with the given questions, each one marked unused. Null or
     * empty input leaves the table as it is, and a null DAO makes the task do nothing.
     */
    public void initTrueWordsDataBase(ChatWordsInfo data) {
        if (null == data || null == data.getIssues() || data.getIssues().size() == 0) {
            return;
        }
        AsyncTask<ChatWordsInfo, Void, Void> task = new AsyncTask<ChatWordsInfo, Void, Void>() {
            @Override
            protected Void doInBackground(ChatWordsInfo... params) {
                ChatWordsInfo data = params[0];
                if (mChatTrueWordsDao != null) {
                    // Old rows are removed first, so served questions come only from this data and
                    // every use flag restarts as unused.
                    mChatTrueWordsDao.deleteAll();
                    List<ChatWordEntity> chatTrueWordses = data.getIssues();
                    ArrayList<ChatTrueWords> list = new ArrayList<ChatTrueWords>();
                    for (ChatWordEntity chatTrueWordseses : chatTrueWordses) {
                        ChatTrueWords chatTrueWord = new ChatTrueWords();
                        chatTrueWord.setUnused(true);
                        chatTrueWord.setIssueid(chatTrueWordseses.getId());
                        chatTrueWord.setIssue(chatTrueWordseses.getContent());
                        chatTrueWord.setAnswer(chatTrueWordseses.getAnswer());
                        list.add(chatTrueWord);
                    }
                    Logger.d("ChatWordsProxy initTrueWordsDataBase list=", JsonUtils.makeListToJson(list));
                    mChatTrueWordsDao.insertInTx(list);
                }
                return null;
            }
        };
        task.execute(data);
    }

    public void getSecretWord() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(GET_SECRET_WORDS);
        // 先看看隐私问题的数据哪一天
        long todaytime = SharedPreferencesUtil.getInstance(mContext).getLong(
                "chat_secret_words_today_time" + User.getInstance().getUid(), -1);
        if (todaytime != -1) {
            Date secretdate = new Date(todaytime);
            Date taday = new Date();
            // Compares local calendar year, month and day. Any difference, such as a stored 23:59
            // yesterday against 00:01 today, resets the count to 0 and records today's time.
            if (secretdate.getYear() != taday.getYear() || secretdate.getMonth() != taday.getMonth() || secretdate.getDate() != taday.getDate()) {
                SharedPreferencesUtil.getInstance(mContext).setInt("chat_secret_words_today_count" + User.getInstance().getUid(), 0);
                SharedPreferencesUtil.getInstance(mContext).setLong("chat_secret_words_today_time" + User.getInstance().getUid(), taday.getTime());
            }
        } else {
            // First use for this user: only the day is recorded, and the count read below defaults
            // to 0.
            SharedPreferencesUtil.getInstance(mContext).setLong("chat_secret_words_today_time" + User.getInstance().getUid(), new Date().getTime());
        }
        // This count is read before the task starts to check the daily limit.
        final int num = SharedPreferencesUtil.getInstance(mContext).getInt("chat_secret_words_today_count" + User.getInstance().getUid(), 0);
        // The limit is checked against the count before this request, so exactly
        // CHAT_SECRET_MAX_NUM successful fetches fit in one day.
        if (num >= CHAT_SECRET_MAX_NUM) {
            entity.setAction(TODAY_REACH_THE_LIMIT);
            callback(entity);
            return;
        }

        // Same pick-and-cycle logic as getTrueWord, run against the secret table.
        AsyncTask<Void, Void, ChatSecretWords> task = new AsyncTask<Void, Void, ChatSecretWords>() {
            @Override
            protected ChatSecretWords doInBackground(Void... params) {
                if (mChatSecretWordsDao == null) {
                    entity.setAction(CHAT_WORDS_DATABASE_EMPTY);
                    return null;
                }
                QueryBuilder<ChatSecretWords> queryBuilder = mChatSecretWordsDao.queryBuilder();
                // An empty table yields CHAT_WORDS_DATABASE_EMPTY and a null result, which leaves
                // the day count unchanged.
                if (null != queryBuilder.list() && queryBuilder.list().size() == 0) {
                    entity.setAction(CHAT_WORDS_DATABASE_EMPTY);
                    return null;
                }
                queryBuilder.where(ChatSecretWordsDao.Properties.Unused.eq(true));
                queryBuilder.orderAsc(ChatSecretWordsDao.Properties.Id);
                List<ChatSecretWords> chatSecretWordsList = queryBuilder.list();
                Logger.d("ChatWordsProxy getSecretWord list=", JsonUtils.makeListToJson(chatSecretWordsList));

                int length = 0;
                ChatSecretWords chatSecretWords = null;

                if (null != chatSecretWordsList && (length = chatSecretWordsList.size()) > 0) {
                    Random random = new Random();
                    // This num shadows the captured day count only inside doInBackground.
                    int num = random.nextInt(length);
                    chatSecretWords = chatSecretWordsList.get(num);
                    chatSecretWords.setUnused(false);
                    mChatSecretWordsDao.update(chatSecretWords);
                } else { // 如果已经全部用完
                    queryBuilder = mChatSecretWordsDao.queryBuilder();
                    List<ChatSecretWords> secretWords = queryBuilder.list();
                    for (ChatSecretWords words : secretWords) {
                        words.setUnused(true);
                    }
                    Random random = new Random();
                    // Reached only when rows exist, so secretWords is not empty here and nextInt
                    // gets a positive bound.
                    int num = random.nextInt(secretWords.size());
                    chatSecretWords = secretWords.get(num);
                    chatSecretWords.setUnused(false);
                    mChatSecretWordsDao.updateInTx(secretWords);
                }
                return chatSecretWords;
            }

            @Override
            protected void onPostExecute(ChatSecretWords result) {
                Logger.d("ChatWordsProxy getSecretWord ", JsonUtils.makeDataToJson(result));
                HashMap<String, String> data = new HashMap<String, String>();
                // Only a served question counts toward the limit: the count is read again and
                // increased by one, so an empty table or missing DAO costs the user nothing.
                if (result != null) {
                    data.put("id", String.valueOf(result.getIssueid()));
                    data.put("c", result.getIssue());
                    ArrayList<AnswerInfo> answerInfos = AnswerInfo.getObject(result.getAnswer());
                    if (null != answerInfos) {
                        data.put("count", String.valueOf(answerInfos.size()));
                        for (int i = 0; i < answerInfos.size(); i++) {
                            String idKey = "id_" + i;
                            String textKey = "c_" + i;
                            data.put(idKey, answerInfos.get(i).id);
                            data.put(textKey, answerInfos.get(i).text);
                        }
                    }
                    // 记录今天的获得类容的次数！
                    SharedPreferencesUtil.getInstance(mContext).setInt(
                            "chat_secret_words_today_count" + User.getInstance().getUid(),
                            SharedPreferencesUtil.getInstance(mContext).getInt("chat_secret_words_today_count" + User.getInstance().getUid(), 0) + 1);
                }
                entity.setData(data);
                // The action tells the receiver how to read the map: GET_SECRET_WORDS with
                // question keys, or CHAT_WORDS_DATABASE_EMPTY with an empty map.
                ChatWordsProxy.this.callback(entity);
            }
        };
        task.execute();
    }

    /**
     * Same replace-all load as initTrueWordsDataBase, for the secret table; the per-user day
     * counter is not touched.
     */
    public void initSecretWordsDataBase(ChatWordsInfo data) {
        if (null == data || null == data.getIssues() || data.getIssues().size() == 0) {
            return;
        }
        AsyncTask<ChatWordsInfo, Void, Void> task = new AsyncTask<ChatWordsInfo, Void, Void>() {
            @Override
            protected Void doInBackground(ChatWordsInfo... params) {
                ChatWordsInfo data = params[0];
                if (mChatSecretWordsDao != null) {
                    mChatSecretWordsDao.deleteAll();
                    List<ChatWordEntity> chatSecretWordses = data.getIssues();
                    ArrayList<ChatSecretWords> list = new ArrayList<ChatSecretWords>();
                    for (ChatWordEntity chatSecretWordseses : chatSecretWordses) {
                        ChatSecretWords chatSecretWord = new ChatSecretWords();
                        chatSecretWord.setUnused(true);
                        chatSecretWord.setIssueid(chatSecretWordseses.getId());
                        chatSecretWord.setIssue(chatSecretWordseses.getContent());
                        chatSecretWord.setAnswer(chatSecretWordseses.getAnswer());
                        list.add(chatSecretWord);
                    }
                    Logger.d("ChatWordsProxy initSecretWordsDataBase list=", JsonUtils.makeListToJson(list));
                    mChatSecretWordsDao.insertInTx(list);
                }
                return null;
            }
        };
        task.execute(data);
    }
}

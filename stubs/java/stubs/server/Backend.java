package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The data that the backend stand-in holds, in memory: accounts and their sessions, the app's remote configuration,
 * the push switches, the advertisements and the reported devices. Tests and the start fill it; the endpoints read and
 * change it.
 */
public class Backend {

    /** An account of the passport. */
    public static class Account {
        public final long userId;
        public final String userName;
        public final String password;

        Account(long userId, String userName, String password) {
            this.userId = userId;
            this.userName = userName;
            this.password = password;
        }
    }

    /** One advertisement slot of an industry, as the operations config lists it. */
    public static class Advertisement {
        public String industryId;
        public String type;
        public String on = "1";
        public String interval = "0";
        public String textTip = "";
        public String url = "";
        public String pic = "";
        public String isClick = "1";
        public String version = "1";
    }

    /** A question of the truth-or-dare packs, with its answers. */
    public static class Question {
        public final long id;
        public final String content;
        public final List<String> answers = new ArrayList<String>();

        public Question(long id, String content, String... answers) {
            this.id = id;
            this.content = content;
            this.answers.addAll(java.util.Arrays.asList(answers));
        }
    }

    /** A topic sticker of the sticker pack: its picture is itemName.png. */
    public static class TopicSticker {
        public String id;
        public String itemName;
        public String topicId;
        public String topicName;
        public String hasOperating = "0";
        public String operationPrize = "";
    }

    /** An order at the pay center (the pay SDK's server): created by a pay or recharge, never paid here. */
    public static class PayOrder {
        public final String payId;
        public final String userId;
        public final String orderMoney;
        public final String channelId;
        public final String status = "unpaid";

        PayOrder(String payId, String userId, String orderMoney, String channelId) {
            this.payId = payId;
            this.userId = userId;
            this.orderMoney = orderMoney;
            this.channelId = channelId;
        }
    }

    private final AtomicLong nextUserId = new AtomicLong(10001);
    private final AtomicLong nextPayId = new AtomicLong(80001);
    /** Pay center orders by pay id, in the order created. */
    public final Map<String, PayOrder> payOrders = new java.util.LinkedHashMap<String, PayOrder>();
    /** Pay center account balances (yuan) by user id; a user not listed has none. */
    public final Map<String, String> payBalances = new ConcurrentHashMap<String, String>();
    /** The pay center's name for the app's merchant, and the gift (percent of the amount) that a recharge earns. */
    public volatile String payMerchantName = "配配";
    public volatile int rechargeGiftPercent = 0;
    public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    /** PPU cookie value to user id. */
    public final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
    /** Device ids reported for abuse, to the message shown to their user. */
    public final Map<String, String> reportedDevices = new ConcurrentHashMap<String, String>();
    /** Push channels ("mi", "xg") to "1" (on) or "0" (off). */
    public final Map<String, String> pushSwitches = new ConcurrentHashMap<String, String>();
    public final List<Advertisement> advertisements = new CopyOnWriteArrayList<Advertisement>();
    /** Entries of the client action log received (JSON text, one each), normal and open-client. */
    public final List<String> clientLogs = new CopyOnWriteArrayList<String>();
    public final List<String> openClientLogs = new CopyOnWriteArrayList<String>();

    public volatile int cacheVersion = 1;
    /** The app's function config document (ppfunconfig.xml). */
    public volatile String functionConfig = "<config></config>";
    public volatile String topicVersion = "1";
    public volatile String truthPriVersion = "1";
    public volatile String truthPubVersion = "1";
    /** The packs of that version: public questions and private (secret) questions. */
    public final List<Question> truthPubQuestions = new CopyOnWriteArrayList<Question>();
    public final List<Question> truthPriQuestions = new CopyOnWriteArrayList<Question>();
    /** The topic sticker pack of topicVersion. */
    public final List<TopicSticker> topicStickers = new CopyOnWriteArrayList<TopicSticker>();
    /** The newest app version on offer, where to download it and what it brings. */
    public volatile String latestVersion = "1.0";
    public volatile String latestVersionUrl = "http://app.example/mobile/android/peipei.apk";
    public volatile String latestVersionContent = "";

    public Backend() {
        pushSwitches.put("mi", "1");
        pushSwitches.put("xg", "0");
        truthPubQuestions.add(new Question(1, "你最喜欢的工作是什么？", "销售", "设计", "程序员"));
        truthPubQuestions.add(new Question(2, "你每天几点上班？", "八点", "九点", "十点"));
        truthPriQuestions.add(new Question(101, "你的月薪是多少？", "五千以下", "五千到一万", "一万以上"));
        TopicSticker sticker = new TopicSticker();
        sticker.id = "1";
        sticker.itemName = "topic_work";
        sticker.topicId = "11";
        sticker.topicName = "晒工作";
        topicStickers.add(sticker);
    }

    /** Opens an account and returns it. */
    public Account addAccount(String userName, String password) {
        Account account = new Account(nextUserId.getAndIncrement(), userName, password);
        accounts.put(userName, account);
        return account;
    }

    /** Creates a pay center order and returns it. */
    public synchronized PayOrder addPayOrder(String userId, String orderMoney, String channelId) {
        PayOrder order = new PayOrder(String.valueOf(nextPayId.getAndIncrement()), userId, orderMoney, channelId);
        payOrders.put(order.payId, order);
        return order;
    }

    public List<Advertisement> advertisementsOf(String industryId) {
        List<Advertisement> list = new ArrayList<Advertisement>();
        for (Advertisement a : advertisements) {
            if (a.industryId.equals(industryId)) {
                list.add(a);
            }
        }
        return list;
    }
}

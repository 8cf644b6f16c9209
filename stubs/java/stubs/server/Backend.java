package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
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
        /** The password (a reset changes it) and the mail address that password recovery writes to. */
        public volatile String password;
        public volatile String email;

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
        /** "unpaid", or "closed" once closed (WeChat-pay orders); a rose order names its product. */
        public volatile String status = "unpaid";
        public volatile String productId = "";

        PayOrder(String payId, String userId, String orderMoney, String channelId) {
            this.payId = payId;
            this.userId = userId;
            this.orderMoney = orderMoney;
            this.channelId = channelId;
        }
    }

    /** A file that the video upload service (the Tencent upload stand-in) holds in the bucket, by its path there. */
    public static class UploadedFile {
        public final String path;
        public final byte[] data;
        public final long createTime;

        UploadedFile(String path, byte[] data, long createTime) {
            this.path = path;
            this.data = data;
            this.createTime = createTime;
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
    /** Video upload: the media path server's merchants (bid to password), the upload service's app id, bucket and
     * the secret key of its signs, and the files it holds by path. */
    public final Map<String, String> mediaMerchants = new ConcurrentHashMap<String, String>();
    public volatile String mediaAppId = "10010001";
    public volatile String mediaBucket = "peipeivideo";
    public volatile String mediaSecretKey = UUID.randomUUID().toString();
    public final Map<String, UploadedFile> uploadedFiles = new ConcurrentHashMap<String, UploadedFile>();
    private final AtomicLong nextMediaId = new AtomicLong(1);

    /** Feedback that users sent from the settings: its text, the phone given for a reply, and the user. */
    public static class Feedback {
        public final String text;
        public final String phone;
        public final Long userId;

        Feedback(String text, String phone, Long userId) {
            this.text = text;
            this.phone = phone;
            this.userId = userId;
        }
    }

    /** Registration: the last SMS code sent to each mobile, as the phone shows it, and the picture codes by key. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    public final Map<String, String> pictureCodes = new ConcurrentHashMap<String, String>();
    /** SMS codes sent to a mobile since its last picture code; at this many more a picture code is asked first. */
    public final Map<String, Integer> smsCodesSent = new ConcurrentHashMap<String, Integer>();
    public volatile int smsCodesBeforePictureCode = 3;
    /** How many more requests for the passport's public key fail (404). */
    public volatile int publicKeyRefusals = 0;
    /** Password recovery: the codes sent to each mobile, the tokens that a right code gives (to the mobile), the mails sent. */
    public final Map<String, String> recoveryCodes = new ConcurrentHashMap<String, String>();
    public final Map<String, String> recoveryTokens = new ConcurrentHashMap<String, String>();
    public final List<String> recoveryMails = new CopyOnWriteArrayList<String>();
    /** Third-party identities ("type:openid", type 1 QQ, 2 WeChat, 3 Weibo) bound to accounts, by user name. */
    public final Map<String, String> thirdPartyBindings = new ConcurrentHashMap<String, String>();
    /** WeChat OAuth: access and refresh tokens handed out, each to the identity "openid,nickname". */
    public final Map<String, String> weChatTokens = new ConcurrentHashMap<String, String>();
    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<Feedback>();
    /** Web pages by address (host and path), to their title; advertisement links are pages titled by their text. */
    public final Map<String, String> webPages = new ConcurrentHashMap<String, String>();
    /** Lines of the trace logs uploaded (the app's and the trace logger's), and the upload interval given back (seconds). */
    public final List<String> traceLines = new CopyOnWriteArrayList<String>();
    public final List<String> traceLoggerLines = new CopyOnWriteArrayList<String>();
    public volatile int traceIntervalSeconds = 1200;

    public Backend() {
        webPages.put("home.example/", "配配首页");
        webPages.put("recruit.example/apprpo", "同城速聘");
        webPages.put("resume.example/m_resumelist/", "我的简历");
        webPages.put("resume.example/m_applypositionhistoryui/1/", "投递记录");
        webPages.put(roseTeachUrl.replaceFirst("^https?://", ""), "送玫瑰攻略");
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
        addTopic(sticker.topicId, sticker.topicName).description = "晒出你的工作日常";
        String[] reasons = {"色情低俗", "广告骚扰", "欺诈骗钱", "违法信息", "其他"};
        for (int i = 0; i < reasons.length; i++) {
            reportReasons.add(new Category(String.valueOf(i + 1), reasons[i]));
        }
        loadReferenceLists();
        addLabelGroups();
        mediaMerchants.put("peipei", "peipei-media");
        try {
            loadJobsAndRoses();
        } catch (Exception e) {
            throw new IllegalStateException("job lists and roses", e);
        }
    }

    /** Opens an account and returns it. */
    public Account addAccount(String userName, String password) {
        Account account = new Account(nextUserId.getAndIncrement(), userName, password);
        accounts.put(userName, account);
        return account;
    }

    /** The account of that user id, or null. */
    public Account accountOf(long userId) {
        for (Account a : accounts.values()) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    /** Opens a session for the account (as a login does) and returns its PPU. */
    public String openSession(Account account) {
        String ppu = "UID=" + account.userId + "&TK=" + java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(ppu, account.userId);
        return ppu;
    }

    /** Creates a pay center order and returns it. */
    public synchronized PayOrder addPayOrder(String userId, String orderMoney, String channelId) {
        PayOrder order = new PayOrder(String.valueOf(nextPayId.getAndIncrement()), userId, orderMoney, channelId);
        payOrders.put(order.payId, order);
        return order;
    }

    /** The uploaded file that an access URL of the video upload service names, null if none. */
    public UploadedFile uploadedVideo(String url) {
        String prefix = "http://video.upload.example/files/v1/" + mediaAppId + "/" + mediaBucket;
        return url.startsWith(prefix) ? uploadedFiles.get(url.substring(prefix.length())) : null;
    }

    public long nextMediaId() {
        return nextMediaId.getAndIncrement();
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

    // ---- Chat: the messages that the IM stand-in relays, the files sent with them, blocks, and the system and helper
    // notices and the footprints that it hands to the app.

    /** A chat message as the IM stand-in relayed it: the client's message id, the server's time (seconds), the XML body. */
    public static class ChatMessage {
        public final long from;
        public final long to;
        public final long msgId;
        public final long time;
        public final int type;
        public final String data;

        public ChatMessage(long from, long to, long msgId, long time, int type, String data) {
            this.from = from;
            this.to = to;
            this.msgId = msgId;
            this.time = time;
            this.type = type;
            this.data = data;
        }
    }

    /** A notice for a user's system message list (kind 1) or the helper 配配小助手 (kind 3), kept until his app is online. */
    public static class Notice {
        public final long uid;
        public final int kind;
        public final String title;
        public String body = "";
        public String pic = "";
        public String url = "";
        public boolean share;

        public Notice(long uid, int kind, String title) {
            this.uid = uid;
            this.kind = kind;
            this.title = title;
        }
    }

    /** A visit of a job's detail (time in seconds), kept until the IM stand-in hands it to the publisher as a footprint. */
    public static class Footprint {
        public final long visitor;
        public final Job job;
        public final long time;

        public Footprint(long visitor, Job job, long time) {
            this.visitor = visitor;
            this.job = job;
            this.time = time;
        }
    }

    /** Chat messages relayed, oldest first. */
    public final List<ChatMessage> chatMessages = new CopyOnWriteArrayList<ChatMessage>();
    /** Pictures and voice sent in chats, by "<receiver's uid>/<name>" (name: md5.jpg, md5.amr). */
    public final Map<String, byte[]> chatFiles = new ConcurrentHashMap<String, byte[]>();
    /** The users each user has blocked: their messages no longer reach him. */
    public final Map<Long, Set<Long>> blocked = new ConcurrentHashMap<Long, Set<Long>>();
    /** Notices not yet handed to their user's app. */
    public final List<Notice> notices = new CopyOnWriteArrayList<Notice>();
    /** Footprints not yet handed to their publisher's app. */
    public final List<Footprint> footprints = new CopyOnWriteArrayList<Footprint>();
    /** The IM stand-in that runs on this data, if one does: it hands a footprint at once to a publisher who is online. */
    public volatile stubs.im.ImServer im;

    public boolean blocks(long user, long other) {
        Set<Long> of = blocked.get(user);
        return of != null && of.contains(other);
    }

    /** The user blocks the other: their pairing ends both ways. */
    public void block(long user, long other) {
        pairUp(blocked, user, other);
        for (long[] pair : new long[][] {{user, other}, {other, user}}) {
            Set<Long> of = friends.get(pair[0]);
            if (of != null) {
                of.remove(pair[1]);
            }
        }
    }

    /** The last message between the user and each of his partners that he has not blocked, newest first. */
    public List<ChatMessage> lastMessages(long uid) {
        List<ChatMessage> last = new ArrayList<ChatMessage>();
        Set<Long> partners = new java.util.HashSet<Long>();
        for (int i = chatMessages.size() - 1; i >= 0; i--) {
            ChatMessage m = chatMessages.get(i);
            long partner = m.from == uid ? m.to : m.to == uid ? m.from : 0;
            if (partner != 0 && !blocks(uid, partner) && partners.add(partner)) {
                last.add(m);
            }
        }
        return last;
    }

    /** The user's name as others see it: his profile's name, else his account name. */
    public String displayName(long uid) {
        Profile p = profile(uid);
        Account a = accountOf(uid);
        return p != null && !p.name.isEmpty() ? p.name : a == null ? String.valueOf(uid) : a.userName;
    }

    // ---- Profiles, matching, places, jobs and pictures: the data of the main screen, the match cards and the job cards.

    /** A user's profile (user/get, user/add), keyed by the account's user id; made by the user's first save. */
    public static class Profile {
        public final long uid;
        public String name = "";
        /** "0" woman, "1" man. */
        public String sex = "1";
        /** Birthday in milliseconds; 0 = not given. */
        public long birthday;
        /** A place id (city or area) of {@link #places}. */
        public String hometown = "";
        /** Industry ids of {@link #industries}, comma-separated. */
        public String business = "";
        /** A second-level position id of {@link #positions}. */
        public String job = "";
        public String status = "0";
        /** An index of {@link #salaries}. */
        public String income = "";
        /** Full picture URLs on the picture hosts; the first is the head. */
        public final List<String> icons = new CopyOnWriteArrayList<String>();
        /** Icon paths that the user kept although no face was found in them (addnotfaceicon). */
        public final List<String> notFaceIcons = new CopyOnWriteArrayList<String>();
        /** The last coordinates uploaded (uploadcoord) and when; located is false until then. */
        public volatile boolean located;
        public volatile double lat;
        public volatile double lon;
        public volatile long seen;
        /** Whether the user's card is shown to others (user/bematch). */
        public volatile boolean visible = true;
        /** The label ids of {@link #labelGroups} that the user picked, and the phone the user verified ("" for none). */
        public final List<String> labels = new CopyOnWriteArrayList<String>();
        public volatile String phone = "";

        Profile(long uid) {
            this.uid = uid;
        }

        /** Whole years since the birthday, 0 when none is given. */
        public int age() {
            if (birthday == 0) {
                return 0;
            }
            java.util.Calendar now = java.util.Calendar.getInstance();
            java.util.Calendar born = java.util.Calendar.getInstance();
            born.setTimeInMillis(birthday);
            int age = now.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
            return now.get(java.util.Calendar.DAY_OF_YEAR) < born.get(java.util.Calendar.DAY_OF_YEAR) ? age - 1 : age;
        }
    }

    /** A like of one user by another at a time: the likes and dislikes of the match cards, and the single likes. */
    public static class Like {
        public final long from;
        public final long to;
        public final long time;

        public Like(long from, long to, long time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    /** A like of a job card by a user (superLike: the super-like of the card stack). */
    public static class JobLike {
        public final long uid;
        public final long infoId;
        public final boolean superLike;
        public final long time;

        public JobLike(long uid, long infoId, boolean superLike, long time) {
            this.uid = uid;
            this.infoId = infoId;
            this.superLike = superLike;
            this.time = time;
        }
    }

    /** A user's job settings (set/getjobintension): ids of salaries, welfares, positions and places; empty = any. */
    public static class JobIntention {
        /** An index of {@link #salaries}, "" for none. */
        public String salary = "";
        /** Ids of {@link #welfares} (1-based). */
        public final List<String> welfares = new CopyOnWriteArrayList<String>();
        /** Second-level position ids. */
        public final List<String> positions = new CopyOnWriteArrayList<String>();
        /** A city id of {@link #places}, "" for none. */
        public String city = "";
        /** Area or business-circle ids of {@link #places}. */
        public final List<String> districts = new CopyOnWriteArrayList<String>();
    }

    /** An entry of a category list (positions, industries, hometowns): id, name, the list name of a job category, children. */
    public static class Category {
        public final String id;
        public final String name;
        public String listName = "";
        public final List<Category> children = new ArrayList<Category>();

        public Category(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * A place of the place table: a city (level 1, of assets/city_list.list), one of its areas (level 2, parent the
     * city) or a business circle (level 3, parent the area); ids are unique over all levels.
     */
    public static class Place {
        public final String id;
        public final String name;
        public final int level;
        /** The parent's id, null for a city. */
        public final String parentId;
        public final double lat;
        public final double lon;
        /** The city code (pinyin) of a city, the id otherwise. */
        public String code;
        /** The province of a city. */
        public String province = "";

        public Place(String id, String name, int level, String parentId, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.level = level;
            this.parentId = parentId;
            this.lat = lat;
            this.lon = lon;
            this.code = id;
        }
    }

    /** A company, owned by its boss (a user). */
    public static class Company {
        public final long bossUid;
        public String name = "";
        public String alias = "";
        public String label = "";
        public String size = "";
        public String nature = "";
        /** The industry's name. */
        public String business = "";
        public String address = "";
        public double lat;
        public double lon;
        public String description = "";
        /** A picture path on the picture hosts ("/p1/big/x.jpg"), "" for none. */
        public String logo = "";

        public Company(long bossUid) {
            this.bossUid = bossUid;
        }
    }

    /** A job offered by a company's boss: the job cards of the matching tab and the jobs of the job search. */
    public static class Job {
        public final long infoId;
        public final Company company;
        /** The position's name, e.g. 销售代表. */
        public String title = "";
        /** The job category (second-level position id of {@link #positions}). */
        public String cateId = "";
        /** Place ids: city, area and business circle; where the job is. */
        public String cityId = "";
        public String districtId = "";
        public String circleId = "";
        public String address = "";
        public double lat;
        public double lon;
        /** An index of {@link #salaries}. */
        public int salary;
        /** Ids of {@link #welfares}. */
        public final List<String> welfares = new CopyOnWriteArrayList<String>();
        public final List<String> highlights = new CopyOnWriteArrayList<String>();
        public String description = "";
        public String contact = "";
        public String phone = "";
        /** Picture paths on the picture hosts ("/p1/big/x.jpg"). */
        public final List<String> pictures = new CopyOnWriteArrayList<String>();
        /** When it was published, in milliseconds. */
        public long time = System.currentTimeMillis();

        Job(long infoId, Company company) {
            this.infoId = infoId;
            this.company = company;
        }
    }

    /** Profiles by user id. */
    public final Map<Long, Profile> profiles = new ConcurrentHashMap<Long, Profile>();
    /** Likes and dislikes of the match cards, and single likes (from the user page), in the order given. */
    public final List<Like> likes = new CopyOnWriteArrayList<Like>();
    public final List<Like> dislikes = new CopyOnWriteArrayList<Like>();
    public final List<Like> singleLikes = new CopyOnWriteArrayList<Like>();
    /** Friends (a match makes two users friends, both ways) and fate friends (the recommendations' pairs), by user id. */
    public final Map<Long, Set<Long>> friends = new ConcurrentHashMap<Long, Set<Long>>();
    public final Map<Long, Set<Long>> fateFriends = new ConcurrentHashMap<Long, Set<Long>>();
    /** The batch of recommendations (of four) that a user was shown last, by user id. */
    public final Map<Long, Integer> recommendBatches = new ConcurrentHashMap<Long, Integer>();
    public final List<JobLike> jobLikes = new CopyOnWriteArrayList<JobLike>();
    /** How many job likes (likes and super-likes together) a user may give a day. */
    public volatile int dailyJobLikes = 50;
    public final Map<Long, JobIntention> jobIntentions = new ConcurrentHashMap<Long, JobIntention>();
    /** The place table by id, cities first. */
    public final Map<String, Place> places = new java.util.LinkedHashMap<String, Place>();
    /** Category lists with their versions: positions (the job categories), industries, hometowns (from the places). */
    public final List<Category> positions = new CopyOnWriteArrayList<Category>();
    public final List<Category> industries = new CopyOnWriteArrayList<Category>();
    public final List<Category> hometowns = new CopyOnWriteArrayList<Category>();
    public volatile String positionVersion = "1";
    public volatile String hometownVersion = "1";
    /** The salary steps (index = id, as res/values job_salary) and the welfares (id = index + 1, as job_welfare). */
    public final List<String> salaries = new CopyOnWriteArrayList<String>();
    public final List<String> welfares = new CopyOnWriteArrayList<String>();
    public final List<Company> companies = new CopyOnWriteArrayList<Company>();
    /** Jobs by info id, in the order added. */
    public final Map<Long, Job> jobs = new java.util.LinkedHashMap<Long, Job>();
    /** Stored pictures by path without the size folder ("/p1/x.jpg", "/userauth/pp/x.jpg", "/bidding/x.jpg"). */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();
    private final AtomicLong nextInfoId = new AtomicLong(60001);
    private final AtomicLong nextPicture = new AtomicLong(1);

    /** The signed-in user of a request: the PPU cookie's session, if the uid cookie or parameter (when sent) agrees. */
    public Long userOf(BackendServer.Request r) {
        String ppu = r.cookies.get("PPU");
        Long uid = ppu == null ? null : sessions.get(ppu.replace("\"", ""));
        String claimed = r.cookies.containsKey("uid") ? r.cookies.get("uid") : r.param("uid");
        return uid == null || (claimed != null && !claimed.equals(String.valueOf(uid))) ? null : uid;
    }

    /** The profile of a user, null if the user never saved one. */
    public Profile profile(long uid) {
        return profiles.get(uid);
    }

    /** Makes (or returns) the profile of a user. */
    public synchronized Profile addProfile(long uid) {
        Profile p = profiles.get(uid);
        if (p == null) {
            p = new Profile(uid);
            profiles.put(uid, p);
        }
        return p;
    }

    public boolean likes(long from, long to) {
        return find(likes, from, to) != null;
    }

    public boolean dislikes(long from, long to) {
        return find(dislikes, from, to) != null;
    }

    /** The like of that user by the other in a list, null if none. */
    static Like find(List<Like> list, long from, long to) {
        for (Like like : list) {
            if (like.from == from && like.to == to) {
                return like;
            }
        }
        return null;
    }

    public boolean areFriends(long a, long b) {
        Set<Long> of = friends.get(a);
        return of != null && of.contains(b);
    }

    /** Makes two users friends, both ways. */
    public void makeFriends(long a, long b) {
        pairUp(friends, a, b);
        pairUp(friends, b, a);
    }

    /** Adds b to a's fate friends. */
    public void addFateFriend(long a, long b) {
        pairUp(fateFriends, a, b);
    }

    private static synchronized void pairUp(Map<Long, Set<Long>> pairs, long a, long b) {
        Set<Long> of = pairs.get(a);
        if (of == null) {
            of = new java.util.concurrent.CopyOnWriteArraySet<Long>();
            pairs.put(a, of);
        }
        of.add(b);
    }

    /** The job settings of a user (empty ones if none were saved). */
    public synchronized JobIntention jobIntention(long uid) {
        JobIntention j = jobIntentions.get(uid);
        if (j == null) {
            j = new JobIntention();
            jobIntentions.put(uid, j);
        }
        return j;
    }

    /** Adds a company for a boss. */
    public Company addCompany(long bossUid, String name) {
        Company c = new Company(bossUid);
        c.name = name;
        companies.add(c);
        webPages.put("home.example/company/" + bossUid, name);
        return c;
    }

    /** The company of a boss, null if none. */
    public Company companyOf(long bossUid) {
        for (Company c : companies) {
            if (c.bossUid == bossUid) {
                return c;
            }
        }
        return null;
    }

    /** Adds a job of a company with a new info id. */
    public synchronized Job addJob(Company company, String title, String cateId) {
        Job job = new Job(nextInfoId.getAndIncrement(), company);
        job.title = title;
        job.cateId = cateId;
        jobs.put(job.infoId, job);
        return job;
    }

    public synchronized List<Job> jobList() {
        return new ArrayList<Job>(jobs.values());
    }

    /** The names of welfare ids (of {@link #welfares}, 1-based), unknown ones left out. */
    public List<String> welfareNames(List<String> ids) {
        List<String> names = new ArrayList<String>();
        for (String id : ids) {
            int index = Integer.parseInt(id) - 1;
            if (index >= 0 && index < welfares.size()) {
                names.add(welfares.get(index));
            }
        }
        return names;
    }

    /** A place by id, null if unknown. */
    public Place place(String id) {
        return id == null ? null : places.get(id);
    }

    /** The name of a place, "" if unknown. */
    public String placeName(String id) {
        Place p = place(id);
        return p == null ? "" : p.name;
    }

    /** The children of a place (areas of a city, business circles of an area), or the cities for null. */
    public List<Place> placesIn(String parentId) {
        List<Place> list = new ArrayList<Place>();
        for (Place p : places.values()) {
            if (parentId == null ? p.level == 1 : parentId.equals(p.parentId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The nearest place among those given, null for none. */
    public static Place nearest(List<Place> among, double lat, double lon) {
        Place best = null;
        for (Place p : among) {
            if (best == null || distanceKm(lat, lon, p.lat, p.lon) < distanceKm(lat, lon, best.lat, best.lon)) {
                best = p;
            }
        }
        return best;
    }

    /** A city by its name (with or without a trailing 市), null if unknown. */
    public Place cityNamed(String name) {
        for (Place p : placesIn(null)) {
            if (name != null && (name.equals(p.name) || name.equals(p.name + "市"))) {
                return p;
            }
        }
        return null;
    }

    /** The great-circle distance in kilometres. */
    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A category of a list (at any depth) by id, null if unknown. */
    public static Category category(List<Category> list, String id) {
        for (Category c : list) {
            if (c.id.equals(id)) {
                return c;
            }
            Category child = category(c.children, id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The names of comma-separated category ids, joined with commas. */
    public static String categoryNames(List<Category> list, String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            Category c = category(list, id.trim());
            if (c != null) {
                names.append(names.length() > 0 ? "," : "").append(c.name);
            }
        }
        return names.toString();
    }

    /** The first-level position holding a second-level one, null if unknown. */
    public Category positionParent(String secondId) {
        for (Category first : positions) {
            if (category(first.children, secondId) != null) {
                return first;
            }
        }
        return null;
    }

    /** Stores a picture's bytes in a folder ("/p1/big/") under a new name and returns its path ("/p1/big/pp12.jpg"). */
    public String storePicture(String folder, byte[] data) {
        String path = (folder.endsWith("/") ? folder : folder + "/") + "pp" + nextPicture.getAndIncrement() + ".jpg";
        pictures.put(pictureKey(path), data);
        return path;
    }

    /** The stored bytes of a picture path in any size folder (big, small, tiny), null if none. */
    public byte[] picture(String path) {
        return pictures.get(pictureKey(path));
    }

    static String pictureKey(String path) {
        return path.replaceFirst("/(big|small|tiny)/", "/");
    }

    /** The absolute URL of a picture path on the first picture host. */
    public static String pictureUrl(String path) {
        return "http://pic1.imgcdn.example" + path;
    }

    // ---- Dynamics and topics, the boss circle, reports.

    /** A topic that dynamics are published under; the sticker pack's stickers name topics of this table. */
    public static class Topic {
        public final String id;
        public final String name;
        /** The topic's picture (an absolute URL on a picture host), its description and its rules page ("" for none). */
        public String picture = "";
        public String description = "";
        public String rulesUrl = "";
        /** Shown in the banner of the dynamics' "all" tab. */
        public boolean recommended;

        public Topic(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * A dynamic: a picture that a user published with its text, topic and district (a business circle of the place
     * table), its likes (from the liker to the author) and the users who have read it.
     */
    public static class Dynamic {
        public final long id;
        public final long uid;
        /** The picture's absolute URL on a picture host. */
        public final String picture;
        public String text = "";
        public String topicId = "";
        public String districtId = "";
        public long time = System.currentTimeMillis();
        public final List<Like> likes = new CopyOnWriteArrayList<Like>();
        public final Set<Long> readers = new java.util.concurrent.CopyOnWriteArraySet<Long>();
        /** A friend-circle post's further pictures (after the first), or its video (the picture is then its cover). */
        public final List<String> morePictures = new CopyOnWriteArrayList<String>();
        public String video = "";
        /** Its comments and replies, in the order made. */
        public final List<Comment> comments = new CopyOnWriteArrayList<Comment>();

        Dynamic(long id, long uid, String picture) {
            this.id = id;
            this.uid = uid;
            this.picture = picture;
        }
    }

    /** A comment on a boss-circle state or a dynamic, or a reply (replyUid: the user answered, 0 for none). */
    public static class Comment {
        public final long uid;
        public final long replyUid;
        public final String text;
        public final long time;

        public Comment(long uid, long replyUid, String text, long time) {
            this.uid = uid;
            this.replyUid = replyUid;
            this.text = text;
            this.time = time;
        }
    }

    /**
     * A state of the boss circle: a boss's post with its pictures and position, its praises and the calls it brought
     * (likes from the user to the boss) and its comments.
     */
    public static class BossState {
        public final long id;
        public final long bossUid;
        public String content = "";
        /** Picture paths on the picture hosts ("/p1/big/x.jpg"). */
        public final List<String> pictures = new CopyOnWriteArrayList<String>();
        public double lat;
        public double lon;
        public long time = System.currentTimeMillis();
        public final List<Like> praises = new CopyOnWriteArrayList<Like>();
        public final List<Comment> comments = new CopyOnWriteArrayList<Comment>();
        public final List<Like> calls = new CopyOnWriteArrayList<Like>();

        BossState(long id, long bossUid) {
            this.id = id;
            this.bossUid = bossUid;
        }
    }

    /** A report by a user on a user, a dynamic or a boss-circle state, for one of the report reasons. */
    public static class Report {
        public final long reporter;
        /** "user", "dynamic" or "state". */
        public final String kind;
        public final String targetId;
        public final String reasonId;

        Report(long reporter, String kind, String targetId, String reasonId) {
            this.reporter = reporter;
            this.kind = kind;
            this.targetId = targetId;
            this.reasonId = reasonId;
        }
    }

    /** Topics by id, dynamics and boss-circle states by id (in the order published), and the reports made. */
    public final Map<String, Topic> topics = new java.util.LinkedHashMap<String, Topic>();
    public final Map<Long, Dynamic> dynamics = new java.util.LinkedHashMap<Long, Dynamic>();
    public final Map<Long, BossState> bossStates = new java.util.LinkedHashMap<Long, BossState>();
    public final List<Report> reports = new CopyOnWriteArrayList<Report>();
    /** The reasons a report can give (ids 1..5, as the report screen numbers its rows). */
    public final List<Category> reportReasons = new CopyOnWriteArrayList<Category>();
    private final AtomicLong nextDynamicId = new AtomicLong(5001);
    private final AtomicLong nextStateId = new AtomicLong(601);

    /** Adds a topic with its rules page (a web page of {@link #webPages}). */
    public synchronized Topic addTopic(String id, String name) {
        Topic topic = new Topic(id, name);
        topic.rulesUrl = "http://home.example/topic/" + id + "/rules";
        webPages.put("home.example/topic/" + id + "/rules", name + "评奖细则");
        topics.put(id, topic);
        return topic;
    }

    /** Publishes a dynamic of a user, now. */
    public synchronized Dynamic addDynamic(long uid, String picture) {
        Dynamic dynamic = new Dynamic(nextDynamicId.getAndIncrement(), uid, picture);
        dynamics.put(dynamic.id, dynamic);
        return dynamic;
    }

    /** The dynamics, newest first. */
    public synchronized List<Dynamic> dynamicList() {
        List<Dynamic> list = new ArrayList<Dynamic>(dynamics.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** Posts a state of a boss, now. */
    public synchronized BossState addBossState(long bossUid, String content) {
        BossState state = new BossState(nextStateId.getAndIncrement(), bossUid);
        state.content = content;
        bossStates.put(state.id, state);
        return state;
    }

    /** Stores a report, unless the reporter has made the same one before; returns whether it was stored. */
    public synchronized boolean addReport(long reporter, String kind, String targetId, String reasonId) {
        for (Report r : reports) {
            if (r.reporter == reporter && r.kind.equals(kind) && r.targetId.equals(targetId)) {
                return false;
            }
        }
        reports.add(new Report(reporter, kind, targetId, reasonId));
        return true;
    }

    /** A one-colour JPEG ("#rrggbb"), the pictures of the demo data. */
    public static byte[] jpeg(String colour) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- Job search, resumes and roses: the job lists of the category files, the visitors of each job (its talent
    // pool), resumes and their deliveries to jobs, the rose shop, the roses users own, send and receive.

    /**
     * A job list by its list name, as the category files res/raw/job_cate_full_time.json and
     * job_category_part_time.json name them (a category, a category group, a hot position or a hot area): the job
     * categories it lists (none = every category), and for the hot areas the newest or best paid jobs only.
     */
    public static class JobList {
        public final String listName;
        public final String name;
        /** Second-level position ids; empty = any. */
        public final Set<String> cateIds = new java.util.LinkedHashSet<String>();
        /** Only jobs published this many hours ago at most (0 = any), only jobs of this salary step and up. */
        public int maxHoursOld;
        public int minSalary;

        public JobList(String listName, String name) {
            this.listName = listName;
            this.name = name;
        }
    }

    /** A resume (pp_updateResume): photos (picture paths), the person, the salary step, category and area sought. */
    public static class Resume {
        public final long resumeId;
        public final long uid;
        public String name = "";
        /** "0" woman, "1" man, as the resume screen's list gives them. */
        public String sex = "";
        public String birthday = "";
        /** A city id of {@link #places}. */
        public String hometown = "";
        public String mobile = "";
        /** An index of {@link #salaries}. */
        public String salary = "";
        public String cateId = "";
        /** A place id (area or business circle). */
        public String areaId = "";
        public final List<String> photos = new CopyOnWriteArrayList<String>();

        Resume(long resumeId, long uid) {
            this.resumeId = resumeId;
            this.uid = uid;
        }
    }

    /** A resume delivered to a job. */
    public static class Delivery {
        public final long resumeId;
        public final long infoId;
        public final long time;

        public Delivery(long resumeId, long infoId, long time) {
            this.resumeId = resumeId;
            this.infoId = infoId;
            this.time = time;
        }
    }

    /** A product of the rose shop; price in yuan. */
    public static class RoseProduct {
        public final String pid;
        public final String name;
        public final String description;
        public final String price;
        /** Its picture's URL on a picture host. */
        public String picture = "";

        public RoseProduct(String pid, String name, String description, String price) {
            this.pid = pid;
            this.name = name;
            this.description = description;
            this.price = price;
        }
    }

    /**
     * A rose: owned by a user until it is sent, then sent to another (to = 0 while owned). Its order id names it; its
     * source is "0" for a rose given by the shop, "1" for one bought.
     */
    public static class Rose {
        public final String pid;
        public final String orderId;
        public final String source;
        public final long owner;
        public volatile long to;
        /** When it was given to its owner, and when it was sent. */
        public final long time;
        public volatile long sentTime;

        Rose(String pid, String orderId, String source, long owner, long time) {
            this.pid = pid;
            this.orderId = orderId;
            this.source = source;
            this.owner = owner;
            this.time = time;
        }
    }

    /** Job lists by list name; each job's visitors (infoId to user ids: the talent pool of K4), resumes, deliveries. */
    public final Map<String, JobList> jobLists = new java.util.LinkedHashMap<String, JobList>();
    public final Map<Long, Set<Long>> talentPools = new ConcurrentHashMap<Long, Set<Long>>();
    public final List<Resume> resumes = new CopyOnWriteArrayList<Resume>();
    public final List<Delivery> deliveries = new CopyOnWriteArrayList<Delivery>();
    /** How many resumes a user may create, and how many jobs a page of the near list holds. */
    public volatile int maxResumes = 6;
    public volatile int jobPageSize = 10;
    /** The rose shop, whether the rose feature is open ("2" to the app when closed), the page that teaches sending. */
    public final List<RoseProduct> roseProducts = new CopyOnWriteArrayList<RoseProduct>();
    public final List<Rose> roses = new CopyOnWriteArrayList<Rose>();
    public volatile boolean rosesOpen = true;
    public volatile String roseTeachUrl = "http://app.example/mobile/static/htmlDir/songmeigui.html";
    private final AtomicLong nextResumeId = new AtomicLong(70001);
    private final AtomicLong nextRoseId = new AtomicLong(90001);

    /** Adds an empty resume of a user with a new id. */
    public Resume addResume(long uid) {
        Resume resume = new Resume(nextResumeId.getAndIncrement(), uid);
        resumes.add(resume);
        return resume;
    }

    public List<Resume> resumesOf(long uid) {
        List<Resume> list = new ArrayList<Resume>();
        for (Resume r : resumes) {
            if (r.uid == uid) {
                list.add(r);
            }
        }
        return list;
    }

    /** The users who opened a job (its talent pool), counted. */
    public int visitors(long infoId) {
        Set<Long> uids = talentPools.get(infoId);
        return uids == null ? 0 : uids.size();
    }

    public void addVisitor(long infoId, long uid) {
        pairUp(talentPools, infoId, uid);
    }

    /** A job category by id: a full-time position, else a part-time one (the job list of it alone); null if none. */
    public Category jobCategory(String id) {
        Category full = category(positions, id);
        if (full != null) {
            return full;
        }
        for (JobList list : jobLists.values()) {
            if (list.cateIds.size() == 1 && list.cateIds.contains(id)) {
                Category part = new Category(id, list.name);
                part.listName = list.listName;
                return part;
            }
        }
        return null;
    }

    /** The list name of a job's category (its detail page's address uses it), "job" if no category file has it. */
    public String listNameOf(Job job) {
        for (JobList list : jobLists.values()) {
            if (list.cateIds.size() == 1 && list.cateIds.contains(job.cateId)) {
                return list.listName;
            }
        }
        return "job";
    }

    /** Gives a user a rose of a product (source "0" given, "1" bought) and returns it. */
    public Rose giveRose(long uid, String pid, String source) {
        Rose rose = new Rose(pid, String.valueOf(nextRoseId.getAndIncrement()), source, uid, System.currentTimeMillis());
        roses.add(rose);
        return rose;
    }

    /** The roses a user owns and has not sent, oldest first. */
    public List<Rose> rosesOwnedBy(long uid) {
        List<Rose> list = new ArrayList<Rose>();
        for (Rose r : roses) {
            if (r.owner == uid && r.to == 0) {
                list.add(r);
            }
        }
        return list;
    }

    public RoseProduct roseProduct(String pid) {
        for (RoseProduct p : roseProducts) {
            if (p.pid.equals(pid)) {
                return p;
            }
        }
        return null;
    }

    /** Creates a WeChat-pay order of a user for a rose product (a pay order of channel "wxpay"). */
    public PayOrder addRoseOrder(String userId, RoseProduct product) {
        PayOrder order = addPayOrder(userId, product.price, "wxpay");
        order.productId = product.pid;
        return order;
    }

    /** The rose shop's products, and the job lists of the category files (see {@link JobList}). */
    private void loadJobsAndRoses() throws Exception {
        String[][] shop = {{"1", "一朵玫瑰", "一朵红玫瑰，表达你的好感", "1", "#e91e63"},
            {"2", "九朵玫瑰", "九朵红玫瑰，长长久久", "9", "#c2185b"}, {"3", "九十九朵玫瑰", "九十九朵红玫瑰，天长地久", "99", "#880e4f"}};
        for (String[] p : shop) {
            RoseProduct product = new RoseProduct(p[0], p[1], p[2], p[3]);
            product.picture = pictureUrl(storePicture("/p1/big/", jpeg(p[4])));
            roseProducts.add(product);
        }
        jobLists.put("job", new JobList("job", "附近工作"));
        Map<String, Set<String>> byName = new java.util.HashMap<String, Set<String>>();
        List<JobList> named = new ArrayList<JobList>();
        Set<String> partTime = new java.util.LinkedHashSet<String>();
        for (String file : new String[] {"job_cate_full_time", "job_category_part_time"}) {
            org.json.JSONObject cats = new org.json.JSONObject(read("src/main/res/raw/" + file + ".json"));
            org.json.JSONArray groups = cats.getJSONArray("all");
            for (int g = 0; g < groups.length(); g++) {
                org.json.JSONArray data = groups.getJSONObject(g).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    org.json.JSONObject first = data.getJSONObject(i);
                    JobList group = new JobList(first.getString("list_name"), first.getString("name"));
                    org.json.JSONArray children = first.getJSONArray("child_list");
                    for (int k = 0; k < children.length(); k++) {
                        org.json.JSONObject content = children.getJSONObject(k).getJSONObject("action").getJSONObject("content");
                        JobList leaf = new JobList(content.getString("list_name"), children.getJSONObject(k).getString("name"));
                        leaf.cateIds.add(content.getString("cateid"));
                        jobLists.put(leaf.listName, leaf);
                        group.cateIds.addAll(leaf.cateIds);
                        if (!byName.containsKey(leaf.name)) {
                            byName.put(leaf.name, new java.util.LinkedHashSet<String>());
                        }
                        byName.get(leaf.name).addAll(leaf.cateIds);
                    }
                    jobLists.put(group.listName, group);
                    if (!byName.containsKey(group.name)) {
                        byName.put(group.name, new java.util.LinkedHashSet<String>());
                    }
                    byName.get(group.name).addAll(group.cateIds);
                    if (file.contains("part")) {
                        partTime.addAll(group.cateIds);
                    }
                }
            }
            for (String key : new String[] {"hot", "hotarea"}) {
                org.json.JSONArray entries = cats.getJSONArray(key);
                for (int i = 0; i < entries.length(); i++) {
                    org.json.JSONObject content = entries.getJSONObject(i).getJSONObject("action").getJSONObject("content");
                    JobList list = new JobList(content.getString("list_name"), entries.getJSONObject(i).getString("name"));
                    jobLists.put(list.listName, list);
                    if (key.equals("hot")) {
                        named.add(list);
                    } else if (file.contains("part")) {
                        list.cateIds.add("part");
                    }
                }
            }
        }
        // a hot position lists the categories of its name (a category's or a group's), and no job when none has it (no
        // list); a part-time hot area every part-time category
        for (JobList list : named) {
            if (byName.containsKey(list.name)) {
                list.cateIds.addAll(byName.get(list.name));
            } else {
                jobLists.remove(list.listName);
            }
        }
        for (JobList list : jobLists.values()) {
            if (list.cateIds.remove("part")) {
                list.cateIds.addAll(partTime);
            }
        }
        jobLists.get("xinzeng").maxHoursOld = 24;
        jobLists.get("gaoxin").minSalary = 6;
    }

    /**
     * The reference lists that the server holds from the start: the cities of the app's assets/city_list.list with
     * the areas and business circles of stubs/places.json, the hometowns (province, city, area) built from them, the
     * positions (the job categories of res/raw/job_cate_full_time.json), the industries of stubs/places.json and the
     * salary and welfare steps of res/values/app_arrays.xml.
     */
    private void loadReferenceLists() {
        try {
            org.json.JSONObject extra = new org.json.JSONObject(read("stubs/places.json"));
            org.json.JSONArray cities = new org.json.JSONObject(read("src/main/assets/city_list.list"))
                    .getJSONObject("respData").getJSONArray("result");
            Map<String, Category> provinces = new java.util.LinkedHashMap<String, Category>();
            for (int i = 0; i < cities.length(); i++) {
                org.json.JSONObject c = cities.getJSONObject(i);
                org.json.JSONObject at = c.getJSONObject("geocoder").getJSONObject("location");
                Place city = new Place(c.getString("cityid"), c.getString("cityname"), 1, null, at.getDouble("lat"), at.getDouble("lng"));
                city.code = c.getString("py");
                org.json.JSONObject more = extra.getJSONObject("cities").optJSONObject(city.name);
                city.province = more == null ? city.name : more.getString("province");
                places.put(city.id, city);
                Category province = provinces.get(city.province);
                if (province == null) {
                    province = new Category("", city.province);
                    provinces.put(city.province, province);
                }
                Category hometownCity = new Category(city.id, city.name);
                province.children.add(hometownCity);
                org.json.JSONArray areas = more == null || !more.has("areas") ? new org.json.JSONArray() : more.getJSONArray("areas");
                for (int a = 0; a < areas.length(); a++) {
                    org.json.JSONArray area = areas.getJSONArray(a);
                    Place district = new Place(String.valueOf(Integer.parseInt(city.id) * 100 + a + 1), area.getString(0), 2,
                            city.id, area.getDouble(1), area.getDouble(2));
                    places.put(district.id, district);
                    hometownCity.children.add(new Category(district.id, district.name));
                    org.json.JSONArray circles = area.getJSONArray(3);
                    for (int b = 0; b < circles.length(); b++) {
                        org.json.JSONArray circle = circles.getJSONArray(b);
                        Place p = new Place(String.valueOf(Integer.parseInt(district.id) * 100 + b + 1), circle.getString(0), 3,
                                district.id, circle.getDouble(1), circle.getDouble(2));
                        places.put(p.id, p);
                    }
                }
            }
            hometowns.addAll(provinces.values());
            org.json.JSONArray industryNames = extra.getJSONArray("industries");
            for (int i = 0; i < industryNames.length(); i++) {
                industries.add(new Category(String.valueOf(i + 1), industryNames.getString(i)));
            }
            org.json.JSONArray groups = new org.json.JSONObject(read("src/main/res/raw/job_cate_full_time.json")).getJSONArray("all");
            for (int g = 0; g < groups.length(); g++) {
                org.json.JSONArray data = groups.getJSONObject(g).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    org.json.JSONObject first = data.getJSONObject(i);
                    org.json.JSONArray children = first.getJSONArray("child_list");
                    List<Category> seconds = new ArrayList<Category>();
                    for (int k = 0; k < children.length(); k++) {
                        org.json.JSONObject content = children.getJSONObject(k).getJSONObject("action").getJSONObject("content");
                        Category second = new Category(content.getString("cateid"), children.getJSONObject(k).getString("name"));
                        second.listName = content.getString("list_name");
                        seconds.add(second);
                    }
                    // a first level's id: its children's common prefix (13001, 13002 -> 130)
                    Category position = new Category(seconds.get(0).id.substring(0, 3), first.getString("name"));
                    position.listName = first.getString("list_name");
                    position.children.addAll(seconds);
                    positions.add(position);
                }
            }
            org.w3c.dom.NodeList arrays = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.File("src/main/res/values/app_arrays.xml")).getElementsByTagName("string-array");
            for (int i = 0; i < arrays.getLength(); i++) {
                org.w3c.dom.Element array = (org.w3c.dom.Element) arrays.item(i);
                List<String> into = "job_salary".equals(array.getAttribute("name")) ? salaries
                        : "job_welfare".equals(array.getAttribute("name")) ? welfares : null;
                org.w3c.dom.NodeList items = array.getElementsByTagName("item");
                for (int k = 0; into != null && k < items.getLength(); k++) {
                    into.add(items.item(k).getTextContent());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("reference lists", e);
        }
    }

    /**
     * Loads seed data (the start's demo data, stubs/demo.json): accounts with their profiles (pictures given as
     * colours become stored one-colour pictures), the likes and single likes they gave (by account name), chat
     * messages between them and notices for them, companies with their jobs, the roses that the shop gave accounts (and
     * those already sent to another). Returns the file's "location" (the device position for the Baidu location
     * stand-in), or null.
     */
    public String loadSeed(String file) throws Exception {
        org.json.JSONObject seed = new org.json.JSONObject(read(file));
        org.json.JSONArray users = seed.getJSONArray("accounts");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < users.length(); i++) {
            org.json.JSONObject u = users.getJSONObject(i);
            Account account = addAccount(u.getString("name"), u.getString("password"));
            org.json.JSONObject p = u.optJSONObject("profile");
            if (p == null) {
                continue;
            }
            Profile profile = addProfile(account.userId);
            profile.name = p.optString("name");
            profile.sex = p.optString("sex", "1");
            profile.birthday = p.has("birthday") ? day.parse(p.getString("birthday")).getTime() : 0;
            profile.hometown = p.optString("hometown");
            profile.business = p.optString("business");
            profile.job = p.optString("job");
            profile.status = p.optString("status", "0");
            profile.income = p.optString("income");
            org.json.JSONArray icons = p.optJSONArray("icons");
            for (int k = 0; icons != null && k < icons.length(); k++) {
                profile.icons.add(pictureUrl(storePicture("/p1/big/", jpeg(icons.getString(k)))));
            }
            if (p.has("lat")) {
                profile.located = true;
                profile.lat = p.getDouble("lat");
                profile.lon = p.getDouble("lon");
                profile.seen = System.currentTimeMillis() - p.optLong("seenMinutesAgo") * 60000;
            }
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < users.length(); i++) {
            org.json.JSONObject u = users.getJSONObject(i);
            long from = accounts.get(u.getString("name")).userId;
            org.json.JSONArray liked = u.optJSONArray("likes");
            for (int k = 0; liked != null && k < liked.length(); k++) {
                likes.add(new Like(from, accounts.get(liked.getString(k)).userId, now));
            }
            org.json.JSONArray single = u.optJSONArray("singleLikes");
            for (int k = 0; single != null && k < single.length(); k++) {
                singleLikes.add(new Like(from, accounts.get(single.getString(k)).userId, now - k * 3600000L));
            }
        }
        org.json.JSONArray chats = seed.optJSONArray("messages");
        for (int i = 0; chats != null && i < chats.length(); i++) {
            org.json.JSONObject m = chats.getJSONObject(i);
            String text = LaunchEndpoints.escape(m.getString("text"));
            chatMessages.add(new ChatMessage(accounts.get(m.getString("from")).userId, accounts.get(m.getString("to")).userId,
                    i + 1, now / 1000 - m.optLong("minutesAgo") * 60, 1,
                    "<msg n=\"" + m.getString("from") + "\"><text c=\"" + text + "\"/></msg>"));
        }
        org.json.JSONArray notes = seed.optJSONArray("notices");
        for (int i = 0; notes != null && i < notes.length(); i++) {
            org.json.JSONObject n = notes.getJSONObject(i);
            Notice notice = new Notice(accounts.get(n.getString("to")).userId, n.getInt("kind"), n.getString("title"));
            notice.body = n.optString("body");
            notice.url = n.optString("url");
            notice.pic = n.optString("pic");
            notice.share = n.optBoolean("share");
            notices.add(notice);
        }
        org.json.JSONArray firms = seed.optJSONArray("companies");
        for (int i = 0; firms != null && i < firms.length(); i++) {
            org.json.JSONObject c = firms.getJSONObject(i);
            Company company = addCompany(accounts.get(c.getString("boss")).userId, c.getString("name"));
            company.alias = c.optString("alias");
            company.label = c.optString("label");
            company.size = c.optString("size");
            company.nature = c.optString("nature");
            company.business = c.optString("business");
            company.address = c.optString("address");
            company.lat = c.optDouble("lat");
            company.lon = c.optDouble("lon");
            company.description = c.optString("description");
            org.json.JSONArray offered = c.getJSONArray("jobs");
            for (int k = 0; k < offered.length(); k++) {
                org.json.JSONObject j = offered.getJSONObject(k);
                Job job = addJob(company, j.getString("title"), j.getString("cate"));
                job.cityId = j.getString("city");
                job.districtId = j.optString("district");
                job.circleId = j.optString("circle");
                Place at = place(job.circleId.isEmpty() ? job.districtId : job.circleId);
                job.lat = at == null ? company.lat : at.lat;
                job.lon = at == null ? company.lon : at.lon;
                job.address = company.address;
                job.salary = j.getInt("salary");
                org.json.JSONArray w = j.optJSONArray("welfares");
                for (int n = 0; w != null && n < w.length(); n++) {
                    job.welfares.add(w.getString(n));
                }
                org.json.JSONArray h = j.optJSONArray("highlights");
                for (int n = 0; h != null && n < h.length(); n++) {
                    job.highlights.add(h.getString(n));
                }
                job.description = j.optString("description");
                job.contact = j.optString("contact");
                job.phone = j.optString("phone");
                org.json.JSONArray pics = j.optJSONArray("pictures");
                for (int n = 0; pics != null && n < pics.length(); n++) {
                    job.pictures.add(storePicture("/p1/big/", jpeg(pics.getString(n))));
                }
                job.time = now - j.optLong("hoursAgo") * 3600000L;
            }
        }
        org.json.JSONArray given = seed.optJSONArray("roses");
        for (int i = 0; given != null && i < given.length(); i++) {
            org.json.JSONObject r = given.getJSONObject(i);
            Rose rose = giveRose(accounts.get(r.getString("owner")).userId, r.getString("pid"), "0");
            if (r.has("to")) {
                rose.to = accounts.get(r.getString("to")).userId;
                rose.sentTime = now;
            }
        }
        loadDynamicsSeed(seed, now);
        return seed.has("location") ? seed.getString("location") : null;
    }


    // ---- The rose gift shop (the other version's RoseGift screens): gifts, exchanges for the red roses received, banner.

    /** A gift that red roses buy; price in roses. */
    public static class Gift {
        public final String id;
        public final String name;
        public final int price;
        /** A picture URL on a picture host, "" for none. */
        public String picUrl = "";

        public Gift(String id, String name, int price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    /** Gifts that a user took for roses: count of them, at the price of the time. */
    public static class GiftExchange {
        public final long uid;
        public final Gift gift;
        public final int count;
        public final long time;

        public GiftExchange(long uid, Gift gift, int count, long time) {
            this.uid = uid;
            this.gift = gift;
            this.count = count;
            this.time = time;
        }
    }

    /** The shop's gifts by id, in the order added; closed, the shop lists none and says so. */
    public final Map<String, Gift> gifts = new java.util.LinkedHashMap<String, Gift>();
    public volatile boolean giftShopOpen = true;
    public final List<GiftExchange> giftExchanges = new CopyOnWriteArrayList<GiftExchange>();
    /** The shop's banner: advertisements with their text tip as title and their url. */
    public final List<Advertisement> giftBanners = new CopyOnWriteArrayList<Advertisement>();

    /** Roses a user has spent on gifts. */
    public int rosesUsed(long uid) {
        int used = 0;
        for (GiftExchange e : giftExchanges) {
            used += e.uid == uid ? e.gift.price * e.count : 0;
        }
        return used;
    }

    // ---- The other version's profile labels, phone verification and villages.

    /** The labels a user may pick, in groups (a Category each, its children the labels; label ids unique). */
    public final List<Category> labelGroups = new CopyOnWriteArrayList<Category>();
    /** Villages (housing estates): places of level 4, numbered 1, 2, ... apart from {@link #places}, whose parent is a
     * business circle there. */
    public final List<Place> villages = new CopyOnWriteArrayList<Place>();

    private void addLabelGroups() {
        String[][] groups = {{"性格", "开朗", "安静", "幽默", "靠谱"}, {"爱好", "旅行", "电影", "健身", "美食"},
                {"工作", "工作狂", "准时下班", "爱学习"}};
        int id = 1;
        for (String[] group : groups) {
            Category c = new Category("", group[0]);
            for (int i = 1; i < group.length; i++) {
                c.children.add(new Category(String.valueOf(id++), group[i]));
            }
            labelGroups.add(c);
        }
    }

    /** Adds a village in a business circle and returns it. */
    public synchronized Place addVillage(String name, String circleId, double lat, double lon) {
        Place village = new Place(String.valueOf(villages.size() + 1), name, 4, circleId, lat, lon);
        villages.add(village);
        return village;
    }

    /**
     * The seed's topics, dynamics (by account name, pictures as colours, liked by the accounts named, hours old) and
     * boss-circle states (by the boss's account name, with pictures, position and the praises and comments received).
     */
    private void loadDynamicsSeed(org.json.JSONObject seed, long now) throws Exception {
        org.json.JSONArray list = seed.optJSONArray("topics");
        for (int i = 0; list != null && i < list.length(); i++) {
            org.json.JSONObject t = list.getJSONObject(i);
            Topic topic = addTopic(t.getString("id"), t.getString("name"));
            topic.description = t.optString("description");
            topic.recommended = t.optBoolean("recommended");
            topic.picture = t.has("picture") ? pictureUrl(storePicture("/p1/big/", jpeg(t.getString("picture")))) : "";
        }
        list = seed.optJSONArray("dynamics");
        for (int i = 0; list != null && i < list.length(); i++) {
            org.json.JSONObject d = list.getJSONObject(i);
            Dynamic dynamic = addDynamic(accounts.get(d.getString("by")).userId,
                    pictureUrl(storePicture("/userauth/pp/", jpeg(d.getString("picture")))));
            dynamic.text = d.optString("text");
            dynamic.topicId = d.optString("topic");
            dynamic.districtId = d.optString("district");
            dynamic.time = now - d.optLong("hoursAgo") * 3600000L;
            org.json.JSONArray liked = d.optJSONArray("likes");
            for (int k = 0; liked != null && k < liked.length(); k++) {
                dynamic.likes.add(new Like(accounts.get(liked.getString(k)).userId, dynamic.uid, dynamic.time));
            }
        }
        list = seed.optJSONArray("states");
        for (int i = 0; list != null && i < list.length(); i++) {
            org.json.JSONObject s = list.getJSONObject(i);
            BossState state = addBossState(accounts.get(s.getString("boss")).userId, s.getString("content"));
            org.json.JSONArray pics = s.optJSONArray("pictures");
            for (int k = 0; pics != null && k < pics.length(); k++) {
                state.pictures.add(storePicture("/p1/big/", jpeg(pics.getString(k))));
            }
            state.lat = s.getDouble("lat");
            state.lon = s.getDouble("lon");
            state.time = now - s.optLong("hoursAgo") * 3600000L;
            org.json.JSONArray praised = s.optJSONArray("praises");
            for (int k = 0; praised != null && k < praised.length(); k++) {
                state.praises.add(new Like(accounts.get(praised.getString(k)).userId, state.bossUid, state.time));
            }
            org.json.JSONArray comments = s.optJSONArray("comments");
            for (int k = 0; comments != null && k < comments.length(); k++) {
                org.json.JSONArray c = comments.getJSONArray(k);
                state.comments.add(new Comment(accounts.get(c.getString(0)).userId, 0, c.getString(1), state.time + k + 1));
            }
        }
    }

    static String read(String file) throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), "UTF-8");
    }
}

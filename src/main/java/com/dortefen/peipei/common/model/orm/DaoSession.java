/*
 * Holds one DAO for each of the 24 entity types in this package and ties them all to a single
 * SQLite database. The constructor works from a shared map of per-DAO configs. For each one it
 * clones the config, sets up the clone's identity scope with the requested type, builds the DAO on
 * it, and registers the DAO under its entity class so the base session's entity-only calls can
 * find it. The config fields are kept after construction so that clear can empty each identity
 * scope. The getters hand out the DAO fields. Every field is final, so a session keeps the same
 * database and the same DAO set for its whole life.
 */
package com.dortefen.peipei.common.model.orm;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs, one per DAO. Each holds the identity scope its DAO caches entities in,
     * which is why clear works through these fields rather than through the DAOs.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig serverListDaoConfig;
    private final DaoConfig guideInfoDaoConfig;
    private final DaoConfig localUserDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig systemMsgDaoConfig;
    private final DaoConfig contactsDaoConfig;
    private final DaoConfig clientFootprintDaoConfig;
    private final DaoConfig chatFastReplyDaoConfig;
    private final DaoConfig imageAssistantDaoConfig;
    private final DaoConfig customersDaoConfig;
    private final DaoConfig bangbangTeamMsgsDaoConfig;
    private final DaoConfig jobResumeItemDaoConfig;
    private final DaoConfig userRecommendDaoConfig;
    private final DaoConfig clientRecommendDaoConfig;
    private final DaoConfig jobMessageFlowDaoConfig;
    private final DaoConfig jobAssistantDaoConfig;
    private final DaoConfig jobCircleStateDaoConfig;
    private final DaoConfig jobCircleMyAssessDaoConfig;
    private final DaoConfig jobTopicDaoConfig;
    private final DaoConfig chatTrueWordsDaoConfig;
    private final DaoConfig chatSecretWordsDaoConfig;
    private final DaoConfig roseMessageConfig;

    /**
     * One DAO per entity type, each built from the config at the matching position above and given
     * this session.
     */
    private final UserInfoDao userInfoDao;
    private final ServerListDao serverListDao;
    private final GuideInfoDao guideInfoDao;
    private final LocalUserDao localUserDao;
    private final ConversationDao conversationDao;
    private final MessageDao messageDao;
    private final SystemMsgDao systemMsgDao;
    private final ContactsDao contactsDao;
    private final ClientFootprintDao clientFootprintDao;
    private final ChatFastReplyDao chatFastReplyDao;
    private final ImageAssistantDao imageAssistantDao;
    private final CustomersDao customersDao;
    private final BangbangTeamMsgsDao bangbangTeamMsgsDao;
    private final JobResumeItemDao jobResumeItemDao;
    private final UserRecommendDao userRecommendDao;
    private final ClientRecommendDao clientRecommendDao;
    private final JobMessageFlowDao jobMessageFlowDao;
    private final JobAssistantDao jobAssistantDao;
    private final JobCircleStateDao jobCircleStateDao;
    private final JobCircleMyAssessDao jobCircleMyAssessDao;
    private final JobTopicDao jobTopicDao;
    private final ChatTrueWordsDao chatTrueWordsDao;
    private final ChatSecretWordsDao chatSecretWordsDao;
    private final RoseMessageDao roseMessageDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every one of the 24 DAO classes used
     * below. A missing key makes get return null, and the chained clone then throws
     * NullPointerException before the session exists. The single type argument is applied to every
     * identity scope, so all DAOs of one session cache in the same way.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which its entity-level insert, update, delete
        // and load calls run against.
        super(db);

        // The config is cloned before initIdentityScope so the scope is set on this session's own
        // copy, not on the entry in the shared map. The same map can then seed further sessions
        // without this session's setup being written into it.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        serverListDaoConfig = daoConfigMap.get(ServerListDao.class).clone();
        serverListDaoConfig.initIdentityScope(type);

        guideInfoDaoConfig = daoConfigMap.get(GuideInfoDao.class).clone();
        guideInfoDaoConfig.initIdentityScope(type);

        localUserDaoConfig = daoConfigMap.get(LocalUserDao.class).clone();
        localUserDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        systemMsgDaoConfig = daoConfigMap.get(SystemMsgDao.class).clone();
        systemMsgDaoConfig.initIdentityScope(type);

        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsDaoConfig.initIdentityScope(type);

        clientFootprintDaoConfig = daoConfigMap.get(ClientFootprintDao.class).clone();
        clientFootprintDaoConfig.initIdentityScope(type);

        chatFastReplyDaoConfig = daoConfigMap.get(ChatFastReplyDao.class).clone();
        chatFastReplyDaoConfig.initIdentityScope(type);

        imageAssistantDaoConfig = daoConfigMap.get(ImageAssistantDao.class).clone();
        imageAssistantDaoConfig.initIdentityScope(type);

        customersDaoConfig = daoConfigMap.get(CustomersDao.class).clone();
        customersDaoConfig.initIdentityScope(type);

        bangbangTeamMsgsDaoConfig = daoConfigMap.get(BangbangTeamMsgsDao.class).clone();
        bangbangTeamMsgsDaoConfig.initIdentityScope(type);

        jobResumeItemDaoConfig = daoConfigMap.get(JobResumeItemDao.class).clone();
        jobResumeItemDaoConfig.initIdentityScope(type);

        userRecommendDaoConfig = daoConfigMap.get(UserRecommendDao.class).clone();
        userRecommendDaoConfig.initIdentityScope(type);

        clientRecommendDaoConfig = daoConfigMap.get(ClientRecommendDao.class).clone();
        clientRecommendDaoConfig.initIdentityScope(type);

        jobMessageFlowDaoConfig = daoConfigMap.get(JobMessageFlowDao.class).clone();
        jobMessageFlowDaoConfig.initIdentityScope(type);

        jobAssistantDaoConfig = daoConfigMap.get(JobAssistantDao.class).clone();
        jobAssistantDaoConfig.initIdentityScope(type);

        jobCircleStateDaoConfig = daoConfigMap.get(JobCircleStateDao.class).clone();
        jobCircleStateDaoConfig.initIdentityScope(type);

        jobCircleMyAssessDaoConfig = daoConfigMap.get(JobCircleMyAssessDao.class).clone();
        jobCircleMyAssessDaoConfig.initIdentityScope(type);

        jobTopicDaoConfig = daoConfigMap.get(JobTopicDao.class).clone();
        jobTopicDaoConfig.initIdentityScope(type);

        chatTrueWordsDaoConfig = daoConfigMap.get(ChatTrueWordsDao.class).clone();
        chatTrueWordsDaoConfig.initIdentityScope(type);

        chatSecretWordsDaoConfig = daoConfigMap.get(ChatSecretWordsDao.class).clone();
        chatSecretWordsDaoConfig.initIdentityScope(type);

        // A new entity type needs the same steps as the ones above, kept in step with each other:
        // a config field, clone plus initIdentityScope, a DAO field and its construction, a
        // registerDao call, a line in clear, and a getter.
        roseMessageConfig = daoConfigMap.get(RoseMessageDao.class).clone();
        roseMessageConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because each DAO takes
        // its config at construction. Passing this session is how a DAO can reach its session.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        serverListDao = new ServerListDao(serverListDaoConfig, this);
        guideInfoDao = new GuideInfoDao(guideInfoDaoConfig, this);
        localUserDao = new LocalUserDao(localUserDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        systemMsgDao = new SystemMsgDao(systemMsgDaoConfig, this);
        contactsDao = new ContactsDao(contactsDaoConfig, this);
        clientFootprintDao = new ClientFootprintDao(clientFootprintDaoConfig, this);
        chatFastReplyDao = new ChatFastReplyDao(chatFastReplyDaoConfig, this);
        imageAssistantDao = new ImageAssistantDao(imageAssistantDaoConfig, this);
        customersDao = new CustomersDao(customersDaoConfig, this);
        bangbangTeamMsgsDao = new BangbangTeamMsgsDao(bangbangTeamMsgsDaoConfig, this);
        jobResumeItemDao = new JobResumeItemDao(jobResumeItemDaoConfig, this);
        userRecommendDao = new UserRecommendDao(userRecommendDaoConfig, this);
        clientRecommendDao = new ClientRecommendDao(clientRecommendDaoConfig, this);
        jobMessageFlowDao = new JobMessageFlowDao(jobMessageFlowDaoConfig, this);
        jobAssistantDao = new JobAssistantDao(jobAssistantDaoConfig, this);
        jobCircleStateDao = new JobCircleStateDao(jobCircleStateDaoConfig, this);
        jobCircleMyAssessDao = new JobCircleMyAssessDao(jobCircleMyAssessDaoConfig, this);
        jobTopicDao = new JobTopicDao(jobTopicDaoConfig, this);
        chatTrueWordsDao = new ChatTrueWordsDao(chatTrueWordsDaoConfig, this);
        chatSecretWordsDao = new ChatSecretWordsDao(chatSecretWordsDaoConfig, this);
        roseMessageDao = new RoseMessageDao(roseMessageConfig, this);

        // Maps each entity class to its DAO so that session calls given only an entity object,
        // such as insert or delete, reach the right table. An entity class not listed here is
        // unknown to those calls.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(ServerList.class, serverListDao);
        registerDao(GuideInfo.class, guideInfoDao);
        registerDao(LocalUser.class, localUserDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(Message.class, messageDao);
        registerDao(SystemMsg.class, systemMsgDao);
        registerDao(Contacts.class, contactsDao);
        registerDao(ClientFootprint.class, clientFootprintDao);
        registerDao(ChatFastReply.class, chatFastReplyDao);
        registerDao(ImageAssistant.class, imageAssistantDao);
        registerDao(Customers.class, customersDao);
        registerDao(BangbangTeamMsgs.class, bangbangTeamMsgsDao);
        registerDao(JobResumeItem.class, jobResumeItemDao);
        registerDao(UserRecommend.class, userRecommendDao);
        registerDao(ClientRecommend.class, clientRecommendDao);
        registerDao(JobMessageFlow.class, jobMessageFlowDao);
        registerDao(JobAssistant.class, jobAssistantDao);
        registerDao(JobCircleState.class, jobCircleStateDao);
        registerDao(JobCircleMyAssess.class, jobCircleMyAssessDao);
        registerDao(JobTopic.class, jobTopicDao);
        registerDao(ChatTrueWords.class, chatTrueWordsDao);
        registerDao(ChatSecretWords.class, chatSecretWordsDao);
        registerDao(RoseMessage.class, roseMessageDao);
    }
    
    /**
     * Empties the identity scope of each of the 24 configs, so later loads build new entity
     * objects from database rows instead of returning cached instances. Objects already handed out
     * keep their current field values, and no rows in the database are touched. Only the cache
     * link between those objects and this session is dropped.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        serverListDaoConfig.getIdentityScope().clear();
        guideInfoDaoConfig.getIdentityScope().clear();
        localUserDaoConfig.getIdentityScope().clear();
        conversationDaoConfig.getIdentityScope().clear();
        messageDaoConfig.getIdentityScope().clear();
        systemMsgDaoConfig.getIdentityScope().clear();
        contactsDaoConfig.getIdentityScope().clear();
        clientFootprintDaoConfig.getIdentityScope().clear();
        chatFastReplyDaoConfig.getIdentityScope().clear();
        imageAssistantDaoConfig.getIdentityScope().clear();
        customersDaoConfig.getIdentityScope().clear();
        bangbangTeamMsgsDaoConfig.getIdentityScope().clear();
        jobResumeItemDaoConfig.getIdentityScope().clear();
        userRecommendDaoConfig.getIdentityScope().clear();
        clientRecommendDaoConfig.getIdentityScope().clear();
        jobMessageFlowDaoConfig.getIdentityScope().clear();
        jobAssistantDaoConfig.getIdentityScope().clear();
        jobCircleStateDaoConfig.getIdentityScope().clear();
        jobCircleMyAssessDaoConfig.getIdentityScope().clear();
        jobTopicDaoConfig.getIdentityScope().clear();
        chatTrueWordsDaoConfig.getIdentityScope().clear();
        chatSecretWordsDaoConfig.getIdentityScope().clear();
        roseMessageConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance on every call, since the fields are final and set
     * once in the constructor.
     */
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public ServerListDao getServerListDao() {
        return serverListDao;
    }

    public GuideInfoDao getGuideInfoDao() {
        return guideInfoDao;
    }

    public LocalUserDao getLocalUserDao() {
        return localUserDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public SystemMsgDao getSystemMsgDao() {
        return systemMsgDao;
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

    public ClientFootprintDao getClientFootprintDao() {
        return clientFootprintDao;
    }

    public ChatFastReplyDao getChatFastReplyDao() {
        return chatFastReplyDao;
    }

    public ImageAssistantDao getImageAssistantDao() {
        return imageAssistantDao;
    }

    public CustomersDao getCustomersDao() {
        return customersDao;
    }

    public BangbangTeamMsgsDao getBangbangTeamMsgsDao() {
        return bangbangTeamMsgsDao;
    }

    public JobResumeItemDao getJobResumeItemDao() {
        return jobResumeItemDao;
    }

    public UserRecommendDao getUserRecommendDao() {
        return userRecommendDao;
    }

    public ClientRecommendDao getClientRecommendDao() {
        return clientRecommendDao;
    }

    public JobMessageFlowDao getJobMessageFlowDao() {
        return jobMessageFlowDao;
    }

    public JobAssistantDao getJobAssistantDao() {
        return jobAssistantDao;
    }

    public JobCircleStateDao getJobCircleStateDao() {
        return jobCircleStateDao;
    }

    public JobCircleMyAssessDao getJobCircleMyAssessDao() {
        return jobCircleMyAssessDao;
    }

    public JobTopicDao getJobTopicDao() {
        return jobTopicDao;
    }

    public ChatTrueWordsDao getChatTrueWordsDao() {
        return chatTrueWordsDao;
    }

    public ChatSecretWordsDao getChatSecretWordsDao() {
        return chatSecretWordsDao;
    }

    public RoseMessageDao getRoseMessageDao() {
        return roseMessageDao;
    }

}

/*
 * Lazy singleton that starts the conversation, logout, job, notification and user-state services
 * in that order, reaching each through its own getInstance. It closes them in the same order.
 */
package com.dortefen.peipei.common.model.imservice;

public final class IMServiceManager extends IMBaseService implements IIMService {

    private static IMServiceManager instance;

    private IMServiceManager() {

    }

    public static IMServiceManager getInstance() {
        if (instance == null) {
            instance = new IMServiceManager();
        }
        return instance;
    }

    @Override
    public void startService() {
        ConversationService.getInstance().startService();
        LogoutService.getInstance().startService();
        JobService.getInstance().startService();
        NotificationService.getInstance().startService();
        UserStateService.getInstance().startService();
    }

    /**
     * Closing JobService also clears its singleton, so a later startService reaches a new
     * JobService object.
     */
    public void closeService() {
        ConversationService.getInstance().closeService();
        LogoutService.getInstance().closeService();
        JobService.getInstance().closeService();
        NotificationService.getInstance().closeService();
        UserStateService.getInstance().closeService();
    }

}

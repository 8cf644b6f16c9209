package com.dortefen.peipei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.common.login.activity.LaunchActivity;
import com.dortefen.peipei.common.login.activity.RegisterActivity;
import com.dortefen.peipei.common.login.proxy.HttpLoginProxy;
import com.dortefen.peipei.common.login.proxy.SocketLoginProxy;
import com.dortefen.peipei.common.login.proxy.SocketLogoutProxy;
import com.dortefen.peipei.common.login.special.SpecialProxyFactory;
import com.dortefen.peipei.common.model.IMCommonDaoMgr;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.alarm.Alarm;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.imservice.ConversationService;
import com.dortefen.peipei.common.model.imservice.IMLocaltionService;
import com.dortefen.peipei.common.model.imservice.IMServiceManager;
import com.dortefen.peipei.common.model.imservice.JobService;
import com.dortefen.peipei.common.model.imservice.LogoutService;
import com.dortefen.peipei.common.model.imservice.NotificationService;
import com.dortefen.peipei.common.model.imservice.UserStateService;
import com.dortefen.peipei.common.model.model.ModelManager;
import com.dortefen.peipei.common.model.model.PhoneStatusObserver;
import com.dortefen.peipei.common.model.newnotify.MessageNotifyDispose;
import com.dortefen.peipei.common.model.newnotify.NewNotify;
import com.dortefen.peipei.common.model.orm.UserInfo;
import com.dortefen.peipei.common.model.vo.LocationInfo;
import com.dortefen.peipei.common.utils.NotificationUtil;
import com.dortefen.peipei.common.view.activity.ChatActivity;
import com.dortefen.peipei.proguard.UploadConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.im.ImServer;
import stubs.server.Backend;
import stubs.server.BackendServer;

/** Test helper: the backend and IM stand-ins started together, a fresh process, and the main looper idled until something holds. */
public final class Stage {

    private static ImServer im;

    private Stage() {
    }

    /** Starts both stand-ins with fresh data (the IM server logs in the passport's sessions) on a fresh process. */
    public static BackendServer start() throws Exception {
        BackendServer backend = null;
        for (int i = 0; backend == null; i++) {
            try {
                backend = BackendServer.start();
            } catch (BindException e) {
                // ports 80/443 are held by another test run on this machine: wait for it
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        im = new ImServer(backend.backend());
        System.setProperty("peipei.im.server", "127.0.0.1:" + im.start(0));
        freshProcess();
        return backend;
    }

    /** The IM stand-in that start() started. */
    public static ImServer im() {
        return im;
    }

    /** Logs the app out of the IM server (socket and keep-alive alarm end), stops the stand-ins, and leaves a fresh process. */
    public static void stop() throws Exception {
        new SocketLogoutProxy().logout();
        BackendServer.stopRunning();
        if (im != null) {
            im.stop();
            im = null;
        }
        freshProcess();
    }

    /** Clears what a new process would not hold: the static state of an earlier start in this JVM. */
    public static void freshProcess() throws Exception {
        set(LaunchActivity.class, "mInitialized", false);
        set(RegisterActivity.class, "publicKey", "");
        set(ChatActivity.class, "isOpen", false);
        set(Alarm.class, "instance", null);
        set(SocketLoginProxy.class, "mIsConnecting", false);
        set(IMCommonDaoMgr.class, "sInstance", null);
        set(IMUserDaoMgr.class, "sInstance", null);
        for (Class<?> single : new Class<?>[] {ModelManager.class, NewNotify.class, IMServiceManager.class,
                ConversationService.class, JobService.class, LogoutService.class, NotificationService.class,
                UserStateService.class, MessageNotifyDispose.class, PhoneStatusObserver.class, NotificationUtil.class,
                IMLocaltionService.class, UploadConfig.class}) {
            set(single, "instance", null);
        }
        Crouton.cancelAllCroutons();
        Constructor<User> user = User.class.getDeclaredConstructor();
        user.setAccessible(true);
        set(User.class, "intsance", user.newInstance());
    }

    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Puts an account into the login history of the common database with auto-login on, as a login saves it. */
    public static void saveAccount(String name, String password) {
        IMCommonDaoMgr.getInstance().init(RuntimeEnvironment.getApplication());
        UserInfo info = new UserInfo();
        info.setAccount(name);
        info.setPassword(password);
        info.setIndustryid("4");
        info.setIsautologin(true);
        new HttpLoginProxy(null, RuntimeEnvironment.getApplication()).saveHistoryUserInfo(info);
    }

    /** Launches the app as its user does, idles until the launch screen finishes, and returns the screen it opened. */
    public static Intent launch() throws Exception {
        return launch(null);
    }

    /** Launches the app with the intent's extras (a notification's), as launch() does. */
    public static Intent launch(Intent intent) throws Exception {
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        if (!idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return launch.isFinishing();
            }
        }, 15000)) {
            throw new AssertionError("the launch screen stays");
        }
        return shadowOf(launch).getNextStartedActivity();
    }

    /** Opens an account (password "secret") with a profile of that name, and logs it in as login(name, password). */
    public static Backend.Account login(Backend backend, String account, String name) throws Exception {
        Backend.Account opened = backend.addAccount(account, "secret");
        backend.addProfile(opened.userId).name = name;
        login(account, "secret");
        return opened;
    }

    /**
     * A fresh process in which the app has started and the user is signed in as a login leaves it (a session of the
     * backend for the uid), without the IM server; the user's screens open after it.
     */
    public static void signIn(Backend backend, long uid) throws Exception {
        freshProcess();
        backend.sessions.put("UID=" + uid, uid);
        App.isLive = true;
        SystemInitialiser.getInstance().initSystemParametersInMainProgress(RuntimeEnvironment.getApplication());
        User.getInstance().setUid(uid);
        User.getInstance().setPPU("PPU=\"UID=" + uid + "\"");
    }

    /** The device is at the position (the Baidu location stand-in's setting) and the app has located it (U2). */
    public static void locate(double lat, double lon) throws Exception {
        System.setProperty("baidu.location", lat + "," + lon);
        final LocationInfo[] located = new LocationInfo[1];
        IMLocaltionService.getInstance().init(RuntimeEnvironment.getApplication());
        IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
            public void onSuccess(LocationInfo info) {
                located[0] = info;
            }

            public void onFailure(int code) {
                throw new IllegalStateException("no location: " + code);
            }
        });
        if (!idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return located[0] != null;
            }
        }, 10000)) {
            throw new IllegalStateException("not located");
        }
    }

    /** Idles, then clicks the view under root that shows the text (an action sheet's button, a list row). */
    public static void clickText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    /** The showing action sheet: the latest showing dialog with a list (a busy indicator may show above it). */
    public static View sheet() {
        View sheet = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && hasList(root)) {
                sheet = root;
            }
        }
        return sheet;
    }

    private static boolean hasList(View view) {
        boolean found = view instanceof AdapterView;
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = hasList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    /** Idles until a list under root has a row that shows the text (an action sheet's, a picker's), and clicks that row. */
    public static void clickRow(final View root, final String text) throws Exception {
        final Object[] row = new Object[3];
        if (!idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rowWithText(root, text, row);
            }
        }, 10000)) {
            throw new AssertionError("no row shows " + text);
        }
        ((AdapterView<?>) row[0]).performItemClick((View) row[1], (Integer) row[2], 0);
    }

    private static boolean rowWithText(View view, String text, Object[] row) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null && view.isShown()) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, (ViewGroup) list);
                if (withText(item, text) != null) {
                    row[0] = list;
                    row[1] = item;
                    row[2] = i;
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (rowWithText(((ViewGroup) view).getChildAt(i), text, row)) {
                return true;
            }
        }
        return false;
    }

    /** The screen of the given class once it is the last one started (for a result), opened with its intent. */
    public static <T extends Activity> T open(Activity from, final Class<T> screen) throws Exception {
        final ShadowActivity shadow = shadowOf(from);
        if (!idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
                return next != null && next.intent.getComponent().getClassName().equals(screen.getName());
            }
        }, 10000)) {
            throw new AssertionError("no " + screen.getSimpleName() + " started");
        }
        return Robolectric.buildActivity(screen, shadow.peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it (with open). */
    public static void back(Activity finished, Activity to) {
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The text of the screen's text view of that id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the text view of that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether a view under root shows the text. */
    public static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page that the screen's web view was told to load, fetched from the stand-in with the headers it was given
     * (Robolectric's web view fetches nothing).
     */
    public static String page(Activity screen, int webView) throws Exception {
        WebView view = (WebView) screen.findViewById(webView);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
        for (Map.Entry<String, String> header : headers == null ? java.util.Collections.<String, String>emptyMap().entrySet()
                : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            body.write(chunk, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** Idles until a showing dialog has the view, and returns the dialog. */
    public static Dialog awaitDialogWith(final int viewId) throws Exception {
        if (!idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(viewId) != null;
            }
        }, 10000)) {
            throw new AssertionError("no dialog with view " + viewId);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Idles until a toast shows, and returns the text of the app's toast (its im_custom_toast_text). */
    public static String awaitToast() throws Exception {
        if (!idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }, 10000)) {
            throw new AssertionError("no toast");
        }
        return text(ShadowToast.getLatestToast().getView(), R.id.im_custom_toast_text);
    }

    /** Idles until the screen finishes (its work done, or its answer come). */
    public static void awaitFinished(final Activity screen) throws Exception {
        if (!idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        }, 10000)) {
            throw new AssertionError(screen.getClass().getSimpleName() + " stays open");
        }
    }

    /**
     * Logs an account of the backend in as the login screen does (passport, then the IM server), the app started as the
     * launch screen leaves it; the user's screens open after it.
     */
    public static void login(String name, String password) throws Exception {
        startLogin(name, password);
        if (!idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return User.getInstance().isOnline();
            }
        }, 10000)) {
            throw new IllegalStateException("login of " + name + " failed");
        }
    }

    /** Starts the login of an account as the login screen does, the app started as the launch screen leaves it. */
    public static void startLogin(String name, String password) {
        App.isLive = true;
        SystemInitialiser.getInstance().initSystemParametersInMainProgress(RuntimeEnvironment.getApplication());
        new HttpLoginProxy(null, RuntimeEnvironment.getApplication()).startLogin(name, password, SpecialProxyFactory.INDUSTRY_JOB);
    }

    /** Drags the list up from its end and lets go, as a finger asks for the next page. */
    public static void pullUp(PullToRefreshListView list) {
        int bottom = list.getHeight() - 1;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, bottom, 0));
        for (int y = bottom; y >= 0; y -= bottom / 8) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + bottom - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + bottom, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /** Idles the main looper, with short sleeps for the answers of the stand-ins, until the condition holds. */
    public static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Puts one picture into the device's media store (Robolectric's), as the gallery shows it. */
    public static void gallery(byte[] jpeg) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
        out.write(jpeg);
        out.close();
    }
}

/*
 * Drives SDK login as a state machine. login advances from engine start to manager creation to
 * authentication, and each step either runs at once or resumes from an SDK callback. Callers are
 * queued in listeners, and each queued callback is notified once the in-flight attempt ends. State
 * lives in state, guarded by lock, while the started engine, manager and its services are kept on
 * the shared EngineHolder. logout rolls the state back and clears the account. Auth and statistics
 * events from the SDK are handled by listeners, and statistics go on to AppMonitor.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMAuthListener;
import com.alibaba.android.ark.AIMAuthService;
import com.alibaba.android.ark.AIMConnectionStatus;
import com.alibaba.android.ark.AIMConnectionType;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMEngineStartListener;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMLogHandler;
import com.alibaba.android.ark.AIMLogoutListener;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMMediaHost;
import com.alibaba.android.ark.AIMSettingService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.ark.AIMUtListener;
import com.alibaba.android.ark.AIMUtService;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImAuthHandler {

    final static String TAG = "IMAuthHandler";

    /**
     * Supplies the app key, device id and server addresses read by initEngine; when null, every
     * login fails with -3 in initEngine.
     */
    public final TokenInfo config;
    /**
     * Shared holder for the engine, manager and its services, filled in by initEngine and
     * bindManager.
     */
    public final EngineHolder session;

    public ImAuthHandler(EngineHolder session, TokenInfo config) {
        this.session = session;
        this.config = config;
    }

    /**
     * Monitor guarding state and each transition; Java monitors are reentrant, so setState can
     * lock it again from code that already holds it.
     */
    public final byte[] lock = new byte[0];

    /**
     * Callbacks waiting on the current login attempt; notifyLoginFailure and onLoginSuccess notify
     * each entry and then empty the list, and a callback added twice is notified twice.
     */
    public final CopyOnWriteArrayList<LoginCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Starts at NOT_INIT and is changed in this class only through setState.
     */
    public LoginState state = LoginState.NOT_INIT;

    /**
     * The normal path follows the declared order: engine start (INIT_ING, INIT_ED), manager
     * creation (MANAGER_CREATING, MANAGER_CREATED), authentication (LOGIN_ING, LOGIN_ED). Failures
     * and logout fall back to INIT_ED, or to NOT_INIT when the engine must be started again.
     */
    @SuppressWarnings("unused")
    public enum LoginState {
        NOT_INIT,
        INIT_ING,
        INIT_ED,
        MANAGER_CREATING,
        MANAGER_CREATED,
        LOGIN_ING,
        LOGIN_ED
    }

    /**
     * Each if tests the state left by the step before it, so one call runs as far as the
     * synchronous steps allow. From INIT_ED with an existing manager, createIMManager ends in
     * startLogin and leaves LOGIN_ING, so the MANAGER_CREATED check does not log in a second time.
     * From NOT_INIT, initEngine leaves INIT_ING and the flow continues in engineStartListener; in
     * INIT_ING, MANAGER_CREATING or LOGIN_ING the callback is only queued.
     */
    public synchronized void login(String uid, LoginCallback callback) {
        synchronized (lock) {
            // Already authenticated: answer at once, without queueing and without touching the
            // stored uid.
            if (state == LoginState.LOGIN_ED) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }

            // Stored before any step because the callbacks later read it through
            // ImAccount.getAimUserId; a second call during an in-flight attempt replaces it.
            ImAccount.setUid(uid);

            if (null != callback) {
                listeners.add(callback);
            }

            if (state == LoginState.NOT_INIT) {
                initEngine();
            }

            if (state == LoginState.INIT_ED) {
                createIMManager(ImAccount.getAimUserId());
            }

            if (state == LoginState.MANAGER_CREATED) {
                startLogin();
            }
        }
    }

    /**
     * Leaves state unchanged, and each caller sets the state it falls back to. It clears the
     * stored account, so a retry needs a new login call with the uid.
     */
    public final void notifyLoginFailure(int code, String message) {
        Logger3.info(TAG, "login fail: " + code + "/" + message);

        // Clear
        ImAccount.clear();

        if (!listeners.isEmpty()) {
            for (LoginCallback item : listeners) {
                if (item != null) {
                    item.onFailure(new EngineError(code, message));
                }
            }
        }

        // Emptied so that a later attempt does not notify these callbacks again.
        listeners.clear();
    }

    /**
     * Called with state already set to LOGIN_ED, so a login call made after this returns success
     * at once.
     */
    public final void onLoginSuccess() {
        Logger3.info(TAG, "login success.");

        if (!listeners.isEmpty()) {
            for (LoginCallback item : listeners) {
                if (item != null) {
                    item.onSuccess();
                }
            }
        }
        listeners.clear();
    }

    /**
     * Runs only from NOT_INIT. Both error exits leave state at NOT_INIT, so the next login
     * retries. On the normal path it returns right after Start, and the flow continues in
     * engineStartListener.
     */
    public final void initEngine() {
        if (config == null) {
            notifyLoginFailure(-3, "you are not initialize.");
            return;
        }

        // Created once and kept on the session; after a start failure or a logout to NOT_INIT, the
        // same engine is configured and started again.
        if (session.engine == null) {
            session.engine = AIMEngine.CreateAIMEngine();
        }
        AIMSettingService settingService = session.engine.GetSettingService();
        if (settingService != null) {
            settingService.SetDataPath(ImPaths.getDataPath());
            settingService.SetAppKey(config.appKey);

            // App name and version come from the environment config keys sdRoot and versionName.
            settingService.SetAppName(ServiceLocator.get(EnvironmentService.class).getConfigSource().getConfig().getString("sdRoot"));
            settingService.SetAppVersion(ServiceLocator.get(EnvironmentService.class).getConfigSource().getConfig().getString("versionName"));
            settingService.SetDeviceId(config.deviceId);
            settingService.SetDeviceName(Build.MODEL);
            settingService.SetDeviceType(Build.MANUFACTURER);
            settingService.SetOSName("Android");
            settingService.SetOSVersion(String.valueOf(Build.VERSION.SDK_INT));

            String language = Locale.getDefault().getLanguage();
            settingService.SetDeviceLocale(language);

            settingService.SetTimeZone(getTimeZoneId());
            settingService.SetAuthTokenCallback(new AuthTokenProvider(config));
            settingService.SetLonglinkServerAddress(config.longlinkServerAddress);
            ArrayList<AIMMediaHost> aimMediaHosts = new ArrayList<>();
            aimMediaHosts.add(new AIMMediaHost(null, config.mediaHost));
            settingService.SetMediaHost(aimMediaHosts);
            settingService.SetFileUploadServerAddress(config.fileUploadServerAddress);
            settingService.SetLongLinkConnectionType(AIMConnectionType.CONNECTION_TYPE_BIFROST);

            // Maps SDK log levels to the app logger: 1 info, 2 error, 3 warn, 4 debug, and any
            // other value verbose.
            AIMEngine.SetLogHandler(0, new AIMLogHandler() {
                @Override
                public void OnLog(int level, String text) {
                    switch (level) {
                        case 1:
                            Logger3.info("AIM_SDK", text);
                            break;
                        case 2:
                            Logger3.error("AIM_SDK", text);
                            break;
                        case 3:
                            Logger3.warn("AIM_SDK", text);
                            break;
                        case 4:
                            Logger3.debug("AIM_SDK", text);
                            break;
                        default:
                            Logger3.verbose("AIM_SDK", text);
                            break;
                    }
                }
            });

            // Set before Start so that engineStartListener.onSuccess finds INIT_ING even if Start
            // reports back before it returns.
            setState(LoginState.INIT_ING);

            session.engine.Start(engineStartListener);

        } else {
            notifyLoginFailure(-1, "initEngine fail, SettingService is null.");
        }
    }

    /**
     * Removing before adding keeps a single registration of utListener when the same manager is
     * bound again.
     */
    public final void bindUtListener(AIMManager aimManager) {
        if(aimManager == null) {
            return;
        }

        AIMUtService utService = aimManager.GetUtService();
        if (utService != null) {
            utService.RemoveListener(utListener);
            utService.AddListener(utListener);
        }
    }

    /**
     * Falls back to Asia/Shanghai when there is no default zone or its ID is empty.
     */
    public final String getTimeZoneId() {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        String timezone = defaultTimeZone == null ? "" : defaultTimeZone.getID();
        if (TextUtils.isEmpty(timezone)) {
            timezone = "Asia/Shanghai";
        }
        return timezone;
    }

    /**
     * onSuccess moves on only from INIT_ING. In any other state it fails the queued callbacks but
     * still records INIT_ED, because the engine did start; for example, a logout during INIT_ING
     * sets NOT_INIT, and the late success then lands here. onFailure returns to NOT_INIT, so the
     * next login runs initEngine again.
     */
    public AIMEngineStartListener engineStartListener = new AIMEngineStartListener() {
        @Override
        public void onSuccess() {
            synchronized (lock) {
                if (state == LoginState.INIT_ING) {
                    setState(LoginState.INIT_ED);
                    createIMManager(ImAccount.getAimUserId());
                } else {
                    notifyLoginFailure(-3, "login fail, engine success, illegal current Status: " + state);
                    setState(LoginState.INIT_ED);
                }
            }
        }

        @Override
        public void onFailure(AIMError aimError) {
            synchronized (lock) {
                setState(LoginState.NOT_INIT);
                notifyLoginFailure(aimError.code, "login fail, init engine error: " + aimError.toString());
            }
            Logger3.error(TAG, "init engine error: " + aimError.toString());
        }
    };

    /**
     * A null user id (no uid stored) fails the queued callbacks and leaves state as it was.
     * MANAGER_CREATING is set before the engine is asked, so managerCreateListener can tell
     * whether a logout came while creation was pending. A manager the engine already holds for
     * this user is bound at once; otherwise creation continues asynchronously.
     */
    public final void createIMManager(AIMUserId aimUserId) {
        if (aimUserId == null) {
            notifyLoginFailure(-3, "createIMManager fail, user id is null.");
            return;
        }

        setState(LoginState.MANAGER_CREATING);
        AIMManager aimManager =  session.engine.GetIMManager(aimUserId);
        if (aimManager != null) {
            bindManager(aimManager);
        } else {
            session.engine.CreateIMManager(aimUserId, null, managerCreateListener);
        }
    }

    /**
     * onFailure and an out-of-state onSuccess both fall back to INIT_ED and keep the started
     * engine, so the next login retries only manager creation. A success that arrives after logout
     * has moved state away from MANAGER_CREATING is not bound.
     */
    public AIMManagerCreateListener managerCreateListener = new AIMManagerCreateListener() {
        @Override
        public void onSuccess(AIMManager aimManager) {
            synchronized (lock) {
                if (state == LoginState.MANAGER_CREATING) {
                    bindManager(aimManager);
                } else {
                    notifyLoginFailure(-3, "login fail, manager create success, illegal status: " + state);
                    setState(LoginState.INIT_ED);
                }
            }
        }

        @Override
        public void onFailure(AIMError aimError) {
            synchronized (lock) {
                notifyLoginFailure(aimError.code, "create im manager error: " + aimError.toString());
                setState(LoginState.INIT_ED);
            }
            Logger3.error(TAG, "create im manager error: " + aimError.toString());
        }
    };

    /**
     * Caches the manager and its services on the shared session and records MANAGER_CREATED before
     * announcing it. It then registers statistics forwarding and goes straight into startLogin.
     */
    public final void bindManager(AIMManager aimManager) {
        session.manager = aimManager;
        session.convService = session.manager.GetConvService();
        session.groupService = session.manager.GetGroupService();
        session.msgService = session.manager.GetMsgService();
        session.mediaService = session.manager.GetMediaService();

        setState(LoginState.MANAGER_CREATED);
        ImEventNotifier.getInstance().onManagerCreated();
        bindUtListener(aimManager);

        startLogin();

        Logger3.info(TAG, "imManagerCreated() aimManager:" + aimManager + ",aimManager.GetConvService():"
                + aimManager.GetConvService() + ",aimManager.GetGroupService():" + aimManager.GetGroupService()
                + ",aimManager.GetMsgService():" + aimManager.GetMsgService() + ",aimManager.GetMediaService():"
                + aimManager.GetMediaService());
    }

    /**
     * LOGIN_ING is set before Login so that authListener accepts a later CS_AUTHED status.
     * Removing before adding keeps one registration of authListener when login runs again on the
     * same manager. session.manager must already be set, which bindManager does first.
     */
    public final void startLogin() {
        setState(LoginState.LOGIN_ING);
        AIMAuthService authService = session.manager.GetAuthService();
        authService.RemoveListener(authListener);
        authService.AddListener(authListener);
        authService.Login();
    }

    public final void setState(LoginState newStatus) {
        synchronized (this.lock) {
            this.state = newStatus;
        }
    }

    /**
     * The default branch covers NOT_INIT, INIT_ING and INIT_ED and calls callback directly, so
     * callback must not be null there.
     */
    public synchronized void logout(final LoginCallback callback) {
        synchronized (lock) {
            switch (state) {
                // Pending logins fail and state drops to INIT_ED while the engine stays started.
                // The manager reference is dropped at once. The caller's result comes through
                // LogoutListener, at once while the manager is still being created.
                case MANAGER_CREATING:
                case MANAGER_CREATED:
                case LOGIN_ING:
                case LOGIN_ED: {
                    notifyLoginFailure(-3, "you are signing out.");
                    setState(LoginState.INIT_ED);
                    ImAccount.clear();

                    LogoutListener logoutListener = new LogoutListener(callback);

                    if (session.manager != null) {
                        session.manager.GetAuthService().Logout(logoutListener);
                    } else {
                        logoutListener.OnSuccess();
                    }
                    session.manager = null;
                    break;
                }
                default: {
                    // No stored uid means no login was requested or it was already cleared, so
                    // only the caller gets -3.
                    if (TextUtils.isEmpty(ImAccount.getUid())) {
                        String message = String.format("%s, you are not login.", "logout fail");
                        callback.onFailure(new EngineError(-3, "you are not login."));
                        Logger3.error(TAG, message);
                    } else {
                        // A login was requested but no manager exists yet. Queued callbacks fail
                        // and state goes to NOT_INIT, so a later login runs initEngine again even
                        // if the engine had already started.
                        notifyLoginFailure(-3, "you are signing out.");
                        setState(LoginState.NOT_INIT);
                        ImAccount.clear();
                        callback.onSuccess();
                    }
                }
            }
        }
    }

    /**
     * Holds the caller's callback weakly, so if nothing else references it the result is silently
     * dropped. OnSuccess moves state to INIT_ED; OnFailure leaves state as it is, and logout has
     * already set INIT_ED.
     */
    public class LogoutListener extends AIMLogoutListener {

        public WeakReference<LoginCallback> callback;
        public LogoutListener(LoginCallback callback) {
            this.callback = new WeakReference<>(callback);
        }

        @Override
        public void OnSuccess() {
            synchronized (lock) {
                setState(LoginState.INIT_ED);
                LoginCallback tmpCallback = callback.get();
                if (null != tmpCallback) {
                    tmpCallback.onSuccess();
                }
            }
            Logger3.info(TAG, "login success, uid is " + ImAccount.getUid());
        }

        @Override
        public void OnFailure(AIMError error) {
            synchronized (lock) {
                LoginCallback tmpCallback = callback.get();
                if (null != tmpCallback) {
                    tmpCallback.onFailure(new EngineError(error));
                }
            }
            Logger3.error(TAG, "login fail, uid is " + ImAccount.getUid());
        }
    }

    /**
     * Receives auth events from the manager's auth service after registration in startLogin.
     */
    public AIMAuthListener authListener = new AIMAuthListener() {
        @Override
        public void OnConnectionStatusChanged(AIMConnectionStatus aimConnectionStatus) {
            synchronized (lock) {
                Logger3.info(TAG, "OnConnectionStatusChanged: " + aimConnectionStatus.getValue());

                switch (aimConnectionStatus) {
                    // CS_AUTHED completes a pending login. When state is already LOGIN_ED it is a
                    // repeat and is ignored. In any other state the queued callbacks fail, but
                    // state is left unchanged.
                    case CS_AUTHED:
                        if (state == LoginState.LOGIN_ING) {
                            setState(LoginState.LOGIN_ED);
                            onLoginSuccess();
                        } else if (state != LoginState.LOGIN_ED) {
                            notifyLoginFailure(-3, "OnConnectionStatusChanged：auth-ed, but in error status: " + state);
                        }
                        break;
                    default:
                        break;
                }

                // Every status, not only CS_AUTHED, is forwarded after conversion by its numeric
                // value.
                ImEventNotifier.getInstance().onConnectionStatusChanged(ImConnectionStatus.fromValue(aimConnectionStatus.getValue()));
            }
        }

        @Override
        public void OnKickout(String reason) {
            Logger3.info(TAG, "OnKickout: " + reason);

            synchronized (lock) {
                // A kickout once the engine has started drops back to INIT_ED and keeps the
                // engine; before that, state is left alone. session.manager is not cleared here.
                if (state != LoginState.NOT_INIT && state != LoginState.INIT_ING) {
                    setState(LoginState.INIT_ED);
                }
            }

            ImEventNotifier.getInstance().onKickout(reason == null ? "" : reason);
        }

        @Override
        public void OnGetAuthCodeFailed(int code, String message) {
            synchronized (lock) {
                // Besides failing the queued callbacks, this handler reports a separate -52 error
                // to event listeners, so the event is seen even when no login is pending.
                notifyLoginFailure(code, "OnGetAuthCodeFailed:" + message);
                setState(LoginState.INIT_ED);
            }

            ImEventNotifier.getInstance().onError(new EngineError(-52, "OnGetAuthCodeFailed : " + code + "/" + message));

            Logger3.error(TAG, "OnGetAuthCodeFailed: " + code + "/" + message);
        }

        @Override
        public void OnDeviceStatus(int authNum, int kickNum, int sessionNum, long deviceRole) {
            Logger3.info(TAG, "OnDeviceStatus: " + authNum + "/" + kickNum  + "/" + sessionNum + "/" + deviceRole);
        }

        @Override
        public void OnMainServerCookieRefresh(String mainServerCookie) {
            Logger3.verbose(TAG, "OnMainServerCookieRefresh: " + mainServerCookie);
        }
    };

    /**
     * Forwards SDK statistics to AppMonitor. Register declares a monitor point's measures and
     * dimensions, and the report callbacks commit stat, counter, success and failure values for
     * that point.
     */
    public AIMUtListener utListener = new AIMUtListener() {
        @Override
        public void OnStatRegister(String module, String monitorPoint,
                                   ArrayList<String> dimesions, ArrayList<String> measures) {
            MeasureSet measureSet = MeasureSet.create();
            // A null or empty list registers an empty set.
            if (null != measures && !measures.isEmpty()) {
                for (String measure : measures) {
                    measureSet.addMeasure(measure);
                }
            }

            DimensionSet dimensionSet = DimensionSet.create();
            if (null != dimesions && !dimesions.isEmpty()) {
                for (String dimension : dimesions) {
                    dimensionSet.addDimension(dimension);
                }
            }

            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
        }

        @Override
        public void OnStatReport(String module, String monitorPoint,
                                 HashMap<String, String> dimensions, HashMap<String, Double> measures) {
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            if (measures != null && !measures.isEmpty()) {

                for (Map.Entry<String, Double> entry : measures.entrySet()) {
                    measureValueSet.setValue(entry.getKey(), entry.getValue().doubleValue());
                }
            }

            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            // Null dimensions commit an empty dimension set.
            if (dimensions != null) {
                dimensionValueSet.setMap(dimensions);
            }

            AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
        }

        @Override
        public void OnCountReport(String module, String monitorPoint,
                                  double value, HashMap<String, String> dimensions) {
            AppMonitor.Counter.commit(module, monitorPoint, ImMaps.toArg(dimensions), value);
        }

        @Override
        public void OnSuccessReport(String module, String monitorPoint,
                                    HashMap<String, String> dimensions) {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint, ImMaps.toArg(dimensions));
        }

        @Override
        public void OnFailReport(String module, String monitorPoint,
                                 int errorCode, String errorMsg, HashMap<String, String> dimensions) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, ImMaps.toArg(dimensions),
                    String.valueOf(errorCode), errorMsg);
        }
    };

    static {
        // Native libraries load once, when the class is initialized and before any instance can
        // start the engine. A missing library makes class initialization fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("sqlite3");
        System.loadLibrary("GaeaLwp");
        System.loadLibrary("GaeaLwpOverBifrost");
        System.loadLibrary("aim");
    }
}

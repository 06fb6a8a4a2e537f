/*
 * Routes the process's http URL connections through combined requests. The constructor saves the
 * platform's http handler and installs a factory whose handler checks each opened URL against the
 * rules held in per-type sessions. A matching URL gets an InterceptedConnection, and any other URL
 * gets a connection from the saved handler. Sessions are created, filled while idle, and then
 * loaded: the first caller runs one shared CombineConnection while later callers wait for
 * STATE_DONE, after which each takes its own part of the result. Repeated failures turn
 * interception off, either for the whole API or for one session.
 */
package com.weltetia.common.utils.cache;

import com.weltetia.common.config.ConfigHelper;
import com.weltetia.common.utils.AppUtils;
import com.weltetia.common.utils.Callbacks;
import com.weltetia.common.utils.DebugLog;
import com.weltetia.common.utils.FeatureSwitch;
import com.weltetia.common.utils.http.adapter.AccessPolicy;
import com.weltetia.common.utils.http.protocol.Headers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CombineApi {
    /**
     * Sessions keyed by combine type; the stream handler and loading connections read this map
     * from several threads, hence the concurrent map.
     */
    private ConcurrentHashMap<String, CombineSession> sessions = new ConcurrentHashMap<String, CombineSession>();
    /**
     * Read by isEnabled together with accessLevel; nothing here sets it to true.
     */
    private boolean disabled = false;
    /**
     * True when the previous session load ended with a retryable error; a second such error in a
     * row turns the API off.
     */
    private boolean hadError = false;
    /**
     * The platform's own http handler, captured in the constructor and used for every connection
     * that no rule claims.
     */
    private URLStreamHandler httpHandler;

    /**
     * Only ALLOW enables the API; the constructor, setAccessLevel and handleError can lower it.
     */
    AccessPolicy.AccessLevel accessLevel = AccessPolicy.AccessLevel.ALLOW;

    private static CombineApi instance;

    private static final String TAG = "JDCombineSetting";

    private static final String FUNCTION_ID_PREFIX = "functionId=";

    /**
     * Session lifecycle: IDLE accepts new requests and lets a load start, RUNNING means one caller
     * is fetching, and DONE releases the waiting callers.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Consumed drops each request after its response has been handed out; Cached keeps it for
     * later matches until it expires.
     */
    public static enum CacheMode {Consumed, Cached}

    ;

    CombineApi() {
        // The feature runs only when both the stored preference, which defaults to true, and the
        // feature switch allow it.
        boolean enabled = AppUtils.getSharedPreferences().getBoolean("optCombineAPI", true)
                && FeatureSwitch.isCombineApiEnabled();
        // This only disables the API in memory; the preference is not rewritten.
        if (enabled == false)
            accessLevel = AccessPolicy.AccessLevel.DENY_SESSION;
        else {
            try {
                URL.setURLStreamHandlerFactory(null);
                // Creating an http URL makes URL resolve its default http handler and store it in
                // the private streamHandlers table, so it can be read back by reflection before
                // the custom factory takes over.
                new URL("http://localhost");
                Field streamHandlersField = URL.class.getDeclaredField("streamHandlers");
                streamHandlersField.setAccessible(true);
                Hashtable<?, ?> streamHandlers = (Hashtable<?, ?>) streamHandlersField.get(null);
                // The custom factory is installed only when the default handler was found, so
                // openDefaultConnection always has a handler to delegate to.
                if (streamHandlers.containsKey("http")) {
                    httpHandler = (URLStreamHandler) streamHandlers.get("http");
                    URL.setURLStreamHandlerFactory(new CombineStreamHandlerFactory());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reflection failure disables the API beyond this run, because setAccessLevel
                // also stores false in the preference.
                setAccessLevel(AccessPolicy.AccessLevel.DENY_ALL);
            }
        }
    }

    /**
     * Lazily created; the unsynchronized null check is backed by a second check inside the
     * synchronized initInstance.
     */
    public static CombineApi getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    public static URL getWrapperUrl() {
        URL wrapperUrl = null;
        try {
            wrapperUrl = new URL("http://" + ConfigHelper.getValue("host") + "/wrapper.do");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return wrapperUrl;
    }

    /***
     * 初始化CombineApi实例。线程同步
     */
    private static synchronized void initInstance() {
        if (instance == null) {
            instance = new CombineApi();
        }
    }

    /***
     * 调用接口，创建CombineSession实例
     *
     * @param combineType 聚合类型, 例如：初始化聚合传递参数(如:initCombineType)，输入的这个参数为这个参数独有的值
     * @param url         目标Url:一般传递CombineApi.getWrapperUrl()即可, 为wrapper.do的全路径
     */
    public CombineSession createSession(String combineType, URL url) {
        // A ttl of -1 means sessions made here never expire by duration.
        return createSessionWithTtl(combineType, url, -1);
    }

    /***
     * 创建CombineSession实例，maxAge为有效期（秒），小于等于0时不按时长过期
     */
    public CombineSession createSessionWithTtl(String combineType, URL url, long maxAge) {
        CombineSession session = null;
        // Returns null when the API is off, so callers must check the result.
        if (!isEnabled()) {
            return session;
        }
        session = new CombineSession();
        session.key = combineType;
        session.state = STATE_IDLE;
        session.url = url;
        // Converts seconds to milliseconds: 300 becomes 300000, while -1 becomes -1000 and stays
        // in the range that isExpired treats as no limit.
        session.maxAge = maxAge * 1000;
        // Replaces any earlier session of the same type, and its requests are dropped with it.
        sessions.put(combineType, session);
        return session;
    }

    /***
     * 获取combineType对应的CombineSession，不存在时返回null
     *
     * @param combineType 聚合类型
     */
    public CombineSession getSession(String combineType) {
        return sessions.containsKey(combineType) ? sessions.get(combineType) : null;
    }

    /***
     * 按functionId新增请求，请求地址与请求体由RequestBuilder生成
     *
     * @param combineType     同上
     * @param requestId       当前请求在聚合中的键值
     * @param functionId      服务端接口的functionId
     * @param useCombineCache 为true时使用CachedCombineRequest
     */
    public void addFunctionById(String combineType, String requestId,
                                String functionId, boolean useCombineCache) throws MalformedURLException {
        if (!isEnabled() || isBlank(combineType) || isBlank(requestId)
                || isBlank(functionId)) {
            return;
        }
        // The builder signs the body and sets the URL; the pattern functionId=<id> is the keyword
        // the rule looks for.
        RequestBuilder builder = new RequestBuilder(functionId);
        String pattern = FUNCTION_ID_PREFIX + functionId;
        addRequest(combineType, requestId, pattern, builder.buildUrl(), builder.buildBodyString(), useCombineCache);
    }

    /***
     * 按请求对象新增请求，请求地址与请求体由RequestBuilder生成
     *
     * @param combineType   同上
     * @param requestId     同上
     * @param request 包含请求的基本信息
     */
    public void addFunction(String combineType, String requestId, Callbacks.LbsRequest request, boolean useCombineCache) {
        if (!isEnabled() || isBlank(combineType) || isBlank(requestId)
                || isBlank(request.getFunctionId())) {
            return;
        }
        RequestBuilder builder = new RequestBuilder(request);
        String pattern = FUNCTION_ID_PREFIX + request.getFunctionId();
        try {
            addRequest(combineType, requestId, pattern, builder.buildUrl(), builder.buildBodyString(), useCombineCache);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /***
     * 在combineType对应的CombineSession中新增请求，仅在该聚合尚未发起时生效
     *
     * @param combineType   同上
     * @param requestId     同上
     * @param keyWord       在请求体中需要有的标识性内容
     * @param wrapperUrl    请求路径
     * @param requestString 请求体字符串
     */
    public void addRequest(String combineType,
                           String requestId, String keyWord, String wrapperUrl, String requestString, boolean useCombineCache) throws MalformedURLException {
        if (!isEnabled() || isBlank(combineType) || isBlank(requestId)
                || isBlank(keyWord) || isBlank(requestString)) {
            return;
        }
        // Requests are accepted only into an existing idle session; once a load has started,
        // additions are ignored, and a repeated requestId replaces the earlier rule.
        if (sessions.containsKey(combineType)) {
            CombineSession session = sessions.get(combineType);
            if (session.state == STATE_IDLE) {
                CombineRule request = null;
                // Cached rules add an exact body match on top of the URL match.
                if (!useCombineCache) {
                    request = new CombineRule(session, requestId, keyWord, wrapperUrl, requestString);
                } else {
                    request = new CachedCombineRequest(session, requestId, keyWord, wrapperUrl, requestString);
                }
                session.requests.put(requestId, request);
            }
        }
    }

    /***
     * 从combineType对应的聚合中移除requestId对应的请求
     *
     * @param combineType 同上
     * @param requestId   同上
     */
    public void removeRequest(String combineType,
                              String requestId) {
        if (!isEnabled() || isBlank(combineType) || isBlank(requestId)) {
            return;
        }
        if (sessions.containsKey(combineType)) {
            sessions.get(combineType).requests.remove(requestId);
        }
    }

    public void removeSession(String combineType) {
        sessions.remove(combineType);
    }

    public void clearSessions() {
        sessions.clear();
    }

    /**
     * Any level other than ALLOW also writes optCombineAPI=false, so the next construction starts
     * disabled.
     */
    void setAccessLevel(AccessPolicy.AccessLevel l) {
        accessLevel = l;
        if (l != AccessPolicy.AccessLevel.ALLOW) {
            try {
                AppUtils.getSharedPreferences().edit().putBoolean("optCombineAPI", false).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first rule in any session that matches the connection, or null; when several
     * match, the winner depends on map iteration order.
     */
    CombineRule findRequest(InterceptedConnection connection) {
        CombineRule request = null;
        for (CombineSession session : sessions.values()) {
            Map<String, CombineRule> requests = session.requests;
            for (CombineRule r : requests.values()) {
                if (r.matches(connection)) {
                    request = r;
                    break;
                }
            }
            if (request != null) {
                break;
            }
        }
        return request;
    }

    InterceptedConnection newConnection(URL url, Proxy proxy) {
        return new InterceptedConnection(this, url, proxy);
    }

    // 通过系统原有的http处理器打开连接
    static HttpURLConnection openDefaultConnection(URL url, Proxy proxy) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        HttpURLConnection ret = null;
        // Uses the handler saved by the constructor, because the factory-installed handler would
        // route the URL back into interception.
        URLStreamHandler handler = CombineApi.getInstance().httpHandler;
        Class<?> handlerClass = handler.getClass();

        Method method = null;
        Object[] params = null;

        if (proxy != null) {
            // openConnection is protected on URLStreamHandler, so it is looked up on the handler's
            // class and made accessible; the overload that takes a proxy is used only when a proxy
            // is given.
            method = handlerClass.getDeclaredMethod("openConnection", URL.class, Proxy.class);
            params = new Object[]{url, proxy};
        } else {
            method = handlerClass.getDeclaredMethod("openConnection", URL.class);
            params = new Object[]{url};
        }
        method.setAccessible(true);
        // Reflection and invocation failures propagate to the caller, which wraps them in an
        // IOException.
        ret = (HttpURLConnection) method.invoke(handler, params);
        return ret;
    }

    private boolean isEnabled() {
        return !disabled && accessLevel == AccessPolicy.AccessLevel.ALLOW;
    }

    /**
     * Only retryable errors count. Two in a row set DENY_SESSION in memory, while a success or a
     * non-retryable error clears the streak; for example retryable then retryable disables the
     * API, but retryable, success, retryable does not.
     */
    private void handleError(CombineException error) {
        boolean currError = error != null && error.retryable;
        if (currError && hadError) {
            accessLevel = AccessPolicy.AccessLevel.DENY_SESSION;
        }
        hadError = currError;
    }

    private boolean isBlank(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The IOException thrown to loading callers; its retryable flag feeds the API-level error
     * streak.
     */
    public static final class CombineException extends IOException {
        private final boolean retryable;

        CombineException(String msg, Throwable cause, boolean retryable) {
            super("JD: " + msg);
            initCause(cause);
            this.retryable = retryable;
        }
    }

    /**
     * One combined fetch: the rules for the member requests, the shared connection that fetches
     * them, and per-request response data keyed by request id.
     */
    public class CombineSession {
        private String key;
        private String name;
        private CombineConnection connection;
        private Headers headers; //用于存储聚合请求原始fetch, 以备复用
        /**
         * Per-request strings keyed by request id, filled through putParam and putHeader and
         * handed to each caller in load; isExpired also parses the params entry as header text.
         */
        private ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
        private ConcurrentHashMap<String, String> headerValues = new ConcurrentHashMap<String, String>();
        private ConcurrentHashMap<String, CombineRule> requests = new ConcurrentHashMap<String, CombineRule>();

        /**
         * Milliseconds; any value of 0 or below turns off duration expiry. fetchTime stays -1
         * until a load's fetch returns normally.
         */
        private long maxAge = -1;
        private long fetchTime = -1;
        URL url;

        /**
         * Guards state transitions; waiting for completion uses the session's own monitor instead.
         */
        private byte[] lock = new byte[0];
        int state;
        private CacheMode mode = CacheMode.Consumed;

        private boolean hasError = false;

        public void setName(String n) {
            name = n;
        }

        String getName() {
            return name;
        }

        Map<String, CombineRule> getRequests() {
            return requests;
        }

        void putParam(String key, String value) {
            params.put(key, value);
        }

        void putHeader(String key, String value) {
            headerValues.put(key, value);
        }

        void setHeaders(Headers hds) {
            headers = hds;
        }

        CombineConnection getConnection() {
            return connection;
        }

        int getRequestCount() {
            return requests.size();
        }

        public void setMode(CacheMode mode) {
            this.mode = mode;
        }

        /**
         * Clears the collected response data but keeps the rules, so the session can be fetched
         * again.
         */
        void reset() {
            headers = null;
            params.clear();
            headerValues.clear();
        }

        CombineException getError() {
            return connection != null ? connection.getFailure() : null;
        }

        /**
         * Here connection is the caller's InterceptedConnection, while this.connection is the
         * shared CombineConnection.
         */
        public void load(InterceptedConnection connection) throws IOException {
            boolean shouldLoad = false;
            synchronized (lock) {
                // A finished load that ended with an error goes back to IDLE, so this caller
                // retries the fetch.
                if (STATE_DONE == state) {
                    CombineException error = getError();
                    if (error != null) {
                        state = STATE_IDLE;
                    }
                }
                // Only the caller that moves the state from IDLE to RUNNING under the lock runs
                // the fetch; every other caller goes straight to waiting.
                if (state == STATE_IDLE) {
                    shouldLoad = true;
                    state = STATE_RUNNING;
                }
            }
            if (shouldLoad) {
                this.connection = new CombineConnection(connection.getURL(), connection.getProxy(), this);
                try {
                    this.connection.execute(connection);
                } finally {
                    // Both error streaks are updated even when execute throws, while fetchTime
                    // below is set only after a normal return.
                    CombineException error = getError();
                    CombineApi.this.handleError(error);
                    handleError(error);
                }
                fetchTime = System.currentTimeMillis();
            }
            // This method never sets STATE_DONE itself, so the wait ends only once the state
            // becomes DONE and this session's monitor is notified.
            try {
                synchronized (this) {
                    while (state != STATE_DONE) {
                        this.wait();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag before reporting the interruption as an IOException.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
            // An error from the shared fetch is thrown to every caller that waited on it.
            CombineException e = getError();
            if (e != null)
                throw e;
            // The cached body of the caller's connection serves as the request id that selects its
            // part of the result.
            String reqId = connection.getCachedBody();
            connection.cacheResponse(headers, params.get(reqId), headerValues.get(reqId));

            // In Consumed mode, or after an unsuccessful response, the request's rule and data are
            // dropped so later matching URLs get default connections; once no rules remain, the
            // whole session leaves the map.
            if (mode == CacheMode.Consumed || !connection.isSuccessful()) {
                reqId = connection.getCachedBody();
                requests.remove(reqId);
                headerValues.remove(reqId);
                params.remove(reqId);
            }
            if (requests.isEmpty())
                sessions.remove(key);
        }

        /**
         * Counts any error: two failed loads in a row remove the session, and a success resets the
         * count.
         */
        private void handleError(CombineException error) {
            boolean currError = error != null;
            if (currError && hasError) {
                CombineApi.this.removeSession(key);
            }
            hasError = currError;
        }

        /**
         * An atomic check-and-set of state under the same lock that load uses.
         */
        boolean compareAndSetState(int expect, int update) {
            synchronized (lock) {
                if (state != expect) {
                    return false;
                }
                state = update;
                return true;
            }
        }

        /**
         * Two independent checks. For duration, with maxAge 300000 and a fetch 301 seconds ago,
         * 301000 > 300000 gives expired; the header check runs only after a successful load.
         */
        private boolean isExpired(String reqId) {
            boolean expired = false;
            if (fetchTime > 0 && maxAge > 0 && System.currentTimeMillis() - fetchTime > maxAge) {
                expired = true;
            }
            boolean headerExpired = false;
            if (state == STATE_DONE && getError() == null) {
                // The request's params entry is parsed as header text on top of the session
                // headers.
                String body = params.get(reqId);

                Headers tmpHeaders = new Headers(headers);
                if (body.length() > 0) {
                    tmpHeaders.parseHeaders(body);
                }
                String expiresStr = tmpHeaders.get("Expires");
                String dateStr = tmpHeaders.get("Date");
                if (expiresStr != null && expiresStr.length() > 0 && dateStr != null && dateStr.length() > 0) {
                    // Uses the HTTP header date format, and the lifetime is Expires minus Date.
                    // For example, Date 10:00:00 and Expires 10:05:00 give 300000 ms, so the entry
                    // expires once more than five minutes have passed since fetchTime.
                    SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                    try {
                        long maxAge = df.parse(expiresStr).getTime() - df.parse(dateStr).getTime();
                        // Lifetimes of 1000 ms or less are ignored, and unparsable dates are only
                        // logged.
                        if (maxAge > 1000 && (System.currentTimeMillis() - fetchTime > maxAge)) {
                            headerExpired = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            return expired || headerExpired;
        }

        /**
         * Puts the whole session back to IDLE with its rules kept, so the next matching connection
         * starts a new fetch.
         */
        private void expire() {
            synchronized (lock) {
                state = STATE_IDLE;
                connection = null;
                fetchTime = -1;
                reset();
            }
        }
    }

    class CombineStreamHandlerFactory implements URLStreamHandlerFactory {
        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            // Returns null for other protocols, so URL falls back to its own handlers for them.
            if ("http".equals(protocol)) {
                return new CombineStreamHandler();
            }
            return null;
        }
    }

    class CombineStreamHandler extends URLStreamHandler {

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return openConnection(u, null);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            HttpURLConnection conn = null;
            if (isEnabled()) {
                boolean found = false;
                // Every matching rule in every session is checked for expiry, not just the first
                // one.
                for (CombineSession session : sessions.values()) {
                    Map<String, CombineRule> requestRuleMap = session.getRequests();
                    for (CombineRule rule : requestRuleMap.values()) {
                        if (rule.matches(u)) {
                            found = true;
                            // Expiry resets the whole session, including the other requests' data.
                            if (session.isExpired(rule.getName())) {
                                DebugLog.debug(TAG, "id: " + rule.getName() + " is expired!");
                                session.expire();
                            }
                        }
                    }
                }
                // Any URL-level match returns an intercepted connection; the body check of
                // CachedCombineRequest is not applied here, since only the URL is known at this
                // point.
                if (found)
                    return CombineApi.this.newConnection(u, proxy);
            }
            try {
                // Unmatched URLs, and all URLs while the API is off, go to the saved platform
                // handler; reflection failures surface as IOException.
                conn = openDefaultConnection(u, proxy);
            } catch (Exception e) {
                throw new IOException(e);
            }
            return conn;
        }
    }
}

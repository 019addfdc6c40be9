/*
 * Builds Hessian client proxies whose calls share one session cookie and return error results
 * instead of throwing. create wraps each service URL in HessianHttpProxy. Before each request,
 * addRequestHeaders attaches the cookie held in the static cookieCache, reading it from
 * PrefsWrapper under "cookie" when memory is empty. After each response, parseResponseHeaders
 * replaces that cookie from Set-Cookie. invoke retries failed calls, turns errors into code 4000
 * results, and on code 4006 or a "no login" error logs in again through PublicApi and repeats the
 * call once. cookieCache and retryCount are static, so every proxy from every factory shares them.
 */
package com.valvinor.hessian;

import com.ast.util.CookieParser;
import com.caucho.hessian.client.HessianConnectionException;
import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.HessianRuntimeException;
import com.caucho.hessian.io.HessianRemoteObject;
import com.valvinor.App;
import com.valvinor.api.model.IRequestResult;
import com.valvinor.api.model.RequestResult;
import com.valvinor.model.User;
import com.valvinor.utils.CommonUtils;
import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.MyLog;
import com.valvinor.utils.PerfHelper;
import com.valvinor.utils.PrefsWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyHessianFactory extends HessianProxyFactory {
    /**
     * In-memory copy of the session cookie value; null makes the next request read it back from
     * preferences.
     */
    private static String cookieCache = null;
    /**
     * Counts consecutive failed first attempts across all proxies; invoke sets it back to 0 once a
     * call gets past the retry step.
     */
    private static int retryCount = 0;

    /**
     * Each API wrapper builds its own factory, so each gets these settings: overloaded methods
     * enabled, Hessian 1 replies, debug from LocalPrefs.IS_DEBUG and a 30000 ms read timeout.
     */
    public MyHessianFactory() {
        this.setOverloadEnabled(true);
        this.setHessian2Reply(false);
        this.setDebug(LocalPrefs.IS_DEBUG);
        this.setReadTimeout(30000L);
    }

    /**
     * The proxy implements both the requested interface and HessianRemoteObject and routes every
     * call through HessianHttpProxy.invoke; a malformed urlName throws before any proxy is built.
     */
    public Object create(Class api, String urlName, ClassLoader loader) throws MalformedURLException {
        InvocationHandler handler = new HessianHttpProxy(this, new URL(urlName));
        return Proxy.newProxyInstance(loader, new Class[]{api, HessianRemoteObject.class}, handler);
    }

    /**
     * Empties memory and preferences, so the next request sends no Cookie header until a response
     * sets a new one; preference errors are printed, not rethrown.
     */
    public static void clearCookieCache() {
        cookieCache = null;

        try {
            PrefsWrapper wrapper = new PrefsWrapper(App.getAppContext());
            wrapper.delete("cookie");
            wrapper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static class HessianHttpProxy extends HessianProxy {
        private static final String COOKIE_SET = "Set-Cookie";

        HessianHttpProxy(HessianProxyFactory factory, URL url) {
            super(url, factory);
        }

        /**
         * Only the first Set-Cookie value is used: it is parsed against the connection's host and
         * only its value is kept, in memory and in preferences. If the write to preferences fails,
         * MyLog records it and the in-memory value still stands.
         */
        protected void parseResponseHeaders(URLConnection conn) {
            List cookie = conn.getHeaderFields().get("set-cookie");
            if (cookie == null) {
                cookie = conn.getHeaderFields().get("Set-Cookie");
            }

            if (cookie != null && !cookie.equals(MyHessianFactory.cookieCache)) {
                String host = conn.getURL().getHost();
                Iterator iterator = cookie.iterator();
                if (iterator.hasNext()) {
                    String cookieString = (String) iterator.next();
                    CookieParser.Cookie parsedCookie = CookieParser.parse(host, cookieString);
                    MyHessianFactory.cookieCache = parsedCookie.value;

                    try {
                        PrefsWrapper wrapper = new PrefsWrapper(App.getAppContext());
                        wrapper.setValue("cookie", MyHessianFactory.cookieCache, true);
                        wrapper.close();
                    } catch (Exception e) {
                        MyLog.e(this, e);
                    }
                }
            }

        }

        /**
         * Memory wins over preferences, and a value read from preferences is cached so later
         * requests skip the store; with neither, no Cookie header is sent.
         */
        protected void addRequestHeaders(URLConnection conn) {
            if (MyHessianFactory.cookieCache != null) {
                conn.setRequestProperty("Cookie", MyHessianFactory.cookieCache);
            } else {
                try {
                    PrefsWrapper wrapper = new PrefsWrapper(App.getAppContext());
                    String cookie = wrapper.getString("cookie", true);
                    wrapper.close();
                    if (cookie != null) {
                        MyHessianFactory.cookieCache = cookie;
                        conn.setRequestProperty("Cookie", MyHessianFactory.cookieCache);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Starts from an error result, so any path that never assigns a response returns code
         * 4000.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object result = this.getErrorResult(method, "服务异常");
            boolean redo = false;

            try {
                Object response = null;
                long start = (new Date()).getTime();

                try {
                    response = super.invoke(proxy, method, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    // retry a limited number of times while within 10 seconds of the first attempt
                    int attempts = MyHessianFactory.retryCount++;
                    // Post-increment means the first failure sees 0, so failures counted 0 to 6
                    // pass this check before the reset below. The 10000 ms window is measured from
                    // this invocation's own start. An exception from the direct retry falls to the
                    // outer catch blocks.
                    if (attempts < 7 && (new Date()).getTime() - start < 10000L) {
                        // Null messages and those containing EPIPE or 500 sleep 100 ms and rerun
                        // the whole handler, including its retry and re-login logic; other
                        // messages get one direct retry.
                        if (e.getMessage() != null && !e.getMessage().contains("EPIPE") && !e.getMessage().contains("500")) {
                            response = super.invoke(proxy, method, args);
                        } else {
                            try {
                                Thread.sleep(100L);
                            } catch (Exception ignored) {
                            }

                            return this.invoke(proxy, method, args);
                        }
                    }
                }

                MyHessianFactory.retryCount = 0;
                // A null response, for example when the retry limit skipped retrying, becomes an
                // error result; a non-null response of any other type is returned unchanged.
                if (!(response instanceof IRequestResult)) {
                    if (response != null) {
                        result = response;
                    } else {
                        result = this.getErrorResult(method, "服务异常");
                    }
                } else {
                    result = response;
                    // code 4006 triggers a re-login and a repeated call
                    if (result != null && ((IRequestResult) response).getCode() == 4006) {
                        redo = true;
                    }
                }
            } catch (HessianConnectionException e) {
                result = this.getErrorResult(method, "网络连接失败，请检查您的网络是否正常");
            } catch (ClassCastException e) {
                // A ClassCastException is handled like a lost session and triggers re-login.
                redo = true;
            } catch (HessianRuntimeException e) {
                if (e.getMessage().contains("no login")) {
                    redo = true;
                } else {
                    result = this.getErrorResult(method, "网络连接失败，请检查您的网络是否正常");
                }
            } catch (Exception e) {
                if (e.getMessage() != null && e.getMessage().contains("no login")) {
                    redo = true;
                } else {
                    result = this.getErrorResult(method, "服务异常");
                }
            }

            // Re-login runs at most once per invoke. The repeated call uses super.invoke directly,
            // so it gets no retries, and a result that is not an IRequestResult becomes an
            // authentication error.
            if (redo) {
                try {
                    User user = App.getCurrentUser();
                    if (user.getUsername().length() <= 0 || user.getPassword().length() <= 0) {
                        result = this.getErrorResult(method, "认证失败，请重新登录");
                        return result;
                    }

                    PublicApi publicApi = new PublicApi();
                    // PublicApi.login clears the cookie cache first, so the repeated call uses the
                    // cookie set by this login's response.
                    RequestResult loginResult = publicApi.login(user.getUsername(), user.getPassword(), CommonUtils.getUniID(App.getAppContext()), PerfHelper.getStringData("login_type"));
                    // A refused login returns the result already chosen, such as the 4006 response
                    // itself or the default error.
                    if (!loginResult.isCorrect()) {
                        return result;
                    }

                    // The map must hold username, nickname and cityCode; a missing key throws and
                    // ends as a service error in the catch below.
                    Map map = (Map) loginResult.getObj("user");
                    user.setUsername(map.get("username").toString());
                    user.setNickname(map.get("nickname").toString());
                    user.getCity().setCityCode(map.get("cityCode").toString());

                    App.setUser(user);
                    App.getCurrentUser().saveToPrefs(App.getAppContext());
                    Object obj = super.invoke(proxy, method, args);
                    if (obj instanceof IRequestResult) {
                        result = obj;
                    } else {
                        result = this.getErrorResult(method, "认证失败，请重新登录");
                    }
                } catch (Exception e) {
                    result = this.getErrorResult(method, "服务异常");
                }
            }

            return result;
        }

        /**
         * Always a new RequestResult with code 4000 and the given message; method is not
         * consulted.
         */
        IRequestResult getErrorResult(Method method, String info) {
            IRequestResult result = new RequestResult();

            try {
                result = new RequestResult();
                if (result != null) {
                    result.setCode(4000);
                    result.setMsg(info);
                }
            } catch (Exception e) {
            }

            return result;
        }
    }
}

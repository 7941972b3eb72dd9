/*
 * Forms the base each channel adapter extends: the abstract methods are the calls a game makes
 * (init, login, pay, exit, lifecycle) that a channel fills in, while this class keeps the
 * listener, a PlatformInfo, a progress dialog and the sign-in state. Its one shared flow is the
 * token check: checkTokenByServer posts the channel's args on a new thread, postArgs turns the
 * answer into a Response, and the result goes back on the main thread to loadData2 or
 * loadEmptyData2 with what set to CHECK_TOKEN.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.PlatformInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The aggregator's base of every channel adapter: the game calls these, a channel implements them. */
public abstract class AllMainRequest {
    /**
     * Passed as the what argument so loadData2 and loadEmptyData2 can tell a token-check result
     * apart.
     */
    private static final int CHECK_TOKEN = 1;

    protected Context mCtx;
    private OnThirdSdkListener targetsdkListener;
    private final PlatformInfo platformInfo = new PlatformInfo();
    private ProgressDialog progressDialog;
    /**
     * Written on the main thread after each check; volatile so that isLogin, called from any
     * thread, sees the latest value.
     */
    private volatile boolean login;

    public AllMainRequest(Context mCtx) {
        this.mCtx = mCtx;
    }

    public abstract String getSDKVersionName();

    public abstract String getTargetPlatgormId();

    public abstract void doThridInit(OnThirdSdkListener listener);

    public abstract void doThirdLogin(OnThirdSdkListener listener);

    /**
     * Receives a failed token check on the main thread: the Response with code -1 built for an
     * empty body or an I/O or JSON error.
     */
    public abstract void loadEmptyData2(int what, Response response);

    /**
     * Receives every LoginResponse the server sent, on the main thread, whatever its code; isLogin
     * tells whether that code was 15.
     */
    public abstract void loadData2(int what, Response response);

    public abstract void showFlaot(Activity currentAct);

    public abstract void hideFlaot(Activity currentAct);

    public abstract void doThridLogout(OnThirdSdkListener listener);

    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listenner);

    public abstract void doThridExit(OnThirdSdkListener listener);

    public abstract boolean isexitbyExitView();

    public abstract void sdkSwitchUser();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void sdkDestroy();

    public abstract void onReStart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent data);

    public abstract void setcurrentmCtx(Activity activity);

    /** Hook: the role the game reports. */
    public void sdkRoleInfo(RoleInfos roleInfo) {
    }

    /** Hook: an activity result the game hands on. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return targetsdkListener;
    }

    public void setTargetsdkListener(OnThirdSdkListener listener) {
        this.targetsdkListener = listener;
    }

    public PlatformInfo getplatformInfo() {
        return platformInfo;
    }

    public void showDialog(String message) {
        // Dismissing first keeps at most one dialog open, so a second showDialog replaces the
        // first.
        hideDialog();
        progressDialog = ProgressDialog.show(mCtx, null, message);
    }

    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Whether the last token check passed. */
    public boolean isLogin() {
        return login;
    }

    /** Checks the channel's sign-in on the aggregator's server, then answers on the main thread. */
    protected void checkTokenByServer(final Args args) {
        // Read on the calling thread before the worker starts; getMeTaData gives null when the
        // entry is missing or not a String.
        final String url = Utils.getMeTaData(mCtx, "com_obmebex_login_url");
        // Bound to the main looper so the callbacks below run on the UI thread although the
        // request runs on a worker.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks on the network; a server that accepts but never answers ends in the error
                // Response after the 10 s read timeout.
                final Response response = postArgs(url, args.args);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any parsed server answer is a LoginResponse; a plain Response means the
                        // request failed, so login is cleared. Example: a body with code 15 sets
                        // login true and calls loadData2(1, response); code 0 still calls
                        // loadData2 but leaves login false.
                        if (response instanceof LoginResponse) {
                            login = response.getCode() == 15;
                            loadData2(CHECK_TOKEN, response);
                        } else {
                            login = false;
                            loadEmptyData2(CHECK_TOKEN, response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Does not throw for I/O or JSON trouble: those, and an empty body, come back as a Response
     * with code -1 and the error text.
     */
    private static Response postArgs(String url, String args) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                // The body is one form field, args, URL-encoded in UTF-8 to match the Content-Type
                // above; a value a&b is sent as args=a%26b.
                out.write(("args=" + URLEncoder.encode(args, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder body = new StringBuilder();
            // For an HTTP error status getInputStream throws, so such answers end in the catch
            // below instead of being parsed.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    body.append(line);
                }
            }
            if (body.length() == 0) {
                return new Response(-1, "empty answer from " + url);
            }
            JSONObject json = new JSONObject(body.toString());
            // data and data.args are optional; without them a UserInfos with every field null is
            // still returned.
            JSONObject data = json.optJSONObject("data");
            JSONObject user = data == null ? null : data.optJSONObject("args");
            UserInfos infos = new UserInfos();
            if (user != null) {
                infos.userid = user.optString("userid", null);
                infos.openuid = user.optString("openuid", null);
                infos.nickname = user.optString("nickname", null);
                infos.sex = user.optString("sex", null);
                infos.logintime = user.optString("logintime", null);
            }
            // A missing code becomes -1 and a missing message an empty string.
            return new LoginResponse(json.optInt("code", -1), json.optString("message"), new ActionsResponse(infos));
        } catch (IOException | JSONException e) {
            LogUtil.log("checkTokenByServer failed: " + e);
            return new Response(-1, String.valueOf(e));
        }
    }
}

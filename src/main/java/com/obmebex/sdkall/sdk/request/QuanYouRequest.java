/*
 * Bridges the generic SDK frame (AllMainRequest) to the norralia game SDK. A single lazily created
 * instance registers a pay-result broadcast receiver and a process-wide crash handler, opens the
 * SDK login screen, and sends the returned user as a JSON payload to checkTokenByServer. The
 * server reply arrives in loadData2, which reports login success only for code 15, using the user
 * stored by the login callback. Role info sent by the game is kept in roles and later read by
 * doThirdPay, which either shows ShwoMixFragment with a '#'-joined order string or calls
 * BillingManager.pay, depending on the SDK flag.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.ActionsResponse;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.sdk.fragment.OrderStatus;
import com.obmebex.sdkall.sdk.fragment.ShwoMixFragment;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;
import com.norralia.gamesdk.ExitActivity;
import com.norralia.gamesdk.LoginActivity;
import com.norralia.gamesdk.RealNameActivity;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.interfa.IExitEventsListener;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.interfa.ITopSDKEventsListener;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.view.FangchenmiDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also installed as the default uncaught-exception handler by the constructor; it prints the trace
 * and passes the throwable on to the handler that was installed before it.
 */
public class QuanYouRequest extends AllMainRequest implements Thread.UncaughtExceptionHandler {

    IHandleResult handleResult;
    public static final String TAG = QuanYouRequest.class.getSimpleName();
    /**
     * Created on the first getInstance call; the Context passed then is the one every later call
     * works with.
     */
    private static QuanYouRequest instance;
    private static boolean isGone;
    String orderId;
    /**
     * Set by loginCallBack; loadData2 reads its id, so the server reply must follow a login
     * callback that set it.
     */
    User user;
    /**
     * Starts empty so doThirdPay can read server and role fields before any sdkRoleInfo call;
     * replaced by each non-null sdkRoleInfo call.
     */
    RoleInfos roles = new RoleInfos();
    FangchenmiDialog mDialog;
    Handler handler;
	UserManager userManager;
	String username;
	String visableString;
	/**
	 * Captured during field initialisation, before the constructor installs this object, so
	 * uncaughtException delegates to the previous handler rather than to itself.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	
	private QuanYouRequest(Context mCtx) {
		super(mCtx);
		
		Constants.getInstance().setDebug(false);
		Constants.getInstance().setLogFalg(false);
		// Reads the channel through Utils.getMeTaData with the key com_game_channel; doThirdPay
		// later puts it into the pay string.
		Constants.channel = Utils.getMeTaData(mCtx, "com_game_channel");


		// Receiver for the "pay_result" action; it stays registered until sdkDestroy unregisters
		// it from the same mCtx.
		broadcast = new PayReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("pay_result");
		mCtx.registerReceiver(broadcast, intentFilter);

		LogUtil.log("====== register =====");
		
		Thread.setDefaultUncaughtExceptionHandler(this);

        DLPayManager.isDebugOn(true);
	}
	
	/**
	 * Later calls ignore mCtx and return the existing instance.
	 */
	public static QuanYouRequest getInstance(Context mCtx) {
		Log.e(TAG, "----------------------- QuanYouRequest getInstance -------------------------");
		if (instance == null) {
			instance = new QuanYouRequest(mCtx);
		}
		return instance;
	}


	@Override
	public String getSDKVersionName() {
		return QYConstants.SDK_VERSION;
	}

	@Override
	public String getTargetPlatgormId() {
		return QYConstants.PLATFORM_ID;
	}

	/**
	 * Passed to LoginActivity.login by doThirdLogin and sdkSwitchUser; a null "user" extra ends
	 * the callback with no listener call at all.
	 */
	ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener() {

		@Override
		public void onEventDispatch(int resultCode, Intent data) {

			user = (User) (data.getSerializableExtra("user"));

			if (user != null) {

				Log.e("isGone", "1" + UserManager.isGone);


                LogUtil.log("登录成功回调执行-->>"+user.toString());
				LogUtil.log("Sdk-user-->" + user.toString());
                String userid=user.getUserid();
                String openuid=user.getOpenuid();
                String nickname=user.getNickname();
                String sex=user.getSex();
                String logintime=user.getLogintime();
                String Sign=user.getSign();


                String yyUserChannel = user.getYyUserChannel();
                String yyUserCps = user.getYyUserCps();


                // A non-empty SDK channel overrides Constants.cp_channel; null or empty keeps the
                // earlier value.
                if (yyUserChannel != null && !yyUserChannel.equals(""))
                {
                    Constants.cp_channel=yyUserChannel;
                }


				// The float view is shown for any isGone value other than "0".
				if (!UserManager.isGone.equals("0")) {
					FloatManager.getInstance((Activity) (LoginActivity.floatContext)).showFloatView();
				}
				
				// 判断是否进行了实名认证
				if (UserManager.realcheck3==0) {
					// Opening the real-name screen does not stop the flow: the token check below
					// still runs.
					LoginActivity.starRealName((Activity)mCtx);
				}

                checkToken(userid, openuid,nickname,sex,logintime,yyUserChannel,yyUserCps,Sign);

			}

		}

	};

	@Override
	public void doThridInit(OnThirdSdkListener listener) {
		
		Log.e(TAG, "----------------------- QuanYouRequest init -------------------------");
		// Copies yysqp from the platform info into Constants.testStr, then reports success
		// synchronously; nothing is fetched here.
		Constants.testStr = getplatformInfo().yysqp;
		listener.onInitSucces();
		GameReportHelper.onEventRegister("wechat", true);

	}

	@Override
	public void doThirdLogin(final OnThirdSdkListener listener) {

		Log.e(TAG, "----------------------- QuanYouRequest login -------------------------");

		// Opens login only when UserDeclare.isLoginActivity() is false; the listener is not used,
		// and the result comes back through loginCallBack, checkToken and loadData2.
		if (!(UserDeclare.isLoginActivity())) {
			LoginActivity.login(10001, loginCallBack, (Activity)mCtx);
		}
	}

	PayReceiver broadcast;

	private void checkToken(String userid, String openuid, String nickname, String sex, String logintime, String yyUserChannel, String yyUserCps, String Sign) {

		Args args = new Args();
		// The JSON string becomes Args.args; the server reply arrives in loadData2 or
		// loadEmptyData2.
		args.args = getJsonStr(userid, openuid, nickname, sex,logintime,yyUserChannel,yyUserCps,Sign);
		checkTokenByServer(args);

	}

	/**
	 * Builds a flat JSON object of the login fields; yyUserChannel and yyUserCps are joined with
	 * "" so a null becomes the text "null" instead of the key being dropped. On JSONException the
	 * empty string is returned.
	 */
	private String getJsonStr(String userid, String openuid, String nickname, String sex, String logintime, String yyUserChannel, String yyUserCps, String Sign) {
		String json="";
		JSONObject obj = new JSONObject();
		try {
			obj.put("userid", userid);
			obj.put("openuid", openuid);
            obj.put("nickname", nickname);
            obj.put("sex", sex);
			obj.put("logintime", logintime);
            obj.put("yyUserChannel", ""+yyUserChannel);
            obj.put("yyUserCps", ""+yyUserCps);
			obj.put("Sign", Sign);

            json=obj.toString();
			LogUtil.log("obj--->>>" + json);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}


    @Override
    public void loadEmptyData2(int what, Response response) {
        hideDialog();
        LogUtil.log("--- loadEmptyData2 callback ---"+response.toString());
    }

    @Override
    public void loadData2(int what, Response response) {
        hideDialog();
            LogUtil.log("----------- TargetRequest callback -----------");
            LogUtil.log("response code:"+response.getCode()+" | msg:"+response.getMessage()+" | what:"+what);
            CallbackInfo callbackInfo = new CallbackInfo();
        
            // Every reply is cast to LoginResponse and its data.args read before the code is
            // checked.
            LoginResponse loginResponse = (LoginResponse) response;
            ActionsResponse ar = loginResponse.getData();
            UserInfos infos = ar.getArgs();
            LogUtil.log("args-->>"+infos.toString());
            // Code 15 is success, and both ids take the SDK user id, e.g. user id "u1" gives
            // userId "u1" and platformUserId "u1"; any other code shows the dialog again and
            // reports failure with the server message and code.
            if (response.getCode() == 15) {
                callbackInfo.userId = user.getUserid();
                callbackInfo.platformUserId = user.getUserid();
                LogUtil.log("check token back--->>>"+callbackInfo.userId+" | "+callbackInfo.platformUserId);
                getTargetsdkListener().onLoginSuccess(callbackInfo);
            }else{
                showDialog("初始化...");
                getTargetsdkListener().onLoginFail(response.getMessage(), response.getCode());
            }

    }

	@Override
	public void showFlaot(Activity currentAct) {
		// Shows no float directly; it only calls isLogin() from the base class.
		isLogin();
	}

	@Override
	public void hideFlaot(Activity currentAct) {
	}

	@Override
	public void doThridLogout(OnThirdSdkListener listener) {
		// Only notifies the frame listener; the norralia SDK session is not touched.
		getTargetsdkListener().onLogoutSuccess();
	}
	
	@Override
	public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listenner) {
		// Recorded in OrderStatus before any branch, so the id is kept even when the real-name
		// screen opens instead of payment.
		orderId = chargeResult.orderId;
		OrderStatus.getInstance().addOrderId(orderId);
	int lof = UserManager.realcheck3;
        LogUtil.log("lof_>>>>>>>"+lof);

    // Diverts to the real-name screen only when realcheck3 is 0 and RealNameActivity.isRealCheck
    // is false; in that case no payment starts on this call.
    if (lof==0 && RealNameActivity.isRealCheck==false){
        LoginActivity.starRealName((Activity)mCtx);
    }
    else
    {

			String flag = com.norralia.gamesdk.util.Constants.mFlag;
			LogUtil.log("flag====>>>" + flag);
			// A flag of "0" or empty uses the mixed-pay fragment; any other value goes to
			// BillingManager.pay.
			if (flag.equals("0") || flag.equals("")) {

				// Fields are '#'-joined in fixed order: user name, game name, server id, channel,
				// role id, role name, money, order id, e.g. "n#g#s1#ch#r1#Hero#6#o1".
				String str = LoginActivity.qianyouUserName + "#"
						+ Utils.getNOXMeTaData(mCtx, "com_game_name") + "#"
						+ roles.getServerId() + "#"
						+ Constants.channel + "#"
						+ roles.getRoleId()
						+ "#" + roles.getRoleName() + "#" + payInfo.getMoney() + "#" + orderId;

				LogUtil.log("str--->>>" + str);
				

				// Stores the purchase details that UploadPay reports later.
				GameGold = payInfo.getGameGold();
				GoodDesc = chargeResult.goodsDesc;
				Money = payInfo.getMoney();
				isPayT = true;

				// 开始充值
				FragmentManager fm = ((Activity) mCtx).getFragmentManager();
				ShwoMixFragment shwoMixFragment = new ShwoMixFragment();
				Bundle bundle = new Bundle();
				bundle.putString("pay", str);
				shwoMixFragment.setArguments(bundle);
				shwoMixFragment.show(fm, "shwoMix");
			} else {

				// The amount is passed as text via "" + money, e.g. 6 becomes "6".
				BillingManager.pay((Activity) mCtx,chargeResult.orderId,"" + payInfo.getMoney(),roles.getServerId(),roles.getRoleId(),roles.getRoleName());
			}
		}

	}

	private String GameGold = "";
	private String GoodDesc = "";
	private int Money = 0;
	boolean isPayT = false;
	
	/**
	 * Reports the last values stored by doThirdPay; before any payment it sends empty strings and
	 * an amount of 0.
	 */
	public void UploadPay() {
		GameReportHelper.onEventPurchase("zhifibao", GameGold, GoodDesc, 1, "zhifibao", "RMB", true, Money);
	}

	@Override
	public void doThridExit(OnThirdSdkListener listener) {
		// onExitSuccess is reported only once the SDK exit listener fires.
		ExitActivity.exit(mCtx, new IExitEventsListener() {
			@Override
			public void onExitEventDispatch() {
				getTargetsdkListener().onExitSuccess();
			}
		});
	}

	@Override
	public boolean isexitbyExitView() {
		return true;
	}

	@Override
	public void sdkRoleInfo(RoleInfos roleInfo) {
		// super runs first even for null; a null then returns before roles is replaced.
		super.sdkRoleInfo(roleInfo);
		if (roleInfo == null) {
			return;
		}
		this.roles = roleInfo;
		// Types 0 and 1 act only with a server id: 0 sets the role, 1 sets server then role and
		// reports a login event. Type 2 sets the rank and reports the level as an int, e.g. "12"
		// gives 12; a non-numeric level throws after setRank has run, and the error is printed.
		// Other types only update roles.
		switch (roleInfo.getInfoType()) {
		case 0:
			if (roleInfo.getServerId() != null) {
				UserManager.setRole(mCtx, roleInfo.getRoleId(),roleInfo.getRoleName());
				GameReportHelper.onEventCreateGameRole(roleInfo.getRoleId());
			}
			break;
		case 1:
			if (roleInfo.getServerId() != null) {
				UserManager.setServer(mCtx, roleInfo.getServerId(),roleInfo.getServerName());
				UserManager.setRole(mCtx, roleInfo.getRoleId(),roleInfo.getRoleName());
				GameReportHelper.onEventLogin(roleInfo.getRoleId(), true);
			}
			break;
		case 2:
			try {
				UserManager.setRank(mCtx, roleInfo.getRoleLevel());
				GameReportHelper.onEventUpdateLevel(Integer.parseInt(roleInfo.getRoleLevel()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void sdkSwitchUser() {
		// Reports logout first, then reopens login with the same callback, so the new user goes
		// through loginCallBack and checkToken again.
		getTargetsdkListener().onLogoutSuccess();
		LoginActivity.login(10001, loginCallBack, (Activity)mCtx);
	
		GameReportHelper.onEventViewContent("", "", "");
	}

	@Override
	public void onResume(Activity activity) {
		LogUtil.log("===================== is onResume() ======================");
	}

	@Override
	public void onPause(Activity activity) {
		LogUtil.log("===================== is onPause() ======================");
	}

	@Override
	public void sdkDestroy() {
		LogUtil.log("===================== is sdkDestroy() ======================");

		// Releases the receiver registered by the constructor on the same mCtx.
		mCtx.unregisterReceiver(broadcast);
	}

	@Override
	public void onReStart(Activity activity) {
		LogUtil.log("===================== is onReStart() ======================");
	}

	@Override
	public void onStart(Activity activity) {
		LogUtil.log("===================== is onStart() ======================");
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,  int resultCode,Intent data) {

		// With no data there is no toast, and super.onActivityResult is skipped too.
		if(data==null){
			return;
		}
		String respCode = data.getStringExtra("resultCode");
				
		// Only a resultCode extra equal to "success", ignoring case, counts as paid; any other or
		// missing value shows the not-paid toast.
		if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
			Toast.makeText(mCtx, "支付成功", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(mCtx, "未支付", Toast.LENGTH_LONG).show();			
		}
		super.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Activity activity, Intent data) {
	}

	@Override
	public void setcurrentmCtx(Activity activity) {
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * A "success" msg only logs; any other msg, including none, reports onPayFail with code -1.
	 */
	class PayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent data) {
			LogUtil.log("=============== pay 1 ===============");
			if (data.getAction().equals("pay_result")) {
				LogUtil.log("=============== pay 2 ===============");
				if ("success".equals(data.getStringExtra("msg"))) {
					LogUtil.log("=============== pay success ===============");
				} else {
					getTargetsdkListener().onPayFail("支付未完成", -1);
					LogUtil.log("=============== pay fail ===============");
				}
			}
		}

	}
}

package com.obmebex.sdkall.sdk.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obmebex.sdkall.utils.DimensionUtil;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.MD5Utils;
import com.obmebex.sdkall.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShwoMixFragment extends DialogFragment {
    private Context mContext;
    private android.os.Handler handler;
    /**
     * Base URL that ends with '&'; getUrl appends a query that itself starts with '&', followed by
     * sign and pvc.
     */
    String TURL = "https://pay.example/shenyutt/?a=shenyutt&";
    public boolean isPayTrue = false;
    private String pgame_channel;

    private String toutiaoOrderId;//头条订单号
    /**
     * Set only when a payment app is actually launched; onDestroyView reads it to decide whether
     * to start the status service.
     */
    private boolean isCanRequest = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mContext = getActivity();
        // Must be read before getUrl, which adds it to the signed fields as any_channel.
        pgame_channel = Utils.getNOXMeTaData(mContext, "com_obmebex_channel");//获取渠道号

        // Needs arguments that hold a "pay" string; getUrl splits it without a null check.
        String pay = bundle.getString("pay");

        String url = getUrl(pay);

        LogUtil.log("shwo url-->>" + url);

        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);



        // A transparent window background leaves only the white layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(llp);

        linearLayout.setBackgroundColor(Color.WHITE);
        WebView webView = new WebView(mContext);

        webView.setLayoutParams(llp);
        linearLayout.addView(webView);

        // JavaScript must be enabled for the page to call OrderInfo.setData.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否允许通过javascript自动进行打开新窗口
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);//是否显示网络图像
        webView.getSettings().setUseWideViewPort(true);//设置是否使用其宽视口（wide viewport）

        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());

        // Page script reaches OrderInfo under the name OrderStatus; only methods annotated with
        // @JavascriptInterface are callable, so setData is its one entry point.
        webView.addJavascriptInterface(new OrderInfo(), "OrderStatus");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


            }


            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.log("show url--->>" + url);

                System.out.println("aaa----url=" + url);
                if (url.contains("api.ulopay.com")) {
                }

                // Both branches return true, so the WebView never tries to load the scheme itself;
                // without the app, a toast is shown and the page stays.
                if (url.startsWith("weixin://wap/pay?")) {
                    boolean isWeixinAZ = isWeixinAvilible(mContext);


                    if (isWeixinAZ) {
                        isCanRequest = true;

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        Toast.makeText(mContext, "请先安装微信客户端再尝试！", Toast.LENGTH_SHORT).show();
                        return true;
                    }


                } else if (url.contains("alipays://platformapi") && checkAliPayInstalled(mContext)) {
                    isCanRequest = true;

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // The return page still loads through super; the dialog closes one second
                    // later.
                    if (url.contains("cashier.example/payBack")) {// 支付完成后的回跳页面
                        Toast.makeText(mContext, "充值已完成，请回到游戏确认到账情况（可能会出现延迟情况，请耐心等待）", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 1000);//1秒后关闭对话框

                    }
                }
                // The default returns false, so the WebView loads every other URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }


        });


        System.out.println("aaa支付页面url=" + url);


        webView.loadUrl(url);

        return linearLayout;


    }



    /**
     * Looks up the status bar height by resource name and returns 0 when the platform has no such
     * resource.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is the screen width minus dip2px of 20. The height is the screen height minus
        // the status bar: a 1920 height with a 72 bar gives 1848. Bottom gravity then places the
        // dialog just under the status bar.
        int width = DimensionUtil.getWidth(mContext) - DimensionUtil.dip2px(mContext, 20);
        int height = DimensionUtil.getHeight(mContext);
        int Bar_Height= getStatusBarHeight(mContext);

        getDialog().getWindow().setLayout(width, height - Bar_Height);

        getDialog().getWindow().setGravity(Gravity.BOTTOM);

    }


    /**
     * Checks whether any activity resolves a view intent for the alipays scheme, rather than
     * looking for a package name.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * Scans every installed package for one fixed package name; a null or empty list gives false.
     */
    public static boolean isWeixinAvilible(Context context) {// 判断是否安装微信
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getUrl(String data) {
        LogUtil.log("data-->>" + data);
        // Fields come in a fixed '#' order: username, game, server, channel, roleid, rolename,
        // amount, info. Input such as "a#b#c" throws at param[3], which is caught, so only
        // username, game and server are kept, and any_channel is lost too. A trailing '#' is
        // dropped by split, so a final empty info also stops there.
        final String[] param = data.split("#");

        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("username", param[0]);
            map.put("game", param[1]);
            map.put("server", param[2]);
            map.put("channel", param[3]);
            map.put("roleid", param[4]);
            map.put("rolename", param[5]);
            map.put("amount", param[6]);
            map.put("info", param[7]);
            map.put("any_channel", pgame_channel);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorting gives both strings the same key order: amount, any_channel, channel, game, info,
        // roleid, rolename, server, username.
        Collection<String> keyset = map.keySet();
        List<String> list = new ArrayList<String>(keyset);
        Collections.sort(list);// 排序
        LogUtil.log("------------------");

        // sb joins raw key=value pairs with no separator and is the text that gets hashed, e.g.
        // "amount=6channel=x". query holds the same pairs URL-encoded, each prefixed with '&'. A
        // null value appears as the text null in both.
        StringBuffer sb = new StringBuffer();
        StringBuffer query = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i) + "=" + map.get(list.get(i)));
            query.append("&" + list.get(i) + "=" + Uri.encode(String.valueOf(map.get(list.get(i)))));
        }
        LogUtil.log("---sb=====" + sb);

        String md5string = MD5Utils.stringToMD5(sb.toString());

        LogUtil.log("---md5string=====" + md5string);
        // The sign covers only the sorted fields; pvc is appended after it and is not part of the
        // hashed text.
        query.append("&sign=" + md5string);
        LogUtil.log("---append --" + query.toString());

        String pvc = Utils.getMeTaData(mContext, "com_game_pvc");
        String URLString =TURL + query.toString() + "&pvc=" + pvc;

        LogUtil.log(URLString + "URLString++++++++++++++");

        return URLString;
    }

    /**
     * Called from page script on a WebView background thread rather than the main thread; the code
     * argument is ignored.
     */
    private class OrderInfo {

        @JavascriptInterface
        public void setData(int code, long orderId) {
            LogUtil.log("头条订单号:" + orderId);

            // Stored as decimal text; if the page never calls setData, the service intent carries
            // null.
            toutiaoOrderId = String.valueOf(orderId);
        }

    }

    @Override
    public void onDestroyView() {
        // Runs however the dialog closes, so the status service starts only if a payment app was
        // launched before that.
        if (isCanRequest) {
            LogUtil.log("~~~~~~~~~打开支付订单状态查询服务~~~~~~~");
            Intent serviceIntent = new Intent(getActivity(), RequestOrderStatusService.class);
            serviceIntent.putExtra("orderId", toutiaoOrderId);
            getActivity().startService(serviceIntent);


        }
        super.onDestroyView();



    }
}

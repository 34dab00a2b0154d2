/*
 * Runs a top-up screen that shows the account balance and frozen balance and pays the typed amount
 * through Alipay or WeChat. onResume refreshes the balance. pay() picks the provider from the
 * checked radio button. The Alipay path asks the server's createorder for partner, seller, key and
 * order data, builds a quoted order string, signs it, and runs PayTask on a background thread; the
 * result comes back through mHandler as a toast. The WeChat path asks createwxorder for prepay
 * fields and hands a PayReq to msgApi. tv_pay is disabled while a server request is in flight.
 */
package com.drarivik.activitys;

import com.drarivik.utils.Constants;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.drarivik.AbsActivity;
import com.drarivik.ManagerApplication;
import com.drarivik.R;
import com.drarivik.alipay.PayResult;
import com.drarivik.alipay.SignUtils;
import com.drarivik.beans.TheCreateOrder;
import com.drarivik.beans.TheLoginBean;
import com.drarivik.beans.TheWXPayBean;
import com.drarivik.beans.WXPayBean;
import com.drarivik.utils.AvToast;
import com.drarivik.utils.HttpUtils;
import com.drarivik.utils.ParseJsonUtils;
import com.drarivik.utils.PreferenceUtil;
import com.drarivik.utils.StringUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PayActivity extends AbsActivity {

    @Bind(R.id.rb_alipy)    RadioButton                     rb_alipy;
    @Bind(R.id.rb_wechat)   RadioButton                     rb_wechat;
    @Bind(R.id.tv_balance)  TextView                        tv_balance;
    @Bind(R.id.tv_freeze_money)    TextView            tv_freeze_money;
    @Bind(R.id.tv_pay)  TextView          tv_pay;
    @Bind(R.id.tv_pay_money) EditText                       tv_pay_money;

    /**
     * Created in onCreate; payWx relies on it being set before any pay click.
     */
    IWXAPI msgApi;


    public static final String RSA_PUBLIC = "YOUR_RSA_PUBLIC_KEY";
    /**
     * Message code used to pass the Alipay result from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;



    @OnClick(R.id.tv_pay)void pay(){
        // If neither button is checked, a click does nothing; onCreate checks Alipay by default.
        boolean isAlipy = rb_alipy.isChecked();
        boolean isWechat = rb_wechat.isChecked();
        if(isAlipy){
            createOrder();
        }else if(isWechat){
            wechatPay();
        }
    }

    public void wechatPay() {
        String money = tv_pay_money.getText().toString();
        // Only empty input is rejected; any other text is sent to the server as totalFee
        // unchanged.
        if(TextUtils.isEmpty(money)){
            AvToast.makeText(this,"请输入正确金额");
            return;
        }
        // The button is disabled to block duplicate order requests; it is re-enabled in onFailed
        // or after payWx hands off the request.
        tv_pay.setClickable(false);
        HashMap<String, String> input = new HashMap<>();
        String token = PreferenceUtil.getInstance(this).getString("token",null);
        String userid = ManagerApplication.getUserId(this);
        input.put("token",token);
        input.put("userId",userid);
        input.put("totalFee",money);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try{
                    TheWXPayBean bean = ParseJsonUtils.parseByGson(response, TheWXPayBean.class);
                    payWx(bean.data);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                tv_pay.setClickable(true);
            }
        };

        HttpUtils.post(this ,Constants.V3_URL_USER ,input ,"createwxorder",sucess,onFailed);
    }

    void payWx(WXPayBean bean){

        if(msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT){

        }
        // Every PayReq field is copied as-is from the server reply, including sign, so nothing is
        // signed locally on this path.
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.packageValue = bean.packageValue;
        req.sign = bean.sign;
        req.extData= "app data";
        msgApi.sendReq(req);

        // The button is re-enabled right after the request is handed to WeChat, not when payment
        // completes.
        tv_pay.setClickable(true);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        ButterKnife.bind(this);
        setTitle("余额");

        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Alipay is the default, so a fresh screen pays through createOrder.
        rb_alipy.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reloaded on every resume, including a return from a payment app.
        getUserBalance();
    }

    /**
     * 获取用户账号的余额和冻结余额
     */
    void getUserBalance(){
        HashMap<String, String> input = new HashMap<>();
        String token = PreferenceUtil.getInstance(this).getString("token", null);
        String userid = ManagerApplication.getUserId(this);
        input.put("token", token);
        input.put("userId", userid);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try{
                    TheLoginBean bean = ParseJsonUtils.parseByGson(response, TheLoginBean.class);
                    // Both amounts pass through StringUtils.float2last2 and are shown behind a
                    // yuan sign.
                    tv_balance.setText("  ¥ "+StringUtils.float2last2(bean.data.balance));
                    tv_freeze_money.setText(" 冻结余额:¥ "+StringUtils.float2last2(bean.data.freezeMoney));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
            }
        };
        // Failures are ignored, and the labels keep their previous text.
        HttpUtils.post(this, Constants.V3_URL_USER, input, "getuseraccount", sucess, onFailed);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){


        }

        super.onClick(view);
    }



    /**
     * 创建订单
     */
    void createOrder(){
        String money = tv_pay_money.getText().toString();
        if(TextUtils.isEmpty(money)){
            AvToast.makeText(this,"请输入正确金额");
            return;
        }
        tv_pay.setClickable(false);
        HashMap<String, String> input = new HashMap<>();
        String token = PreferenceUtil.getInstance(this).getString("token",null);
        String userid = ManagerApplication.getUserId(this);
        input.put("token",token);
        input.put("userId",userid);
        input.put("totalFee",money);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try{
                    // The reply is kept in a field because pay(View), getOrderInfo and sign all
                    // read it later.
                    createOrder = ParseJsonUtils.parseByGson(response, TheCreateOrder.class);
                    // rb_alipy only fills the View parameter; pay(View) never reads it.
                    pay(rb_alipy);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                tv_pay.setClickable(true);
            }
        };

        HttpUtils.post(this ,Constants.V3_URL_USER ,input ,"createorder",sucess,onFailed);
    }


    /**
     * Stays null until a createorder reply parses; pay(View) dereferences it, so it runs only from
     * that success callback.
     */
    TheCreateOrder createOrder;
    public void pay(View v) {
        // Without partner id, private key and seller id, no order can be signed, so a warning is
        // shown and confirming it finishes the activity.
        if (TextUtils.isEmpty(createOrder.data.partnerId)
                || TextUtils.isEmpty(createOrder.data.privateKey)
                || TextUtils.isEmpty(createOrder.data.sellerId)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }
        // The price is read again from the input field at this moment, not taken from the
        // createorder request.
        String money = tv_pay_money.getText().toString();

        String orderInfo = getOrderInfo(createOrder.data.subject, createOrder.data.body, money);

        // The signature covers exactly this orderInfo string, so the string must not change
        // between signing and building payInfo.
        String sign = sign(orderInfo);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();


        // PayTask.pay blocks until the payment flow ends, so it runs off the main thread and
        // returns its result as a message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // A new thread is started for each payment attempt.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // The button is re-enabled as soon as the thread starts, before any result arrives.
        tv_pay.setClickable(true);
    }

    /**
     * The handler is created with the activity, so results are handled and toasts are shown on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                {

                    // Only the status code decides the toast; resultInfo is read but not used.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”时提示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”提示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值提示支付失败
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };


    /**
     * 获取支付宝 SDK 版本号
     */
    public void getSDKVersion() {
        // Builds a PayTask only to read the Alipay SDK version and show it in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    private String getOrderInfo(String subject, String body, String price) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + createOrder.data.partnerId + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + createOrder.data.sellerId + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + createOrder.data.orderNumber + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";


        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + URLEncoder.encode(createOrder.data.notifyUrl) + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间为30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * 签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String content) {
        // The content is signed with the private key returned by createorder, not with a key
        // stored in the app.
        return SignUtils.sign(content,createOrder.data.privateKey);
    }

    /**
     * 获取签名方式
     */
    private String getSignType() {
        // This pair is appended after the signature in payInfo.
        return "sign_type=\"RSA\"";
    }
}

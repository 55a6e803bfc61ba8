/*
 * Handles WeChat SDK callbacks for a payment and turns each outcome into an EventBus event that
 * other screens can subscribe to. PayFinish is published only when errCode is ERR_OK and the
 * response type is 5; every other path publishes PayFailure, and some paths also show a toast.
 * Setup matches the login handler: initView creates and registers the API and dispatches the
 * launching intent, and onNewIntent and onActivityResult dispatch later intents. Each branch of
 * onResp ends by finishing the activity.
 */
package com.telnelor.aiparent.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.android.tool_library.event.EventBus;
import com.alterio.android.aiparent.BasePActivity;
import com.alterio.android.common.bean.parent_bean.wechat.RespDto;
import com.alterio.android.common.utils.JsonUtil;
import com.alterio.android.common.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BasePActivity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set in initView; onActivityResult and onNewIntent call it without a null check.
     */
    private IWXAPI      api;
    private RespDto     mRespDto;
    private String      mStatus;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        LogUtil.d("WXPayEntryActivity ------------------------------------");
        //if the intent is not null, then wechat will handle it
        try {
            // A false result means the intent was not one the SDK handles, so the activity closes
            // without publishing any event.
            boolean result = api.handleIntent(getIntent(), this);
            if (!result) {
                LogUtil.d("WXPayEntryActivity 参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListen() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d("WXPayEntryActivity onReq:" + JsonUtil.toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d("WXPayEntryActivity onResp JsonUtil.toJson(baseResp):" + JsonUtil.toJson(baseResp));
        LogUtil.d("WXPayEntryActivity onResp:" + baseResp.errStr + "," + baseResp.openId + "," + baseResp.transaction + "," + baseResp.errCode);
        // Converts the SDK response to RespDto through a JSON round trip so its fields can be read
        // through RespDto getters.
        mRespDto = JsonUtil.fromJson(JsonUtil.toJson(baseResp), RespDto.class);
        mStatus = mRespDto.getState();
        // Example: errCode ERR_OK with type 5 gives PayFinish; ERR_OK with any other type, or any
        // non-zero errCode, gives PayFailure.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                if (mRespDto != null) {
                    //类型5为微信支付的回调
                    if (baseResp.getType() == 5)
                        EventBus.publishEvent(new PayFinish());
                    else
                        EventBus.publishEvent(new PayFailure());
                } else
                    EventBus.publishEvent(new PayFailure());
                // The event is published before finish, so subscribers get the result even though
                // this screen closes at once.
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                showToast("取消支付");
                // A user cancel also publishes PayFailure, so subscribers can tell it apart from a
                // denial or another error only by the toast text, not by the event type.
                EventBus.publishEvent(new PayFailure());
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                showToast("发送被拒绝");
                EventBus.publishEvent(new PayFailure());
                finish();
                break;
            default:
                //发送返回
                showToast("发送返回:" + baseResp.errCode);
                EventBus.publishEvent(new PayFailure());
                finish();
                break;
        }
    }

    /**
     * event事件,支付完成
     */
    public class PayFinish {
    }

    /**
     * event事件,支付失败
     */
    public class PayFailure {
    }

    /**
     * Shows a short toast; every caller finishes the activity right after showing it.
     */
    private void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }
}

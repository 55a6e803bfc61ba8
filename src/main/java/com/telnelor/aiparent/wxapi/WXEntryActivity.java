/*
 * Handles WeChat SDK callbacks for an authorization request. On success it forwards the returned
 * code to LoginActivity or UserInfoActivity, depending on the state string echoed back; on any
 * other result it shows a toast and closes. initView registers the API and hands the launching
 * intent to the SDK, and onNewIntent and onActivityResult pass later intents the same way. onResp
 * stores mRespDto and mStatus, and wxLogin reads both, so wxLogin depends on onResp having run
 * first.
 */
package com.telnelor.aiparent.wxapi;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alterio.android.aiparent.BasePActivity;
import com.alterio.android.aiparent.login.LoginActivity;
import com.alterio.android.aiparent.me.UserInfoActivity;
import com.alterio.android.common.bean.parent_bean.wechat.AccessTokenDto;
import com.alterio.android.common.bean.parent_bean.wechat.RespDto;
import com.alterio.android.common.bean.parent_bean.wechat.WeChatUserInfoDto;
import com.alterio.android.common.utils.JsonUtil;
import com.alterio.android.common.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录回调。
 *
 */
public class WXEntryActivity extends BasePActivity implements IWXAPIEventHandler {

    /**
     * Used both to create the API object and to register the app, so both calls must use the same
     * id.
     */
    private static final String      APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set in initView; onActivityResult and onNewIntent call it without a null check.
     */
    private IWXAPI                   api;
    private RespDto                  mRespDto;
    private WeChatUserInfoDto        mWeChatUserInfoDto;
    private AccessTokenDto           mAccessTokenDto;
    /**
     * State string echoed back in the response; wxLogin uses it to pick the screen that receives
     * the code.
     */
    private String                   mStatus;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
        // The final true asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        LogUtil.e("WXEntryActivity ------------------------------------");

        //if the intent is not null, then wechat will handle it
        try {
            // handleIntent dispatches to onReq or onResp on this handler; a false result means the
            // SDK did not handle the intent, so the activity closes.
            boolean result = api.handleIntent(getIntent(), this);
            if (!result) {
                LogUtil.d("WXEntryActivity 参数不合法，未被SDK处理，退出");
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
        // Replacing the stored intent makes later getIntent calls return this new intent instead
        // of the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        // Finishes right after dispatch, whatever onResp did.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.e("WXEntryActivity onReq:" + JsonUtil.toJson(baseReq));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.e("WXEntryActivity onResp:" + baseResp.errStr + "," + baseResp.openId + "," + baseResp.transaction + "," + baseResp.errCode);
        // Converts the SDK response to RespDto through a JSON round trip so the code and state can
        // be read through RespDto getters.
        mRespDto = JsonUtil.fromJson(JsonUtil.toJson(baseResp), RespDto.class);

        mStatus = mRespDto.getState();

        // Example: ERR_OK with a non-empty code goes to wxLogin; ERR_OK with an empty code only
        // finishes and shows no toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                if (mRespDto != null && !TextUtils.isEmpty(mRespDto.getCode())) {
                    //拿到了微信返回的code，交给对应页面处理
                    wxLogin();
                } else
                    finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                showToast("发送取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                showToast("发送被拒绝");
                finish();
                break;
            default:
                //发送返回
                showToast("发送返回:" + baseResp.errCode);
                finish();
                break;
        }
    }

    private void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    private void wxLogin() {
        dismissLoading();
        // With no state there is no way to choose a target screen, so the code is dropped and the
        // activity closes.
        if (mStatus == null) {
            finish();
            return;
        }
        Intent intent;
        // Only the exact string "LoginActivity" routes to the login screen; any other non-null
        // state goes to UserInfoActivity.
        if (mStatus.equals("LoginActivity")) {
            intent = new Intent(WXEntryActivity.this, LoginActivity.class);
        } else {
            intent = new Intent(WXEntryActivity.this, UserInfoActivity.class);
        }
        // The receiving activity reads the authorization code under the extra key "CODE".
        intent.putExtra("CODE", mRespDto.getCode());
        startActivity(intent);
        finish();
    }

    /**
     * With an empty body, the back key does nothing, so this screen closes only through the finish
     * calls above.
     */
    @Override
    public void onBackPressed() {

    }
}

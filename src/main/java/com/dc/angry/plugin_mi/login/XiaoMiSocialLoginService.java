/*
 * Wraps the Xiaomi SDK's callback-style login in a task. The task's hook starts the SDK login on
 * the UI thread and completes the task from the SDK callback. A successful login stores the uid
 * and session id in mUserinfo, which getLoginInfo returns. Errors leave the last stored value in
 * place. Logout and the user-state listener do nothing.
 */
package com.dc.angry.plugin_mi.login;

import android.app.Activity;

import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

@ServiceProvider(extra = "xiaomi", value = ISocialLoginService.class)
public class XiaoMiSocialLoginService implements ISocialLoginService{

    ILoginHelper mLoginHelper;
    private UidAndToken mUserinfo;

    public XiaoMiSocialLoginService() {
    }

    @Override
    public ITask<UidAndToken> login(Activity activity) {

        // The task finishes only when the SDK callback calls onSuccess or onError on await; if the
        // SDK never calls back, the task never completes.
        return Tasker.<UidAndToken>empty()
                .hookMap((o, await)->{
                    // The SDK login runs on the activity's UI thread, whatever thread the task
                    // hook runs on.
                    activity
                            .runOnUiThread(() -> MiCommplatform.getInstance().miLogin(activity, (code, miAccountInfo)->{
                                switch (code) {
                                    case 0:
                                        /**
                                         * 此处为客户端sdk获取并返回的登录数据
                                         * String uid              用户的UID
                                         * String sessionId        用户的会话ID
                                         */
                                        final String uid = miAccountInfo.getUid();
                                        final String sessionId = miAccountInfo.getSessionId();
                                        // The result is saved in mUserinfo and passed to the task
                                        // in one step. Its first argument is the fixed string
                                        // "502", followed by the uid and the session id.
                                        await.onSuccess(mUserinfo = new UidAndToken(
                                                "502",
                                                uid,
                                                sessionId));
                                        break;
                                    // Cancel gets its own error kind so callers can tell it apart
                                    // from failure. Both errors carry the SDK code.
                                    case -12:
                                        // 取消登录
                                        await.onError(SocialExFactory.SOCIAL_CANCEL.create(null, code, ""));
                                        break;
                                    // Any code other than 0 or -12 ends as a social error.
                                    default:
                                        // 登录失败
                                        await.onError(SocialExFactory.SOCIAL_ERROR.create(null, code, ""));
                                        break;
                                }
                            }));
                })
                .toTask();
    }

    @Override
    public Action0 registerUserStateListener(IUserStateListener listener) {
        // The returned action is empty, so calling it removes nothing and the listener is never
        // notified.
        return () -> {//do nothing.}
        };
    }

    @Override
    public UidAndToken getLoginInfo() {
        // Null until the first successful login; after that, the data of the most recent success.
        return mUserinfo;
    }

    @Override
    public boolean isTourist() {
        // Always false, because every login here goes through the Xiaomi account.
        return false;
    }

    /**
     * Empty, so mUserinfo keeps the last login after logout.
     */
    @Override
    public void logout(Activity activity) {
    }
}

/*
 * A channel's login: login yields channel, uid and token as a task, getLoginInfo returns such a
 * triple, and a registered user state listener hears changes until its returned action runs.
 */
package com.dc.angry.api.service.external;

import android.app.Activity;

import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.ITask;

public interface ISocialLoginService {
    ITask<UidAndToken> login(Activity activity);

    /**
     * The returned action unregisters the listener.
     */
    Action0 registerUserStateListener(IUserStateListener listener);

    UidAndToken getLoginInfo();

    boolean isTourist();

    void logout(Activity activity);

    class UidAndToken {
        public final String channel;
        public final String uid;
        public final String token;

        public UidAndToken(String channel, String uid, String token) {
            this.channel = channel;
            this.uid = uid;
            this.token = token;
        }
    }

    /**
     * Each constant makes DcEx errors whose kind is its own name.
     */
    enum SocialExFactory implements DcEx.Factory {
        SOCIAL_CANCEL, SOCIAL_ERROR
    }
}

/*
 * Calls HttpSessionIdExpireFun.call directly with an attempt count and an error. Beforehand,
 * loggedInEarlier connects the local backend and stores a user that has only an account. The
 * password remembered encrypted under that account decides whether re-login succeeds and the
 * stored user gets a new session and auth key.
 */
package com.pelbelix.service.network.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.ylyd.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An expired session is renewed without the user: the request's retry logs in again with the
 * remembered password and goes on with the new session.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpSessionIdExpireFunTest {

    @Before
    public void loggedInEarlier() {
        LocalBackend.connect();
        LoginModel.DataBean user = new LoginModel.DataBean();
        user.setAccount("zgy01");
        // No session id or auth key is set here, so any non-null value afterwards must come from
        // the re-login.
        UserHelper.get().setUserInfo(user);
    }

    @Test
    public void expiredSessionLogsInAgainWithTheRememberedPassword() {
        UserSPHelper.getInstance().putEncryptedValue("zgy01", "Zgy@123456");

        // First attempt with a NullPointerException whose message is "logout": this is the expiry
        // case, and true means the request is retried.
        assertTrue(new HttpSessionIdExpireFun().call(1, new NullPointerException("logout")));

        LoginModel.DataBean renewed = UserHelper.get().getUserInfo();
        assertEquals("张巡查", renewed.getDisplayName());
        assertNotEquals(null, renewed.getSessionId());
        assertNotEquals(null, renewed.getAuthKey());
    }

    @Test
    public void aWrongRememberedPasswordIsNotRetried() {
        UserSPHelper.getInstance().putEncryptedValue("zgy01", "wrong");

        assertFalse(new HttpSessionIdExpireFun().call(1, new NullPointerException("logout")));
        // The login is rejected, so the stored user keeps a null session.
        assertEquals(null, UserHelper.get().getUserInfo().getSessionId());
    }

    @Test
    public void otherFailuresAndRepeatedExpiryAreNotRetried() {
        UserSPHelper.getInstance().putEncryptedValue("zgy01", "Zgy@123456");

        // A second attempt is refused, as is a different exception type with the same message.
        assertFalse(new HttpSessionIdExpireFun().call(2, new NullPointerException("logout")));
        assertFalse(new HttpSessionIdExpireFun().call(1, new IllegalStateException("logout")));
    }
}

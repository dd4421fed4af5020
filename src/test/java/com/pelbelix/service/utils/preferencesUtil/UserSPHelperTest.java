package com.pelbelix.service.utils.preferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.pelbelix.service.model.user.UserRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The password the login screen remembers, and the login history, as UserSPHelper stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSPHelperTest {

    @Test
    public void rememberedPasswordIsStoredEncryptedAndReadBackForReLogin() {
        UserSPHelper helper = UserSPHelper.getInstance();
        helper.putEncryptedValue("zgy01", "Pa55word!");

        String stored = (String) helper.getValue("zgy01", "");
        assertNotEquals("Pa55word!", stored);
        assertFalse(stored.contains("Pa55word"));
        assertEquals("Pa55word!", helper.getDecryptedValue("zgy01", ""));

        // Unticking "remember" removes it.
        helper.remove("zgy01");
        assertEquals("", helper.getDecryptedValue("zgy01", ""));
    }

    @Test
    public void aValueThatIsNotCiphertextReadsAsEmpty() {
        UserSPHelper helper = UserSPHelper.getInstance();
        helper.putValue("zgy02", "plain");
        assertEquals("", helper.getDecryptedValue("zgy02", ""));
    }

    @Test
    public void loginHistoryKeepsAccountAndPasswordEncryptedAtRest() {
        UserRecord first = new UserRecord("zgy01", "张三", "Pa55word!", 1700000000000L);
        UserRecord second = new UserRecord("13800000000", "李四", "另一个密码", 1700000100000L);
        List<UserRecord> records = Arrays.asList(first, second);

        UserSPHelper.getInstance().saveLoginRecords(records);

        String stored = SPHelper.getInstance().getString("user_login_record", "");
        assertFalse(stored.contains("Pa55word"));
        assertFalse(stored.contains("13800000000"));
        // The caller's records stay in plain text.
        assertEquals("Pa55word!", first.getPwd());

        List<UserRecord> loaded = UserSPHelper.getInstance().getLoginRecords();
        assertEquals(2, loaded.size());
        assertEquals("zgy01", loaded.get(0).getAccount());
        assertEquals("Pa55word!", loaded.get(0).getPwd());
        assertEquals("13800000000", loaded.get(1).getAccount());
        assertEquals("另一个密码", loaded.get(1).getPwd());
    }
}

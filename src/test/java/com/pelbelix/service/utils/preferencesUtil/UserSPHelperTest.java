package com.pelbelix.service.utils.preferencesUtil;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A stored value that UserSPHelper did not encrypt is not taken for a remembered password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSPHelperTest {

    @Test
    public void aValueThatIsNotCiphertextReadsAsEmpty() {
        UserSPHelper helper = UserSPHelper.getInstance();
        helper.putValue("zgy02", "plain");
        assertEquals("", helper.getDecryptedValue("zgy02", ""));
    }
}

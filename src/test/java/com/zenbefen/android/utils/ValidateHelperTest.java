/*
 * Checks how ValidateHelper judges a server answer: empty answers, objects that carry ErrorCode
 * and ErrorText, and the error_code envelopes read by getValidDataStyle2 and getValidDataStyle3,
 * plus email and mobile number checks. A rejected answer may show its message as a toast.
 * ShadowToast records the latest toast, so the tests can check whether one appeared and with what
 * text.
 */
package com.zenbefen.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenbefen.android.factory.util.ValidateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The answer checks that every screen runs before it shows or caches what the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidateHelperTest {

    private static final String LIST = "[{\"id\":\"1\",\"title\":\"a\"}]";
    private static final String ERROR = "{\"ErrorCode\":\"0x0004\",\"ErrorText\":\"not found\"}";

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears toasts from earlier tests, so getTextOfLatestToast sees only this test's.
        ShadowToast.reset();
    }

    @Test
    public void aListWithItemsIsValid() {
        assertTrue(ValidateHelper.isHogeValidData(context, LIST));
        assertTrue(ValidateHelper.isValidData(context, "{\"id\":\"7\"}", false));
        // For valid data getHogeValidData returns success, not the data itself.
        assertEquals("success", ValidateHelper.getHogeValidData(context, LIST));
    }

    @Test
    public void emptyAnswersAreNotValidAndShowNothing() {
        assertFalse(ValidateHelper.isHogeValidData(context, null));
        assertFalse(ValidateHelper.isHogeValidData(context, ""));
        assertFalse(ValidateHelper.isHogeValidData(context, "[]"));
        // The literal text null counts as empty, like null, empty text and an empty array.
        assertFalse(ValidateHelper.isValidData(context, "null"));
        assertEquals("", ValidateHelper.getHogeValidData(context, "[]"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorObjectIsNotValidAndItsTextIsShownWhenAsked() {
        // With false as the last argument no toast is shown; the two-argument call below toasts
        // the ErrorText.
        assertFalse(ValidateHelper.isHogeValidData(context, ERROR, false));
        assertNull(ShadowToast.getTextOfLatestToast());

        assertFalse(ValidateHelper.isHogeValidData(context, ERROR));
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        assertEquals("not found", ValidateHelper.getHogeValidData(context, ERROR));
    }

    @Test
    public void anErrorCodeOfZeroIsNoError() {
        assertTrue(ValidateHelper.isHogeValidData(context, "{\"ErrorCode\":\"0\",\"id\":\"1\"}", false));
        // A separately passed error code of 0 or empty text counts as success; any other code
        // fails even with good data.
        assertTrue(ValidateHelper.isHogeValidData(context, LIST, "0", false));
        assertTrue(ValidateHelper.isHogeValidData(context, LIST, "", false));
        assertFalse(ValidateHelper.isHogeValidData(context, LIST, "1001", false));
    }

    @Test
    public void envelopesGiveTheirPayloadOnSuccessAndShowTheirMessageOnFailure() {
        // error_code is read both as a number and as text; on success Style2 returns the result
        // field as text.
        assertEquals("[1,2]", ValidateHelper.getValidDataStyle2(context, "{\"error_code\":0,\"error_message\":\"\",\"result\":[1,2]}"));
        assertEquals("[{\"site_id\":\"3\"}]",
                ValidateHelper.getValidDataStyle3(context, "{\"error_code\":\"0\",\"data\":[{\"site_id\":\"3\"}]}", null, false));
        // With no data field and true as the last argument, Style3 returns success.
        assertEquals("success", ValidateHelper.getValidDataStyle3(context, "{\"error_code\":\"0\"}", null, true));

        assertEquals("", ValidateHelper.getValidDataStyle2(context, "{\"error_code\":\"1002\",\"error_message\":\"already friends\"}"));
        assertEquals("already friends", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The answer has no message of its own, and the message passed as the third argument is
        // the one toasted.
        assertEquals("", ValidateHelper.getValidDataStyle3(context, "{\"error_code\":\"1\"}", "join failed", true));
        assertEquals("join failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", ValidateHelper.getValidDataStyle3(context, "not json", null, false));
    }

    @Test
    public void formInputChecks() {
        assertTrue(ValidateHelper.isEmail("reader@example.com"));
        assertFalse(ValidateHelper.isEmail("reader@example"));
        assertFalse(ValidateHelper.isEmail(null));
        assertTrue(ValidateHelper.isMobileNO("13812345678"));
        assertFalse(ValidateHelper.isMobileNO("12812345678"));
        assertFalse(ValidateHelper.isMobileNO("1381234567"));
    }
}

/*
 * Checks RadioApi, the app's server client, against the test server that TestSupport starts before
 * each test: which programme counts as on air as the server clock is moved, and the codes
 * sendMessage returns for a sent message, an empty one and an unknown call path.
 */
package com.elritia.live.radio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.elritia.live.radio.model.ExtendedInfo;
import com.elritia.radio.TestSupport;
import java.time.LocalDate;
import java.time.ZoneId;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's server client against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RadioApiTest {
    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * Epoch milliseconds of half past the given hour today in the device's zone; today(8) is 08:30
     * local time, so the two reads below differ only in the hour.
     */
    private static long today(int hour) {
        return LocalDate.now().atTime(hour, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void programmeOnAirFollowsTheClock() {
        TestSupport.admin("clock?now=" + today(8));
        ExtendedInfo onAir = RadioApi.fetchItemInfo();
        TestSupport.admin("clock?now=" + today(10));
        ExtendedInfo offAir = RadioApi.fetchItemInfo();
        // This request runs before any assert, so it is still made when an assertion below fails.
        TestSupport.admin("clock?now=0");
        assertEquals("0", onAir.getCode());
        assertNotNull(onAir.state.getTitle());
        assertEquals("1", offAir.getCode());
        assertNull(offAir.state);
    }

    @Test
    public void resultCodesOfSendMessage() {
        RadioApi api = new RadioApi();
        // Only the call path and the message text change between these three calls; an empty
        // message and an unknown path each get their own code.
        assertEquals(559240, api.sendMessage("http://feedback.example/message_send.do", "10003", "很好听"));
        assertEquals(2, api.sendMessage("http://feedback.example/message_send.do", "10003", ""));
        assertEquals(629145, api.sendMessage("http://feedback.example/no_such_call.do", "10003", "x"));
    }
}

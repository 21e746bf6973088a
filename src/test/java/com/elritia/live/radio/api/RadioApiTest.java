package com.elritia.live.radio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.elritia.live.radio.model.ChatEvent;
import com.elritia.live.radio.model.ExtendedInfo;
import com.elritia.live.radio.model.NameValue;
import com.elritia.radio.TestSupport;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pk.aamir.stompj.Connection;

/** The app's server client against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RadioApiTest {
    @Before
    public void server() {
        TestSupport.startServer();
    }

    private static long today(int hour) {
        return LocalDate.now().atTime(hour, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void programmeOnAirFollowsTheClock() {
        TestSupport.admin("clock?now=" + today(8));
        ExtendedInfo onAir = RadioApi.fetchItemInfo();
        TestSupport.admin("clock?now=" + today(10));
        ExtendedInfo offAir = RadioApi.fetchItemInfo();
        TestSupport.admin("clock?now=0");
        assertEquals("0", onAir.getCode());
        assertNotNull(onAir.state.getTitle());
        assertEquals("1", offAir.getCode());
        assertNull(offAir.state);
    }

    @Test
    public void resultCodesOfSendMessage() {
        RadioApi api = new RadioApi();
        assertEquals(559240, api.sendMessage("http://feedback.example/message_send.do", "10003", "很好听"));
        assertEquals(2, api.sendMessage("http://feedback.example/message_send.do", "10003", ""));
        assertEquals(629145, api.sendMessage("http://feedback.example/no_such_call.do", "10003", "x"));
    }

    @Test
    public void firstGrabberWinsAndUnknownUsersGetNothing() {
        TestSupport.admin("qtb?action=start");
        assertEquals("1", RadioApi.fetchQtbResult("10003").getExtra());
        assertEquals("2", RadioApi.fetchQtbResult("10002").getExtra());
        TestSupport.admin("qtb?action=stop");
        assertNull(RadioApi.fetchQtbResult("99999"));
        assertNull(RadioApi.fetchSignInfo("99999"));
        assertNull(new RadioApi2().loadUserInfo("99999"));
        assertEquals("听友小明", new RadioApi2().loadUserInfo("10003").nickname);
    }

    @Test
    public void chatSentOverHttpReachesTheTopic() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(10);
        Connection connection = new Connection("jms.chat.example", 61613, "user", "");
        connection.connect();
        connection.subscribe("/topic/WRADIO.PUBLIC", true);
        connection.addMessageHandler("/topic/WRADIO.PUBLIC", m -> {
            if ("chat_room".equals(m.getProperty("wradio.type"))) {
                received.add(m.getContentAsString());
            }
        });
        HttpUtils.postForm("http://mw.chat.example/message_send_chat.do",
                new NameValue("ui_id", "10003"),
                new NameValue("content", "大家好"),
                new NameValue("flag", "0"));
        String body = received.poll(10, TimeUnit.SECONDS);
        connection.disconnect();
        ChatEvent event = RadioApi.parseUserResult(body);
        assertEquals("大家好", event.message.content);
        assertEquals("10003", event.message.user.id);
    }
}

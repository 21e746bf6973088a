/*
 * Drives the schedule features against the server replacement behind TestSupport. Each test starts
 * a fresh process and goes from the launcher to the main screen. It then either opens the schedule
 * list through the programme tab or builds the three-day WRProgramActivity directly. Rows are read
 * by asking adapters for new views, so nothing has to be laid out or scrolled into place. Lists
 * fill after set-up returns, so the tests poll with TestSupport.await. The reminder test follows a
 * reserve button through AlarmManager to the notification the fired alarm posts.
 */
package com.elritia.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.elritia.live.radio.model.ItemDetail;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/** The schedule list, programme reminders and the three-day schedule pager. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    /**
     * Built anew in startApp; openScheduleList taps its programme tab and reads the intent it
     * records.
     */
    private MainFragmentActivity main;

    @Before
    public void startApp() {
        TestSupport.newProcess();
        WRLauncherActivity launcher = Robolectric.buildActivity(WRLauncherActivity.class).setup().get();
        // The launcher runs first because it sets AppConfig.isRunning, without which the main
        // screen finishes and sends the user back to the launcher.
        main = Robolectric.buildActivity(MainFragmentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** The app's connection ends with each test: the native graphics test runs in a sandbox of its own. */
    @After
    public void endProcess() {
        TestSupport.restart();
    }

    /**
     * Sends one touch event at (x, 10) whose down time and event time are both now. Callers chain
     * DOWN, MOVE and UP calls into a drag, or send a lone UP to buttons that act on release.
     */
    static void tap(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    /** Opens the schedule list from the video bar's programme button and waits for its rows. */
    private WRProgramListActivity openScheduleList() {
        tap(main.findViewById(R.id.programTab), MotionEvent.ACTION_UP, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WRProgramListActivity.class.getName(), next.getComponent().getClassName());
        WRProgramListActivity list = Robolectric.buildActivity(WRProgramListActivity.class, next).setup().get();
        // adapter stays null until the schedule has been loaded; await reports whether the
        // condition came true in time.
        assertTrue(TestSupport.await(() -> list.adapter != null));
        return list;
    }

    /**
     * Asks the adapter for a fresh view with no view to reuse, so any position can be read, such
     * as 14, even though the list is never laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduleListShowsThreeDaysUnderTheirDates() {
        WRProgramListActivity list = openScheduleList();
        // three date headers, each followed by the four programmes of that day
        assertEquals(15, list.listView.getAdapter().getCount());
        // Each day adds one header and four programmes, so the headers sit at positions 0, 5 and
        // 10. The third header must read two days after the first, as an ISO date.
        String today = text(row(list.listView, 0), R.id.p_title);
        assertEquals(LocalDate.parse(today).plusDays(2).toString(), text(row(list.listView, 10), R.id.p_title));
        View first = row(list.listView, 1);
        assertEquals(View.GONE, first.findViewById(R.id.p_top).getVisibility());
        assertEquals("早安电台", text(first, R.id.programName));
        assertTrue(text(first, R.id.programTime).startsWith("07:00 ~ 09:00"));
        assertEquals("夜话", text(row(list.listView, 14), R.id.programName));
        // The loading dialog must be gone once the rows are in.
        assertFalse(list.loadingDialog.isShowing());
    }

    @Test
    public void reservedProgrammesStayMarkedWhenTheListReopensAndTheirReminderNotifies() {
        WRProgramListActivity list = openScheduleList();
        // the morning and noon programmes of the day after tomorrow are always ahead
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        tap(row(list.listView, 11).findViewById(R.id.reserveButton), MotionEvent.ACTION_UP, 0);
        tap(row(list.listView, 12).findViewById(R.id.reserveButton), MotionEvent.ACTION_UP, 0);
        // Reopening builds a new list activity, so cancel icons on rows 11 and 12 show that the
        // reservations are kept outside the activity that made them.
        list.onBackPressed();
        WRProgramListActivity reopened = openScheduleList();
        assertEquals(R.drawable.ic_cancel, icon(row(reopened.listView, 11)));
        assertEquals(R.drawable.ic_cancel, icon(row(reopened.listView, 12)));
        // A second tap on a reserved row cancels it. Its icon goes back to ic_order, and only row
        // 11's alarm stays scheduled.
        tap(row(reopened.listView, 12).findViewById(R.id.reserveButton), MotionEvent.ACTION_UP, 0);
        assertEquals(R.drawable.ic_order, icon(row(reopened.listView, 12)));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Items line up with list positions, and a start time is held as milliseconds in a string.
        // The remaining alarm must trigger exactly at row 11's start time.
        assertEquals(Long.parseLong(((ItemDetail) reopened.items.get(11)).getStartTime()), alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        // Idling the main looper lets the receiver of the fired alarm run and post its
        // notification before the notification list is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("你预定的节目已经开播啦！", shadowOf(shown).getContentText().toString());
    }

    /** The drawable the row's reserve button shows. */
    private static int icon(View row) {
        // Compares the resource id the background was loaded from, not its pixels, so the two
        // icons are told apart by resource.
        return shadowOf(row.findViewById(R.id.reserveButton).getBackground()).getCreatedFromResId();
    }

    @Test
    public void threeDayPagerFillsTheDaysAndSwitchesBySwipeAndTitle() {
        WRProgramActivity pager = Robolectric.buildActivity(WRProgramActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WRProgramActivity.class)).setup().get();
        // Moves the main looper clock 300 ms so work posted with a delay during set-up runs before
        // the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // adapters holds one adapter per day. Once the third has four rows, the first two are read
        // without waiting.
        assertTrue(TestSupport.await(() -> pager.adapters[2].getCount() == 4));
        assertEquals(4, pager.adapters[0].getCount());
        assertEquals(4, pager.adapters[1].getCount());
        ListView third = pager.findViewById(R.id.programListview3);
        String time = text(row(third, 0), R.id.programTime);
        // The pager's time cell puts a yyyy-MM-dd date before the time range in brackets. The row
        // text is passed as the failure message.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\(07:00 ~ 09:00\\)"));
        assertEquals("早安电台", text(row(third, 0), R.id.programName));
        View gallery = pager.findViewById(R.id.gallery);
        // A drag from near the right edge, through the middle, to x = 10 must leave currentIndex
        // at 1; a click on the third title then selects index 2.
        tap(gallery, MotionEvent.ACTION_DOWN, gallery.getWidth() - 10);
        tap(gallery, MotionEvent.ACTION_MOVE, gallery.getWidth() / 2);
        tap(gallery, MotionEvent.ACTION_MOVE, 10);
        tap(gallery, MotionEvent.ACTION_UP, 10);
        assertEquals(1, pager.currentIndex);
        pager.findViewById(R.id.programTitle3).performClick();
        assertEquals(2, pager.currentIndex);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: scaling to the same size hands back the same picture
    @Config(qualifiers = "xxhdpi")
    public void pagerShowsAHostPhotoThatFitsItsFrameUnscaled() {
        // Same set-up as the pager test above, but with native graphics and an xxhdpi screen so
        // that real bitmap sizes can be checked.
        WRProgramActivity pager = Robolectric.buildActivity(WRProgramActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WRProgramActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(TestSupport.await(() -> pager.adapters[0].getCount() == 4));
        ListView first = pager.findViewById(R.id.programListview1);
        // the host's 120 px photo fits the 48dp (144 px) frame, so it is shown at its own size
        assertTrue(TestSupport.await(() -> {
            // Each poll builds a new row, so a photo that has finished loading by then is picked
            // up. A width of 120 means the bitmap was not scaled to the frame's 144 px.
            Drawable photo = ((ImageView) row(first, 0).findViewById(R.id.userPhoto)).getDrawable();
            return photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap().getWidth() == 120;
        }));
    }
}

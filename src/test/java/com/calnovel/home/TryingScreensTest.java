/*
 * Checks the fertility screens and the contraction timer for a seeded trying account and, in one
 * case, for a guest. Most tests log in through signIn, open a page from home and then advance the
 * main looper. The calendar tests force a layout with layOut first, because assertRounded needs
 * cells with a real height. Expected dates are computed in the test from the seeded last period
 * and cycle length by stepping whole cycles forward, so the expected values follow the current
 * date. Stored data is checked by reading the app's database through Orm_SQLManager.
 */
package com.calnovel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.MainNewActivity;
import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.SignedIn;
import com.calnovel.TestWebService;
import com.calnovel.dto.GraphDataDto;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.NewAddTryingObject;
import com.utility.orm_utility.Orm_SQLManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The trying screens and the contraction timer, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TryingScreensTest {

    /** The seeded trying account: last period 1 March 2025, a 28-day cycle, 5 days of period. */
    private static final LocalDate SEEDED_LAST_PERIOD = LocalDate.of(2025, 3, 1);

    @Before
    public void startWebService() {
        TestWebService.start();
    }

    @Test
    public void fertilityCalendarMarksPeriodsFertileWindowsAndOvulationAndSwitchesToTheList() {
        HomeActivity home = signIn();
        home.findViewById(R.id.cardview_trying).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The detail page is looked up with its class name as the tag.
        View root = fragment(home, TryingNewDetailFragment.class.getName()).requireView();
        // A fixed 6000-pixel height gives the day cells real sizes before their corners are
        // checked.
        layOut(root, 6000);

        LocalDate periodStart = SEEDED_LAST_PERIOD;
        // Steps 28-day cycles to the first period start on or after the 1st of this month; for
        // example, with today in mid-May 2025 the starts are 1 Mar, 29 Mar, 26 Apr and 24 May, and
        // 24 May is used.
        while (periodStart.isBefore(LocalDate.now().withDayOfMonth(1))) {
            periodStart = periodStart.plusDays(28);
        }
        ViewGroup calendar = root.findViewById(R.id.trying_calender_view);
        TextView start = dayText(calendar, periodStart);
        assertEquals(String.valueOf(periodStart.getDayOfMonth()), start.getText().toString());
        // Day 0 opens the period range with rounded left corners, and day 4 closes the five-day
        // period with rounded right corners.
        assertRounded(start, true);
        assertRounded(dayText(calendar, periodStart.plusDays(4)), false);
        // Day 2 lies inside the period and has a background; day 5 lies after it and has none.
        assertTrue(dayText(calendar, periodStart.plusDays(2)).getBackground() != null);
        assertNull(dayText(calendar, periodStart.plusDays(5)).getBackground());
        // In a 28-day cycle the fertile window runs from day 11 to day 16, so day 11 is rounded as
        // a start and day 16 as an end.
        assertRounded(dayText(calendar, periodStart.plusDays(11)), true);
        assertRounded(dayText(calendar, periodStart.plusDays(16)), false);
        // The ovulation day, 14, shows the round marker; the day before keeps it invisible.
        assertEquals(View.VISIBLE, dayCell(calendar, periodStart.plusDays(14)).findViewById(R.id.exFourRoundBgView).getVisibility());
        assertEquals(View.INVISIBLE, dayCell(calendar, periodStart.plusDays(13)).findViewById(R.id.exFourRoundBgView).getVisibility());
        LocalDate firstOfMonth = LocalDate.now().withDayOfMonth(1);
        // A month that starts on a Monday has no leading cell from the previous month, so the loop
        // moves on to a month that has one.
        while (firstOfMonth.getDayOfWeek() == java.time.DayOfWeek.MONDAY) {
            firstOfMonth = firstOfMonth.plusMonths(1);
        }
        // The cell before the 1st belongs to the previous month; it is blank and uses the home
        // text color.
        TextView previousMonthDay = dayCell(calendar, firstOfMonth, firstOfMonth.minusDays(1)).findViewById(R.id.exFourDayText);
        assertEquals("", previousMonthDay.getText().toString());
        assertEquals(home.getColor(R.color.home_text_color), previousMonthDay.getCurrentTextColor());

        // Switches the page from the month grid to the list, which holds twelve entries.
        root.findViewById(R.id.calendar_md_second).performClick();
        RecyclerView list = root.findViewById(R.id.trying_calender_recycleView);
        assertEquals(View.GONE, calendar.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aShortCycleMarksTheCalendarsLastMonthToo() throws Exception {
        SignedIn account = SignedIn.newAccount();
        LocalDate lastPeriod = LocalDate.now().minusDays(37);
        // Sets the last period 37 days ago, a 24-day cycle and 6 period days on the service; the
        // date is sent as a yyyyMMdd number.
        account.call("CustService.setTrying", account.cuno, Integer.parseInt(lastPeriod.format(DateTimeFormatter.BASIC_ISO_DATE)), 24, 6);
        HomeActivity home = account.home();
        home.findViewById(R.id.cardview_trying).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = fragment(home, TryingNewDetailFragment.class.getName()).requireView();
        // This layout is taller than the first test's, because the checked cell lies in the
        // twelfth month from now.
        layOut(root, 20000);

        LocalDate periodStart = lastPeriod;
        // Steps 24 days at a time from the last period to the first start on or after the 1st of
        // the month eleven months ahead.
        while (periodStart.isBefore(LocalDate.now().plusMonths(11).withDayOfMonth(1))) {
            periodStart = periodStart.plusDays(24);
        }
        assertRounded(dayText(root.findViewById(R.id.trying_calender_view), periodStart), true);
    }

    @Test
    public void ovulationCalculatorStoresTheDateAndCycleAndShowsTheComingWindow() {
        HomeActivity home = signIn();
        home.findViewById(R.id.tv_ovulation_calculator).performClick();
        ShadowLooper.idleMainLooper();
        View page = fragment(home, null).requireView();
        // The date field opens a dialog with the day picker shown and the month picker hidden;
        // confirming keeps the preset date, which the stored value shows is today.
        page.findViewById(R.id.trying_date_actxt).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dates.findViewById(R.id.pickermonth).isShown());
        assertTrue(dates.findViewById(R.id.datePicker).isShown());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.cycle_length_actxt)).setText("30");
        // Saves the date and the 30-day cycle, then starts the result activity that is checked
        // below.
        page.findViewById(R.id.btn_status).performClick();

        NewAddTryingObject stored = Orm_SQLManager.getNewSavedTrying(home, MyApplication.databaseManager);
        LocalDate today = LocalDate.now();
        assertEquals(today.format(DateTimeFormatter.BASIC_ISO_DATE), stored.getTryingDate());
        assertEquals("30", stored.getCycleLength());

        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        EgglosingActivity result = Robolectric.buildActivity(EgglosingActivity.class, next).setup().get();
        // A 30-day cycle started today: window from day 13 to day 18, ovulation on day 16.
        assertEquals(today.plusDays(13).format(DateTimeFormatter.ofPattern("dd.MM")) + " - "
                        + today.plusDays(18).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                text(result, R.id.trying_priod_txtview));
        // Ovulation is shown with a spelled-out month, while the window uses numbers for day and
        // month.
        assertEquals(today.plusDays(16).format(DateTimeFormatter.ofPattern("d. MMMM yyyy")),
                text(result, R.id.trying_ovulation_txtview));
    }

    @Test
    public void pregnancyPlanningShowsThreeCyclesAndAddsADateToTheCalendar() {
        HomeActivity home = signIn();
        // Added directly with a tag, so the helper can find the page.
        home.addFragment(TryingDetailFragment.newInstance(), true, false, "planning");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View page = fragment(home, "planning").requireView();

        // With periods from 1 March 2025, windows start on 12 Mar, 9 Apr, 7 May and so on; the
        // first one that has not ended yet is expected.
        LocalDate windowStart = nextWindowStart(SEEDED_LAST_PERIOD, 28);
        assertPlanningDates(page, windowStart, 28);

        page.findViewById(R.id.Button_AddToCalender2).performClick();
        Intent event = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        // The event begins at local midnight of the ovulation day, three days into the window,
        // given in epoch milliseconds.
        assertEquals(windowStart.plusDays(3).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(home.getString(R.string.trying_2_title), event.getStringExtra(CalendarContract.Events.TITLE));
    }

    @Test
    public void guestPregnancyPlanningShowsThreeCyclesAndGoesBackThroughTheGuestScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        main.findViewById(R.id.tv_guest).performClick();
        // Guest data: last period 20 Dec 2024, a 33-day cycle and 5 period days, inserted before
        // the guest screen is built.
        GuestTryingObject trying = new GuestTryingObject();
        trying.setTid(1);
        trying.setTryingDate("20241220");
        trying.setCycleLength("33");
        trying.setTdat2("5");
        Orm_SQLManager.insertIntoTable(GuestTryingObject.class, trying, main, MyApplication.databaseManager);
        // Built from the intent that the guest button started.
        GuestScreenActivity guest = Robolectric.buildActivity(GuestScreenActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        GuestTryingDetailFragment planning = GuestTryingDetailFragment.newInstance();
        // The guest screen's start-up selects the home tab after a delay, which clears any page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        guest.addFragment(planning, true, false, "planning");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // For a 33-day cycle the window starts 11 + 33 - 28 = 16 days after a period, here on 5
        // Jan 2025, and then every 33 days.
        assertPlanningDates(planning.requireView(), nextWindowStart(LocalDate.of(2024, 12, 20), 33), 33);

        // onButtonClick receives a new view carrying the back id; afterwards the page must be gone
        // from the manager.
        View back = new View(guest);
        back.setId(R.id.btn_back);
        planning.onButtonClick(back);
        ShadowLooper.idleMainLooper();
        assertNull(guest.getSupportFragmentManager().findFragmentByTag("planning"));
    }

    @Test
    public void contractionTimerRecordsShowsAndClearsContractions() {
        HomeActivity home = signIn();
        home.findViewById(R.id.tv_rieteller).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View page = fragment(home, null).requireView();
        ListView list = page.findViewById(R.id.graph_listview);
        ViewGroup graph = page.findViewById(R.id.scale_graph_view_layout);
        // Taken before recording, so the bar the contraction adds is counted relative to it.
        int emptyGraphBars = graph.getChildCount();

        page.findViewById(R.id.start_button).performClick();
        // 45 seconds of looper time pass between start and stop; the record stores this as its
        // width in seconds.
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        page.findViewById(R.id.stop_button).performClick();
        // Confirms the dialog shown on stop with its red button, which leads to the record read
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.red_button).performClick();

        GraphDataDto recorded = (GraphDataDto) ((java.util.List<?>) Orm_SQLManager.getAllTableObjects(GraphDataDto.class, home, MyApplication.databaseManager)).get(0);
        // The count is compared as a floating-point value with zero tolerance.
        assertEquals(1, recorded.getCount(), 0);
        assertEquals(45, recorded.getWidthSec());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(emptyGraphBars + 1, graph.getChildCount());
        page.findViewById(R.id.list_graph_imageView2).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());

        // Clearing empties the table and the list and removes the added bar.
        page.findViewById(R.id.clear_graph_imageView2).performClick();
        assertTrue(((java.util.List<?>) Orm_SQLManager.getAllTableObjects(GraphDataDto.class, home, MyApplication.databaseManager)).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(emptyGraphBars, graph.getChildCount());
    }

    @Test
    public void contractionBarsFollowTheirWholeDurations() {
        HomeActivity home = signIn();
        for (int seconds : new int[]{4, 62, 7}) {
            GraphDataDto contraction = new GraphDataDto();
            // Three records with the same start and durations of 4, 62 and 7 seconds, inserted
            // before the page opens.
            contraction.setStartTime(1_000_000L);
            contraction.setStopTime(1_000_000L + seconds * 1000L);
            contraction.setColorCode("1");
            Orm_SQLManager.insertIntoTable(GraphDataDto.class, contraction, home, MyApplication.databaseManager);
        }
        home.findViewById(R.id.tv_rieteller).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup graph = fragment(home, null).requireView().findViewById(R.id.scale_graph_view_layout);
        int short4 = graph.getChildAt(0).getLayoutParams().width;
        int long62 = graph.getChildAt(1).getLayoutParams().width;
        int short7 = graph.getChildAt(2).getLayoutParams().width;
        // If only the seconds part were used, 62 s would count as 2 and give the narrowest bar;
        // the check needs the widths ordered 4 < 7 < 62.
        assertTrue(short4 < short7 && short7 < long62);
    }

    /** Logs in from the launch screen as the seeded trying account and opens the home screen. */
    private static HomeActivity signIn() {
        // The launch activity must exist before SignedIn.logIn can return the home intent for the
        // seeded account.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, launcher).setup().get();
        return Robolectric.buildActivity(HomeActivity.class, SignedIn.logIn(main, "aino.kokeilu@example.com", "kevät25")).setup().get();
    }

    /** The fragment with this tag, or the last one added. */
    private static Fragment fragment(FragmentActivity host, String tag) {
        // With no tag, the last fragment in the manager's list is returned, which these tests use
        // for the page just opened.
        if (tag != null) {
            return host.getSupportFragmentManager().findFragmentByTag(tag);
        }
        java.util.List<Fragment> fragments = host.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** Lays the page out, runs what the first layout posted, and lays it out again. */
    private static void layOut(View root, int height) {
        // Both passes use a fixed 1080-pixel width; the second pass picks up changes posted during
        // the first.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** The cell of a date in the grid of the month that starts on monthFirst (weeks from Monday, below the header). */
    private static View dayCell(ViewGroup calendar, LocalDate monthFirst, LocalDate date) {
        // The number of months from the current month selects the calendar's child; the month's
        // content is that child's first child.
        int month = (int) ChronoUnit.MONTHS.between(LocalDate.now().withDayOfMonth(1), monthFirst);
        ViewGroup monthContent = (ViewGroup) ((ViewGroup) calendar.getChildAt(month)).getChildAt(0);
        // The index counts from the Monday of the first week. For a month starting on Wednesday
        // (value 3), the 10th gets 2 + 9 = 11, in row 1 + 11 / 7 = 2 and column 11 % 7 = 4; row 0
        // is the header.
        int index = monthFirst.getDayOfWeek().getValue() - 1 + (int) ChronoUnit.DAYS.between(monthFirst, date);
        return ((ViewGroup) monthContent.getChildAt(1 + index / 7)).getChildAt(index % 7);
    }

    private static View dayCell(ViewGroup calendar, LocalDate date) {
        return dayCell(calendar, date.withDayOfMonth(1), date);
    }

    private static TextView dayText(ViewGroup calendar, LocalDate date) {
        return dayCell(calendar, date).findViewById(R.id.exFourDayText);
    }

    /** A range end: half-height corners on the left at a start, on the right at an end. */
    private static void assertRounded(TextView day, boolean start) {
        // Corner radii come in x/y pairs from the top-left going clockwise, so index 0 is the
        // top-left and index 2 the top-right.
        float[] radii = ((GradientDrawable) day.getBackground()).getCornerRadii();
        float radius = day.getHeight() / 2f;
        // Fails when the cell has no height, since a zero radius would match the zero corners and
        // the check would prove nothing.
        assertTrue(radius > 0);
        assertEquals(start ? radius : 0f, radii[0], 0f);
        assertEquals(start ? 0f : radius, radii[2], 0f);
    }

    /** The first fertile window (period start + 11 + cycle - 28) that ends after now. */
    private static LocalDate nextWindowStart(LocalDate lastPeriod, int cycle) {
        LocalDate windowStart = lastPeriod.plusDays(11 + cycle - 28);
        // Moves on a whole cycle while the window's end, start + 5, is today or earlier.
        while (!windowStart.plusDays(5).isAfter(LocalDate.now())) {
            windowStart = windowStart.plusDays(cycle);
        }
        return windowStart;
    }

    /** Each cycle shows window start, ovulation day and window end as dd-MM-yy, one cycle apart. */
    private static void assertPlanningDates(View page, LocalDate windowStart, int cycle) {
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yy");
        int[][] ids = {{R.id.txt_Date1, R.id.txt_Date2, R.id.txt_Date3}, {R.id.txt_Date4, R.id.txt_Date5, R.id.txt_Date6},
                {R.id.txt_Date7, R.id.txt_Date8, R.id.txt_Date9}};
        for (int c = 0; c < 3; c++) {
            // Each further cycle's window starts one more cycle length after the first; the second
            // and third dates are start + 3 and start + 5.
            LocalDate start = windowStart.plusDays((long) c * cycle);
            assertEquals(start.format(shown), ((TextView) page.findViewById(ids[c][0])).getText().toString());
            assertEquals(start.plusDays(3).format(shown), ((TextView) page.findViewById(ids[c][1])).getText().toString());
            assertEquals(start.plusDays(5).format(shown), ((TextView) page.findViewById(ids[c][2])).getText().toString());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

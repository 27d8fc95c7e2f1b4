/*
 * Tests TryingCalculation. tryingCalculate takes a yyyyMMdd last-period date and a cycle length,
 * and sets the text fields for the next fertile window. tryingNewCalculate returns a list of
 * TryingDateData cycles whose threetenbp dates are converted to java.time here. The default time
 * zone is UTC during each test and restored after. The checks cover where the list starts and
 * ends, the offsets within a cycle, and how the cycle length moves them.
 */
package com.fenvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnovel.dto.TryingDateData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TryingCalculationTest {

	private TimeZone defaultTimeZone;

	@Before
	public void setUp() {
		defaultTimeZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(defaultTimeZone);
	}

	private static TryingCalculation calculation() {
		return new TryingCalculation(RuntimeEnvironment.getApplication());
	}

	private static String serverDate(LocalDate date) {
		return date.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
	}

	private static LocalDate toLocalDate(org.threeten.bp.LocalDate date) {
		// Copies year, month and day across, so no time zone is involved.
		return LocalDate.of(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
	}

	private static Date toDate(LocalDate date) {
		// Start of day in the default zone, which is UTC during these tests.
		return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	@Test
	public void nextFertileWindowFromTheLastPeriod() {
		// With a 28-day cycle the window opens 11 days after the period starts and lasts 5 days:
		// 40 days ago gives windows opening 29 days ago (over) and 1 day ago (still open).
		TryingCalculation calculation = calculation();
		calculation.tryingCalculate(serverDate(LocalDate.now().minusDays(40)), "28");

		Date windowStart = toDate(LocalDate.now().minusDays(1));
		// Compared as the window start's day of month and short month name in the default locale.
		assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(windowStart), calculation.tvTryingDate);
		assertEquals(new SimpleDateFormat("MMM", Locale.getDefault()).format(windowStart), calculation.tvTryingMonth);
	}

	@Test
	public void cyclesFromTheCycleBeforeTheCurrentMonthToTheCalendarsLastDay() {
		LocalDate lastPeriod = LocalDate.now().minusDays(100);

		ArrayList<TryingDateData> cycles = calculation().tryingNewCalculate(
				lastPeriod.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), "28", "5");

		// End of the month eleven months ahead, so the calendar spans twelve months counting the
		// current one.
		LocalDate lastDay = java.time.YearMonth.now().plusMonths(11).atEndOfMonth();
		LocalDate lastStart = toLocalDate(cycles.get(cycles.size() - 1).getX());
		// The last cycle starts on or before that day, and one more cycle would start after it.
		assertTrue(!lastStart.isAfter(lastDay) && lastStart.plusDays(28).isAfter(lastDay));
		LocalDate firstOfMonth = LocalDate.now().withDayOfMonth(1);
		LocalDate start = toLocalDate(cycles.get(0).getX());
		// The first cycle starts before the first of the current month and runs up to or into it.
		assertTrue(start.isBefore(firstOfMonth) && !start.plusDays(28).isBefore(firstOfMonth));
		// Cycles start a whole number of 28-day cycles after the last period.
		assertEquals(0, ChronoUnit.DAYS.between(lastPeriod, start) % 28);
		// With period length "5", the period ends on day 5 (start + 4). The window runs from start
		// + 11 to start + 16, x3 is start + 14, and the due date is start + 280.
		assertEquals(start.plusDays(4), toLocalDate(cycles.get(0).getMc()));
		assertEquals(start.plusDays(11), toLocalDate(cycles.get(0).getX1()));
		assertEquals(start.plusDays(16), toLocalDate(cycles.get(0).getX2()));
		assertEquals(start.plusDays(14), toLocalDate(cycles.get(0).getX3()));
		assertEquals(start.plusDays(280), toLocalDate(cycles.get(0).getTerminDate()));
		// Index 13 lies exactly 13 cycles on, so the cycles follow each other without gaps.
		assertEquals(start.plusDays(13 * 28), toLocalDate(cycles.get(13).getX()));
	}

	@Test
	public void cyclesCatchUpFromALastPeriodInAnEarlierYear() {
		// A year back in the same month: the year is earlier while the month is not.
		LocalDate lastPeriod = LocalDate.now().minusYears(1).withDayOfMonth(1);

		ArrayList<TryingDateData> cycles = calculation().tryingNewCalculate(serverDate(lastPeriod), "30", "4");

		LocalDate firstOfMonth = LocalDate.now().withDayOfMonth(1);
		LocalDate start = toLocalDate(cycles.get(0).getX());
		// The 30-day cycles still catch up to the cycle that runs into the current month.
		assertTrue(start.isBefore(firstOfMonth) && !start.plusDays(30).isBefore(firstOfMonth));
	}

	@Test
	public void longerAndShorterCyclesMoveTheWindowAndTheDueDate() {
		String lastPeriod = serverDate(LocalDate.now().minusDays(10));

		TryingDateData longCycle = calculation().tryingNewCalculate(lastPeriod, "31", "5").get(0);
		// Three days longer than 28 moves the window from day 11 to 14 and the due date from 280
		// to 283; three shorter gives 8 and 277.
		assertEquals(14, daysFromStart(longCycle, longCycle.getX1()));
		assertEquals(283, daysFromStart(longCycle, longCycle.getTerminDate()));

		TryingDateData shortCycle = calculation().tryingNewCalculate(lastPeriod, "25", "5").get(0);
		assertEquals(8, daysFromStart(shortCycle, shortCycle.getX1()));
		assertEquals(277, daysFromStart(shortCycle, shortCycle.getTerminDate()));
	}

	private static long daysFromStart(TryingDateData cycle, org.threeten.bp.LocalDate date) {
		// Days from the cycle's start to the given date.
		return ChronoUnit.DAYS.between(toLocalDate(cycle.getX()), toLocalDate(date));
	}
}

/*
 * Tests PregnentCalculation. pregnantCalculate takes a yyyyMMdd due date and sets public week, day
 * and date fields. Each test pins the default time zone to UTC and saves APP_SITE; tearDown
 * restores both, as one test switches sites. Due dates are counted from today, so the expected
 * numbers hold on any day.
 */
package com.fenvezo;

import static org.junit.Assert.assertEquals;

import com.calnovel.base.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PregnentCalculationTest {

	private TimeZone defaultTimeZone;
	private String defaultSite;

	@Before
	public void setUp() {
		defaultTimeZone = TimeZone.getDefault();
		defaultSite = AppConstant.APP_SITE;
		// Pinned for each test; the zone found in setUp is put back in tearDown.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(defaultTimeZone);
		AppConstant.APP_SITE = defaultSite;
	}

	private static String serverDate(LocalDate date) {
		return date.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
	}

	private PregnentCalculation calculate(LocalDate dueDate) {
		PregnentCalculation calculation = new PregnentCalculation(RuntimeEnvironment.getApplication());
		calculation.pregnantCalculate(serverDate(dueDate));
		return calculation;
	}

	@Test
	public void dueDateGivesWeekAndDayOfThePregnancy() {
		// 100 days before the due date, 180 of the 280 days have passed: week 25 + 5.
		PregnentCalculation calculation = calculate(LocalDate.now().plusDays(100));

		assertEquals(25, calculation.weekn.intValue());
		assertEquals(5, calculation.days.intValue());
		// The date field is the due date's day of month, two digits with a leading zero.
		assertEquals(String.format("%02d", LocalDate.now().plusDays(100).getDayOfMonth()), calculation.date);
	}

	@Test
	public void pastDueDateCountsOnOnTheFinnishSiteAndStopsAtTheTermElsewhere() {
		// The site name is built at run time, as one read from settings would be.
		AppConstant.APP_SITE = new String(AppConstant.APP_PRODUCT_SITE_BVF);
		// Three days past due on BVF counts on to 283 days: 40 × 7 + 3.
		PregnentCalculation finnish = calculate(LocalDate.now().minusDays(3));
		assertEquals(40, finnish.weekn.intValue());
		assertEquals(3, finnish.days.intValue());

		AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVN;
		PregnentCalculation norwegian = calculate(LocalDate.now().minusDays(3));
		// BVN stays at 39 + 6, which is 279 days, one short of the 280.
		assertEquals(39, norwegian.weekn.intValue());
		assertEquals(6, norwegian.days.intValue());
	}
}

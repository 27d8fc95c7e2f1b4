/*
 * Tests ChildCalculation. childCalculate takes a yyyyMMdd date of birth and fills public age
 * fields, which are compared with java.time counts up to today. The conversion methods between
 * month or week numbers and day counts are checked at month and year edges. calculate builds a new
 * calculation each time, so no state carries between checks.
 */
package com.fenvezo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class ChildCalculationTest {

	private static ChildCalculation calculate(String serverDateOfBirth) {
		ChildCalculation calculation = new ChildCalculation(RuntimeEnvironment.getApplication());
		calculation.childCalculate(serverDateOfBirth);
		return calculation;
	}

	@Test
	public void dateOfBirthGivesTheChildsAge() {
		// One year, two months and ten days back, so every part of the age is non-zero.
		LocalDate dateOfBirth = LocalDate.now().minusYears(1).minusMonths(2).minusDays(10);

		ChildCalculation calculation = calculate(dateOfBirth.format(DateTimeFormatter.ofPattern("yyyyMMdd")));

		Period age = Period.between(dateOfBirth, LocalDate.now());
		assertEquals(age.getYears(), calculation.cYears);
		assertEquals(age.getMonths(), calculation.cMonths);
		assertEquals(age.getDays(), calculation.cDays);
		// Total months are years × 12 + months.
		assertEquals(age.toTotalMonths(), calculation.cBirthMonth.longValue());
		assertEquals(ChronoUnit.DAYS.between(dateOfBirth, LocalDate.now()), calculation.diffDays.longValue());
		assertEquals(ChronoUnit.WEEKS.between(dateOfBirth, LocalDate.now()), calculation.cBirthWeeks.longValue());
	}

	@Test
	public void monthNumberAndDayCountConvertBothWays() {
		ChildCalculation calculation = calculate("20240115");

		// Month 1 starts on the day of birth; month 3 starts two calendar months later, 60 days
		// on in a leap year.
		assertEquals(0, calculation.getDaysChangeMonth(1));
		assertEquals(60, calculation.getDaysChangeMonth(3));
		assertEquals(1, calculation.getMonthsChangeDays(0));
		assertEquals(3, calculation.getMonthsChangeDays(60));
		// Day 59 is the last day of month 2, one before the boundary at day 60.
		assertEquals(2, calculation.getMonthsChangeDays(59));
	}

	@Test
	public void weekCountRunsOnAcrossANewYear() {
		ChildCalculation calculation = calculate("20231220");

		// Born 2023-12-20: day 21 (2024-01-10) starts week 3 and day 20 is still week 2, so the
		// count carries on across the new year.
		assertEquals(3, calculation.getWeeksChangeDays(21));
		assertEquals(2, calculation.getWeeksChangeDays(20));
	}
}

package com.utility;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.Test;

public class BabyVerdenUtilTest {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yy");

    /** Cycle n's object inside the planning JSON: {"result":[{"cycle1":[{...}],...}]}. */
    private static JSONObject cycle(String planning, int n) throws Exception {
        JSONObject result = new JSONObject(planning).getJSONArray("result").getJSONObject(0);
        return result.getJSONArray("cycle" + n).getJSONObject(0);
    }

    private static void assertThreeCycles(LocalDate lastPeriod, int cycleLength, LocalDate firstWindowStart) throws Exception {
        String planning = BabyVerdenUtil.getThreeCylePregPlanningDates(
                lastPeriod.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), cycleLength);
        for (int n = 1; n <= 3; n++) {
            LocalDate start = firstWindowStart.plusDays((long) (n - 1) * cycleLength);
            JSONObject cycle = cycle(planning, n);
            assertEquals(start.format(SHOWN), cycle.getString("date1"));
            assertEquals(start.plusDays(3).format(SHOWN), cycle.getString("date2"));
            assertEquals(start.plusDays(5).format(SHOWN), cycle.getString("date3"));
        }
    }

    @Test
    public void longerAndShorterCyclesMoveTheWindowByTheDifferenceFrom28Days() throws Exception {
        // A period that started today: the window opens on day 11 of a 28-day cycle, so on day 18
        // of a 35-day cycle and on day 4 of a 21-day one.
        LocalDate today = LocalDate.now();
        assertThreeCycles(today, 35, today.plusDays(18));
        assertThreeCycles(today, 21, today.plusDays(4));
    }

    @Test
    public void aLastPeriodInAnEarlierYearCatchesUpAcrossTheYearsEnd() throws Exception {
        // 20 December two years back: the cycles step over two year ends before the coming window.
        LocalDate lastPeriod = LocalDate.of(LocalDate.now().getYear() - 2, 12, 20);
        LocalDate windowStart = lastPeriod.plusDays(11 + 30 - 28);
        while (!windowStart.plusDays(5).isAfter(LocalDate.now())) {
            windowStart = windowStart.plusDays(30);
        }
        assertThreeCycles(lastPeriod, 30, windowStart);
    }
}

/*
 * Tests XmlRead's lookups of pregnancy-day, week, child-day and month texts. XmlRead keeps its
 * object in the static field xmlReadObject. setUp switches to the Norwegian site and clears that
 * field through reflection before asking for the object, so the texts are read anew for that site.
 * tearDown restores the site and clears the field again, so later tests read their own texts
 * rather than reusing these.
 */
package com.calnovel.xmlread;

import static org.junit.Assert.assertEquals;

import com.calnovel.base.AppConstant;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlReadTest {

	/**
	 * APP_SITE as found before the test, put back in tearDown.
	 */
	private String defaultSite;
	private XmlRead xmlRead;

	@Before
	public void setUp() throws Exception {
		// The Norwegian site reads every field, and the texts are read once for the whole app: read them
		// anew, whatever an earlier test of the run read them for.
		defaultSite = AppConstant.APP_SITE;
		AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVN;
		forgetTheTexts();
		// Must come after the field is cleared; otherwise it would return an object read earlier
		// for another site.
		xmlRead = XmlRead.getXmlReadObject(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		AppConstant.APP_SITE = defaultSite;
		forgetTheTexts();
	}

	private static void forgetTheTexts() throws Exception {
		// The field is private and static: setAccessible opens it, and set takes null as the
		// instance for a static field.
		Field texts = XmlRead.class.getDeclaredField("xmlReadObject");
		texts.setAccessible(true);
		texts.set(null, null);
	}

	@Test
	public void findsThePregnancyDayAndWeek() {
		// Looked up by day number as a string: 143 = 20 × 7 + 3 and 293 = 41 × 7 + 6.
		assertEquals("Pregnancy day 143: week 20 + 3.", xmlRead.getPregnantdaywisedata("143"));
		assertEquals("Pregnancy day 293: week 41 + 6.", xmlRead.getPregnantdaywisedata("293"));

		assertEquals("week_20.png", xmlRead.getWeekWisePhoto("20"));
		assertEquals("1600 g", xmlRead.getWeekWiseWeight("20"));
		assertEquals("20 cm", xmlRead.getWeekWiseLength("20"));
		assertEquals("200 mm", xmlRead.getWeekWiseCLR("20"));
		assertEquals("The baby in week 42.", xmlRead.getWeekWiseBaby("42"));
		assertEquals("The parents in week 42.", xmlRead.getWeekWiseParent("42"));
		assertEquals("parents_42.png", xmlRead.getWeekWiseParentPhoto("42"));
	}

	@Test
	public void findsTheChildsDayAndMonth() {
		assertEquals("Your child's day 2191.", xmlRead.getChildDayWiseData("2191"));
		assertEquals("Month 2", xmlRead.getChildDayWiseHeaderData("31"));

		assertEquals("The child in month 36.", xmlRead.getMonthwiseChild("36"));
		assertEquals("The parents in month 0.", xmlRead.getMonthwiseParents("0"));
		// The _1 and _2 getters give two values for the same month: 3400 and 3600 g, and 52 and 54
		// cm.
		assertEquals("3400 g", xmlRead.getMonthwiseWeight_1("1"));
		assertEquals("3600 g", xmlRead.getMonthwiseWeight_2("1"));
		assertEquals("52 cm", xmlRead.getMonthwiseLength_1("1"));
		assertEquals("54 cm", xmlRead.getMonthwiseLength_2("1"));
	}
}

/*
 * Tests four helpers. They split a string into fixed-size pieces, draw random items out of a list,
 * find the start of the week for a timestamp, and rewrite a storage path.
 */
package com.brivevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuguUtilsTest {

	@Test
	public void splittingDrawingDatesAndPaths() {
		// Seven characters cut into pieces of three give two full pieces and a one-character
		// remainder.
		assertEquals(Arrays.asList("abc", "def", "g"), FuguUtils.spiltString("abcdefg", 3));
		assertTrue(FuguUtils.spiltString("", 3).isEmpty());

		int[] drawn = new int[4];
		// randomItem fills the four slots of drawn. Together with the returned list they must
		// cover all six values, with none appearing twice.
		ArrayList<Integer> rest = FuguUtils.randomItem(drawn, new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5)));
		Set<Integer> all = new HashSet<Integer>(rest);
		for (int d : drawn)
			assertTrue(all.add(d)); // no value twice, none both drawn and left
		assertEquals(6, all.size());

		Calendar wed = Calendar.getInstance();
		wed.set(2024, Calendar.MAY, 15, 17, 30, 5); // a Wednesday
		Calendar mon = Calendar.getInstance();
		mon.clear();
		mon.set(2024, Calendar.MAY, 13);
		assertEquals(mon.getTimeInMillis(), FuguUtils.getWeekFirstDay(wed.getTimeInMillis()));
		Calendar sun = Calendar.getInstance();
		sun.set(2024, Calendar.MAY, 19, 9, 0, 0); // that week's Sunday, the locale's first day
		assertEquals(mon.getTimeInMillis(), FuguUtils.getWeekFirstDay(sun.getTimeInMillis()));

		assertEquals("/mnt/sdcard/Android/data", FuguUtils.getSDCardFileSystem("/mnt/Android/data"));
	}
}

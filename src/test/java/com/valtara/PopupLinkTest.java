/*
 * Checks that PopupLink reads each JSON key separately: present keys load, a numeric string
 * converts to a number, and a missing or non-numeric key keeps its default of 0 for the id, null
 * for `redir` and -1 for the geometry fields.
 */
package com.valtara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupLinkTest {

	@Test
	public void eachKeyLoadsOnItsOwnAndAMissingOrBadOneKeepsItsDefault() throws Exception {
		PopupLink p = new PopupLink(new JSONObject("{id:3,img:'http://127.0.0.1/a.png',redir:'http://127.0.0.1/',"
				+ "closex:1,closey:2,closew:30,closeh:40,btnx:5,btny:'6',btnw:70,btnh:80}"));
		assertEquals(3, p.getId());
		assertEquals("http://127.0.0.1/a.png", p.getImg());
		assertEquals(40, p.getCloseh());
		assertEquals(6, p.getBtny()); // a numeric string still reads as a number

		// `closex` is not a number, so it stays -1, while `btnw` in the same object still loads as
		// 9.
		p = new PopupLink(new JSONObject("{img:'x.png',closex:'left',btnw:9}"));
		assertEquals(0, p.getId());
		assertEquals("x.png", p.getImg());
		assertNull(p.getRedir());
		assertEquals(-1, p.getClosex());
		assertEquals(-1, p.getBtnh());
		assertEquals(9, p.getBtnw());
	}
}

/*
 * Checks KSData's state rules and StringUtil's conversions, date formatting and dialog time text
 * directly, without a server.
 */
package cn.jalsavel;

import static org.junit.Assert.*;

import android.app.Application;

import cn.jalsavel.util.StringUtil;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the KS jobs rest on: KSData's state and StringUtil's conversions and date text. */
@RunWith(RobolectricTestRunner.class)
public class KsRulesTest {
	@Test
	public void ksDataRules() {
		Map<String, Object> visitor = Map.of("recId", "7", "curCsId", 2, "curStatus", 2);
		assertThrows(NullPointerException.class, () -> new KSData().setVisitorSubInfo(visitor)); // agents must come first
		KSData data = new KSData();
		data.setCusts(List.of(Map.of("custId", 1, "nickName", "A"), Map.of("custId", 2, "nickName", "B")));
		data.setVisitorSubInfo(visitor);
		assertEquals("B", data.getCustCurName());
		assertEquals(Long.valueOf(7), data.getRecId());
		// A sub info with curStatus 6 clears record id, status and agent id alike.
		data.setVisitorSubInfo(Map.of("curStatus", 6));
		assertNull(data.getRecId());
		assertNull(data.getCurStatus());
		assertNull(data.getCurCsId());

		data.setConversationResult("isShiled");
		assertTrue(data.isShield());
		data.setConversationResult("isSended");
		assertFalse(data.isShield());

		assertFalse(data.getNoLogo());
		data.addConfig(Map.of("noLogo", "yes"));
		// noLogo counts only as a number: the strings yes and null leave it false, while 1 makes
		// it true.
		assertFalse(data.getNoLogo());
		data.addConfig(Map.of("noLogo", "null"));
		assertFalse(data.getNoLogo());
		data.addConfig(Map.of("noLogo", 1));
		assertTrue(data.getNoLogo());

		Application app = RuntimeEnvironment.getApplication();
		data.setAppInfo(Map.of("appKey", "k1"));
		KSData again = new KSData();
		again.setAppInfo(Map.of("appKey", "k1"));
		String id = data.getVisitorId(app);
		// The id is 32 lowercase hex digits and equal across KSData instances with the same
		// appKey, until the sub info supplies a visitorId.
		assertTrue(id.matches("[0-9a-f]{32}"));
		assertEquals(id, again.getVisitorId(app));
		data.setVisitorSubInfo(Map.of("visitorId", "v9"));
		assertEquals("v9", data.getVisitorId(app));
	}

	@Test
	public void stringConversions() {
		// getLong trims spaces and gives null for a decimal instead of truncating it.
		assertEquals(Long.valueOf(42), StringUtil.getLong(" 42 "));
		assertNull(StringUtil.getLong("1.5"));
		assertNull(StringUtil.getInteger(null));
		assertEquals("", StringUtil.getString(null));
		// For numbers 2 is true and 0.5 false; the string true matches in any case, yes is false,
		// and the text null gives null.
		assertTrue(StringUtil.getBoolean(2));
		assertFalse(StringUtil.getBoolean(0.5));
		assertTrue(StringUtil.getBoolean("TRUE"));
		assertFalse(StringUtil.getBoolean("yes"));
		assertNull(StringUtil.getBoolean("null"));
		assertTrue(StringUtil.isEqualsInt(null, 0));
		// Placeholders are filled by index and a $ in an argument is copied as is; {2}, lacking a
		// third argument, stays in the text.
		assertEquals("a-$b-{2}", StringUtil.getPromptingString("{0}-{1}-{2}", "a", "$b"));
		assertEquals("a b", StringUtil.Html2Text("<p class=\"x\">a</p><script>go()</script>&nbsp;b"));
	}

	@Test
	public void dateText() {
		Date date = StringUtil.stringToDateAndTime("2010-10-10 10:10:59");
		assertEquals("2010-10-10 10:10:59", StringUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
		assertNull(StringUtil.stringToDateAndTime("10/10/2010"));
		// A date in another year shows only the year with 年; a time today shows as HH:mm.
		assertEquals("2010年", StringUtil.getDialogTimeStr(date));
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 9);
		day.set(Calendar.MINUTE, 5);
		assertEquals("09:05", StringUtil.getDialogTimeStr(day.getTime()));
		day.add(Calendar.DAY_OF_YEAR, -1);
		// Yesterday shows 昨天 and the time, except on 1 January, when yesterday falls in the
		// previous year and the year text applies.
		boolean sameYear = day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(sameYear ? "昨天 09:05" : day.get(Calendar.YEAR) + "年", StringUtil.getDialogTimeStr(day.getTime()));
	}
}

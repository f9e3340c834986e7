/*
 * Provides static helpers for null or empty checks, lenient conversion of objects to Long, Integer
 * or Boolean, placeholder substitution, date formatting and parsing, and reducing HTML to plain
 * text. The conversions and the parser swallow failures and return null, and Html2Text returns "",
 * so none of them throw for bad input. getString feeds the numeric conversions by mapping null to
 * "". Each date helper builds its own SimpleDateFormat per call, so no formatter is shared between
 * threads.
 */
package cn.jalsavel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/**
	 * 功能： 判断字符串是否为空,或者空字符串
	 * 
	 * @param value
	 *            待判断的字符
	 * @return boolean 真假结果
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * 功能： 判断字符串不为空,或者空字符串
	 * 
	 * @param value
	 *            待判断的字符
	 * @return boolean 真假结果
	 */
	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/**
	 * 功能：将对象转换为字符串
	 * 
	 * @param object
	 *            待处理的对象
	 * @return String 处理后的字符串
	 */
	public static String getString(Object object) {
		if (object == null) {
			return "";
		}
		return object.toString();
	}

	/**
	 * 功能：获取提示字符串
	 * 
	 * @param source
	 *            字符串源文件，带有{0}、{1}等动态信息位置的字符串
	 * @param message
	 *            需要替换的信息，和"{数字}"中的数字相对应
	 * @return String 处理后的字符串
	 */
	public static String getPromptingString(String source, String... message) {
		// Index i is the placeholder number; placeholders with no matching argument, such as {2}
		// when two messages are given, stay as they are. With no messages the source is returned
		// untouched, even if null.
		for (int i = 0; i < message.length; i++) {
			// A null source throws NullPointerException here once at least one message is passed.
			if (source.indexOf("{" + i + "}") >= 0) {
				String tm = message[i];
				if (tm == null) {
					tm = "";
				}
				// quoteReplacement keeps $ and \ in the message literal, and every occurrence is
				// replaced. Substitution runs in index order, so if message 0 contains "{1}", that
				// text is later replaced by message 1.
				source = source.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(tm));
			}
		}
		return source;
	}

	/**
	 * 功能:将字符串转换为long
	 * 
	 * @param value
	 *            待转换的字符串
	 * @return Long 返回值,如果传入的字符串为空或者不是数字，那么，则返回null
	 */
	public static Long getLong(Object value) {
		String temp = getString(value);
		Long result = null;
		try {
			// Trimming lets " 42 " parse. An empty string (from null), decimals like "1.5" and
			// out-of-range values throw and leave the result null.
			result = new Long(temp.trim());
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 功能:将value转换为Integer
	 * 
	 * @param value
	 *            待转换的字符
	 * @return Integer 返回值,如果传入的字符串为空或者不是数字，那么，则返回null
	 */
	public static Integer getInteger(Object value) {
		String temp = getString(value);
		Integer result = null;
		try {
			result = new Integer(temp.trim());
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 功能:将value转换为Boolean
	 * 
	 * @param value
	 *            待转换的字符
	 * @return Boolean 转换后的Boolean类型的容器.转换规则:传入Boolean时原样返回;
	 *         传入数字时,非0返回true,0返回false; 传入null、空字符串或"null"时返回null;
	 *         其他情况按字符串解析,"true"(不区分大小写)返回true,否则返回false
	 */
	public static Boolean getBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			// intValue truncates before the test, so 0.5 gives false while 2 gives true.
			return ((Number) value).intValue() != 0;
		}
		if (value == null || "".equals(value.toString())
				|| value.toString().equalsIgnoreCase("null")) {
			return null;
		}
		try {
			// Parsing is true only for "true" in any case; "yes" or "1" as a string give false.
			return new Boolean(value.toString());
		} catch (Exception ex) {
			return value.toString().trim().length() > 0;
		}
	}

	/**
	 * <p>
	 * 获取当前时间 <br />
	 * </p>
	 */
	public static String getCurTime() {
		// Gives the same text as getCurrentDate.
		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date();
		return sdf.format(date);
	}

	/**
	 * <p>
	 * 生成本地ID: 当前时间(MMddHHmmssSSS)加四位随机数<br />
	 * </p>
	 */
	public static String newLocalId() {
		// The random part is always 1000–9999, so the ID is 13 time digits plus 4, 17 digits in
		// all; two calls in the same millisecond may still collide.
		return new SimpleDateFormat("MMddHHmmssSSS").format(new Date())
				+ (int) (Math.random() * 9000 + 1000);
	}

	/**
	 * 功能:判断两个Integer是否相等
	 * 
	 * @param value
	 *            待转换的参数1
	 * @param value1
	 *            待转换的参数2
	 * @return boolean 比较结果
	 */
	public static boolean isEqualsInt(Integer value, int value1) {
		// A null value counts as 0, so isEqualsInt(null, 0) is true; the comparison unboxes, so it
		// compares numbers, not references.
		return Integer.valueOf(value == null ? 0 : value) == value1;
	}

	/**
	 * <p>
	 * 获取当前日期和时间 <br />
	 * </p>
	 */
	public static String getCurrentDate() {
		return getDateStr(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * <p>
	 * 获取日期 <br />
	 * </p>
	 */
	public static String getDateStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	public static Date stringToDateAndTime(String time) {// 格式yyyy-MM-dd
															// HH:mm:ss,如:2010-10-10
															// 10:10:59
		if (isEmpty(time)) {
			return null;
		}
		Date date = null;
		try {
			// Malformed text returns null. The default lenient parsing rolls a month such as 13
			// into the next year, and trailing text after a valid prefix is ignored.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (Exception e) {
		}
		return date;
	}

	public static String getDialogTimeStr(Date date) {
		if (date == null) {
			return "";
		}
		String result = null;

		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// The day difference is only taken within the same calendar year, so a date from the last
		// day of the previous year shows just its year.
		if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
			// A difference of 1 gives "昨天 HH:mm", e.g. day 99 seen on day 100 at 14:05 gives "昨天
			// 14:05". A future date gives a negative difference and falls to MM-dd.
			switch (now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR)) {
			case 0:
				result = StringUtil.getDateStr(c.getTime(), "HH:mm");
				break;
			case 1:
				result = "昨天" + " " + StringUtil.getDateStr(c.getTime(), "HH:mm");
				break;
			default:
				result = StringUtil.getDateStr(c.getTime(), "MM-dd");
				break;
			}
		} else {
			// Shows only the four-digit year followed by 年.
			result = StringUtil.getDateStr(c.getTime(), "yyyy") + "年";
		}
		return result;
	}
	
	
	/**
	 * Description: 将页面html 获取纯文本内容<br/>
	 * Arguments: @param html
	 */
	public static String Html2Text(String html) { 
		String textStr = ""; 
		try {
            // Drops each script block with its content; the lazy match ends every block at its
            // first closing tag.
            Pattern p_script = Pattern.compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(html);
            html = m_script.replaceAll(""); //过滤script标签 
            p_script = Pattern.compile("<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>",Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(html);
            html = m_script.replaceAll(""); //丢弃style标记里面内容 
            // Removes tags whose attributes are all double-quoted; later passes catch other forms.
            html = html.replaceAll("(?ims)<\\w*(\\s*\\w+\\=\"[^\"]*\")*/?>|</\\w+>",""); //去除所有标签元素 
            
            Pattern p_html = Pattern.compile("<[^>]+>",Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(html);
            html = m_html.replaceAll(""); //过滤html标签 
            // Strips an unclosed "<" and what follows it up to the next ">" or the end, so "a < b"
            // becomes "a ".
            p_html = Pattern.compile("<[^>]+",Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(html);
            html = m_html.replaceAll(""); //过滤html标签 
            // Only &nbsp; is decoded; other entities stay as written. A null html throws earlier,
            // and the catch returns "".
            textStr = html.replaceAll("&nbsp;", " ");
        } catch (Exception e) {
        }
        return textStr; 
    }
}

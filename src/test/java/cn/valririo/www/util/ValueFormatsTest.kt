/*
 * Pins down the formatting and parsing helpers in MoneyFormatter, ValueConverter, DateFormatter
 * and StringUtil with fixed inputs. Money shows two decimals rounded half up. Quantities keep at
 * most three decimals with no trailing zeros. Date-times are written as yyyy-MM-dd HH:mm:ss text
 * that parses back to the same second. The last test lists what null, empty and unreadable input
 * turn into, which differs between helpers: some give null, some an empty string and some zero.
 */
package cn.valririo.www.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ValueFormatsTest {

    @Test
    fun moneyHasTwoDecimalsRoundedHalfUp() {
        // Exactly halfway, 1.005 rounds up to 1.01, while 1.234 rounds down to 1.23.
        assertEquals("1.01", MoneyFormatter.formatMoney(BigDecimal("1.005")))
        assertEquals("1.23", MoneyFormatter.formatMoney(BigDecimal("1.234")))
        assertEquals("2.50", MoneyFormatter.dcm2String(BigDecimal("2.5")))
        // Half up rounds away from zero, so -0.495 becomes -0.50.
        assertEquals("-0.50", MoneyFormatter.dcm2String(BigDecimal("-0.495")))
        assertEquals("", MoneyFormatter.dcm2String(null))
        assertEquals(BigDecimal("3.33"), StringUtil.scaleAmount(BigDecimal("3.333333333")))
        // Surrounding spaces are ignored, and 12.345 rounds half up to 12.35.
        assertEquals(BigDecimal("12.35"), MoneyFormatter.parsePrice(" 12.345 "))
        // Text that is not a number parses to zero at scale 2.
        assertEquals(BigDecimal("0.00"), MoneyFormatter.parsePrice("abc"))
    }

    @Test
    fun quantitiesKeepAtMostThreeDecimalsAndStoreExactly() {
        assertEquals("1.5", MoneyFormatter.formatNumber(BigDecimal("1.500")))
        assertEquals("100", MoneyFormatter.formatNumber(BigDecimal("100.000")))
        // The third argument caps the decimals: 0.1235 rounds half up to 0.124.
        assertEquals("0.124", MoneyFormatter.formatNumber(BigDecimal("0.1235"), "", 3))
        // the stored text reads back to the same quantity
        val stored = MoneyFormatter.format(BigDecimal("0.1250"))
        assertEquals("0.125", stored)
        assertEquals(0, BigDecimal("0.125").compareTo(ValueConverter.toDecimal(stored)))
        assertNull(MoneyFormatter.parseDecimal("x", null))
        // Unreadable text gives the supplied default (null here). A null with no default gives
        // zero.
        assertEquals(BigDecimal.ZERO, MoneyFormatter.parseDecimal(null))
    }

    @Test
    fun dateTimeTextIsReadBackToTheSecond() {
        val now = Date()
        val text = ValueConverter.dateToString(now)!!
        assertTrue(text, text.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")))
        // Milliseconds are lost in the text form, so both times are compared in whole seconds.
        assertEquals(now.time / 1000, ValueConverter.stringToDate(text)!!.time / 1000)
        // Parsing the text and formatting it again gives back the same string.
        assertEquals(text, ValueConverter.formatDateTime(ValueConverter.parseDatetime(text)))

        // a day alone is midnight; a timestamp's fraction is ignored
        val day = Calendar.getInstance().apply { time = ValueConverter.stringToDate("2024-03-05")!! }
        assertEquals(listOf(2024, Calendar.MARCH, 5, 0), listOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.HOUR_OF_DAY)))
        assertEquals("2024-03-05 08:09:10", DateFormatter.formatDateTime("2024-03-05 08:09:10.0"))
        assertEquals("2024-03-05", StringUtil.formatDate("2024-03-05 08:09:10"))
        assertTrue(DateFormatter.getTodayDate().matches(Regex("\\d{4}-\\d{2}-\\d{2}")))
    }

    @Test
    fun nullEmptyOrUnreadableValuesStayNull() {
        assertNull(ValueConverter.stringToDate(null))
        assertNull(ValueConverter.stringToDate(""))
        // February 30 is rejected rather than rolled into March.
        assertNull(ValueConverter.stringToDate("2024-02-30 10:00:00"))
        assertNull(ValueConverter.dateToString(null))
        assertEquals("", ValueConverter.formatDateTime(null))
        assertNull(ValueConverter.decimalToString(null))
        // The plain form is used, so 1.2E+3 becomes 1200 with no exponent.
        assertEquals("1200", ValueConverter.decimalToString(BigDecimal("1.2E+3")))
        assertNull(ValueConverter.stringToDecimal(null))
        assertNull(ValueConverter.stringToDecimal(""))
        assertEquals(BigDecimal.ZERO, ValueConverter.toDecimal(null))
        assertEquals(BigDecimal("1.5"), ValueConverter.toDecimal("1.5"))
    }
}

/*
 * Computes local-time day, week and year boundaries with java.util.Calendar and formats epoch
 * milliseconds as text. Weeks start on Monday: getCurrentWeekTimeMillis finds this week's Monday,
 * and the previous and next helpers move that start by whole weeks through addWeeks. Each week's
 * end is one millisecond before the next week's start. To page through weeks, callers pass the
 * start from the pair they already hold, not an arbitrary time.
 */
package com.privovio.slowjogging.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具：時間皆為本地時區的毫秒 (epoch ms)，一週為週一 00:00:00.000 至週日 23:59:59.999
 */
object CalendarUtil {

    /**
     * 今日開始時間
     */
    fun getTodayStarTime(): Long {
        return Calendar.getInstance().apply { setStartOfDay() }.timeInMillis
    }

    /**
     * 今日結束時間
     */
    fun getTodayEndTime(): Long {
        // Adds a calendar day rather than 24 hours and then subtracts 1 ms, so the end is
        // 23:59:59.999 even on a 23- or 25-hour day.
        return Calendar.getInstance().apply {
            setStartOfDay()
            add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis - 1
    }

    /**
     * 毫秒轉日期文字
     */
    fun formatTimeInMillisToDate(timeInMillis: Long, pattern: String = "MM/dd"): String {
        // A new formatter is built on each call, using the device's default locale and time zone.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeInMillis))
    }

    /**
     * 一週起訖轉文字，例如 2026/12/14 - 12/20
     */
    fun formatTimeInMillisToWeek(startTime: Long, endTime: Long): String {
        // Only the start shows a year. A week starting in late December shows the start's year,
        // while its January end has none.
        return "${formatTimeInMillisToDate(startTime, "yyyy/MM/dd")} - ${formatTimeInMillisToDate(endTime)}"
    }

    /**
     * 可選的出生年份，由今年往前 100 年
     */
    fun getValidBirthdayYears(): List<Int> {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Both ends are included, so the list holds 101 years, newest first, from year Y down to Y
        // − 100.
        return (currentYear downTo currentYear - 100).toList()
    }

    /**
     * 該年 1 月 1 日 00:00 的毫秒
     */
    fun getTimeInMillisForYear(year: Int): Long {
        return Calendar.getInstance().apply {
            // clear() resets every field, time of day included, so the result is midnight on 1
            // January in the default time zone rather than the current time on that date.
            clear()
            set(year, Calendar.JANUARY, 1)
        }.timeInMillis
    }

    /**
     * 本週起訖
     */
    fun getCurrentWeekTimeMillis(): Pair<Long, Long> {
        val startTime = Calendar.getInstance().apply {
            // Dropping the time first makes the subtraction land on Monday 00:00. On a Wednesday
            // (DAY_OF_WEEK 4), for example, it goes back (4 + 5) % 7 = 2 days.
            setStartOfDay()
            // DAY_OF_WEEK counts from Sunday (1), so Monday is 0 days back and Sunday 6 days back.
            add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
        }.timeInMillis
        return getWeekTimeMillis(startTime)
    }

    /**
     * 上一週起訖
     *
     * @param startTime 目前週的開始時間
     */
    fun getPreviousWeekTimeMillis(startTime: Long): Pair<Long, Long> {
        // Moving back one week from a Monday 00:00 start gives the previous Monday 00:00. Its end
        // is just before the start that was passed in.
        return getWeekTimeMillis(addWeeks(startTime, -1))
    }

    /**
     * 下一週起訖
     *
     * @param startTime 目前週的開始時間
     */
    fun getNextWeekTimeMillis(startTime: Long): Pair<Long, Long> {
        return getWeekTimeMillis(addWeeks(startTime, 1))
    }

    private fun addWeeks(timeInMillis: Long, weeks: Int): Long {
        // Calendar keeps 00:00 across daylight-saving changes, which adding 7 * 24 h would not.
        return Calendar.getInstance().apply {
            // The input is taken as-is, so an input that is not a week start gives a result that
            // is not one either.
            this.timeInMillis = timeInMillis
            add(Calendar.WEEK_OF_YEAR, weeks)
        }.timeInMillis
    }

    private fun getWeekTimeMillis(startTime: Long): Pair<Long, Long> {
        // A start of Monday 00:00 gives an end of the following Monday 00:00 minus 1 ms, which is
        // Sunday 23:59:59.999.
        return startTime to addWeeks(startTime, 1) - 1
    }

    /**
     * Only the time fields change and the date stays as it is. The new values are computed when
     * timeInMillis is next read.
     */
    private fun Calendar.setStartOfDay() {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}

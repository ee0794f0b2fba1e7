/*
 * Converts durations between milliseconds, seconds and minutes, and formats milliseconds as
 * minute:second text.
 */
package com.privovio.slowjogging.util

object TimeUtil {

    const val OneMinMilliseconds = 60000L

    /**
     * 毫秒轉換成秒
     */
    fun millisecondsToSecond(milliseconds: Long) : Double {
        return milliseconds/1000.0
    }

    /**
     * 秒轉換成分
     */
    fun secondsToMin(secondTime: Double) : Double{
        return secondTime/60.0
    }

    /**
     * 分轉毫秒
     */
    fun minToMilliseconds(min: Int) : Long{
        // The product is computed as Long, because the constant is Long.
        return min*OneMinMilliseconds
    }

    /**
     * 毫秒轉分:秒
     */
    fun millisecondsToMinSecText(milliseconds: Long) : String{
        val min: Long = milliseconds/1000/60
        val second: Long = milliseconds/1000%60
        // Integer division drops the remainder, so 125999 ms gives 2 min 5 s and prints " 2:05",
        // with the minutes space-padded to two characters.
        return String.format("%2d:%02d", min, second)
    }
}

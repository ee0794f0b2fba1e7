package stubserver

import com.sun.net.httpserver.HttpExchange
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stands in for the app's REST backend at https://api.service.example (model/service/SlowJoggingService.kt):
 * users and work-out records kept in memory, and the statistic computed from the records.
 */
object Backend {
    /** Body of PUT User and answer of GET User. */
    data class User(
        val birthTimestamp: Long,
        val exerciseFrequency: Int,
        val frontEndId: String,
        val gender: Int,
        val height: Double,
        val name: String,
        val weight: Double
    )

    /** Body of POST WorkOutRecord; timeStamp in epoch seconds, totalSecond in seconds. */
    data class WorkOutRecord(
        val userFrontEndId: String,
        val totalSecond: Double,
        val timeStamp: Long,
        val distance: Double,
        val kCal: Double,
        val step: Long
    )

    private data class Day(val step: Long, val workOutDate: Long, val distance: Double, val kCal: Double, val time: Double)
    private data class Today(val distance: Double, val kCal: Double, val step: Long, val time: Double)
    private data class Statistic(val records: List<Day>, val today: Today)

    /** Users by frontEndId. */
    val users = ConcurrentHashMap<String, User>()
    val records = CopyOnWriteArrayList<WorkOutRecord>()

    /** While set, POST WorkOutRecord answers 500 and keeps nothing. */
    @Volatile var failRecords = false

    /** While set, GET WorkOutRecord/Statistic answers 500. */
    @Volatile var failStatistic = false

    private const val USER = "/SlowJogging/api/v1/User"

    internal fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = ex.query()
        when ("${ex.requestMethod} $path") {
            "GET $USER" -> users[query["frontEndId"]]?.let { ex.replyJson(it) } ?: ex.reply(404, """{"message":"User not found"}""")
            "PUT $USER" -> {
                val user = StubServer.gson.fromJson(ex.bodyText(), User::class.java)
                users[user.frontEndId] = user
                ex.reply(200)
            }
            "DELETE $USER" -> {
                val id = query["frontEndId"]
                users.remove(id)
                records.removeIf { it.userFrontEndId == id }
                ex.reply(200)
            }
            "POST $USER/WorkOutRecord" -> {
                if (failRecords) return ex.reply(500)
                records += StubServer.gson.fromJson(ex.bodyText(), WorkOutRecord::class.java)
                ex.reply(200)
            }
            "GET $USER/WorkOutRecord/Statistic" ->
                if (failStatistic) ex.reply(500) else ex.replyJson(statistic(query.getValue("UserFrontEndId"), query.getValue("From").toLong(), query.getValue("To").toLong()))
            else -> ex.reply(404)
        }
    }

    /** One entry per local day from the day of [from] up to [to] (epoch seconds), and today's sums. */
    private fun statistic(id: String, from: Long, to: Long): Statistic {
        val zone = ZoneId.systemDefault()
        val byDay = records.filter { it.userFrontEndId == id }
            .groupBy { Instant.ofEpochSecond(it.timeStamp).atZone(zone).toLocalDate() }
        fun sum(date: LocalDate): Day {
            val list = byDay[date].orEmpty()
            return Day(list.sumOf { it.step }, date.atStartOfDay(zone).toEpochSecond(), list.sumOf { it.distance },
                list.sumOf { it.kCal }, list.sumOf { it.totalSecond })
        }
        val days = mutableListOf<Day>()
        var date = Instant.ofEpochSecond(from).atZone(zone).toLocalDate()
        while (date.atStartOfDay(zone).toEpochSecond() <= to) {
            days += sum(date)
            date = date.plusDays(1)
        }
        val today = sum(LocalDate.now(zone))
        return Statistic(days, Today(today.distance, today.kCal, today.step, today.time))
    }
}

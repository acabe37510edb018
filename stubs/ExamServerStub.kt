/*
 * Stand-in for the PHP exam server (POST api/index.php?action=...), which this project does not have.
 * A small working replacement on the JDK's HTTP server, listening on 127.0.0.1: the six actions the
 * app calls, with the real rules over a data file (stubs/exam-data.json) and its state in memory.
 * Every reply is {"status", "message", "data"}; a refusal is HTTP 200 with status "error".
 * Alone: java ... examserver.ExamServerStubKt PORT [DATA_FILE] (see README).
 */
package examserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class Student(
    val id: Int,
    val nisn: String,
    val password: String,
    val name: String,
    @SerializedName("class_group") val classGroup: String,
    val major: String?,
    val gender: String?,
    @SerializedName("room_code") val roomCode: String?,
    @SerializedName("room_name") val roomName: String?,
    @SerializedName("seat_number") val seatNumber: Int?,
)

class Command(
    val id: Int,
    @SerializedName("command_type") val commandType: String,
    @SerializedName("payload_json") val payloadJson: String?,
)

class Session(
    val id: Int,
    val token: String,
    val title: String,
    val platform: String,
    @SerializedName("form_url") val formUrl: String,
    @SerializedName("duration_minutes") val durationMinutes: Int,
    @SerializedName("proctor_pin") val proctorPin: String,
    @SerializedName("max_incidents") val maxIncidents: Int,
    var active: Boolean,
    val commands: List<Command>,
)

class ExamData(val students: List<Student>, val sessions: List<Session>)

class Participant(val id: Int, val session: Session, val student: Student?, val device: String) {
    val startedAt = System.currentTimeMillis()
    var status = "active"
    val incidents = mutableListOf<JsonObject>()
    val givenCommands = mutableSetOf<Int>()

    fun remainingSeconds(): Long =
        maxOf(0L, session.durationMinutes * 60L - (System.currentTimeMillis() - startedAt) / 1000)
}

private class Refusal(message: String) : Exception(message)

class ExamServerStub(dataFile: File, port: Int = 0) {
    private val gson = Gson()
    val data: ExamData = gson.fromJson(dataFile.readText(), ExamData::class.java)
    val participants = mutableListOf<Participant>()
    private var incidentCount = 0
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/api/index.php") { exchange -> handle(exchange) }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val reply = JsonObject()
        try {
            val action = exchange.requestURI.rawQuery.orEmpty().split("&")
                .firstOrNull { it.startsWith("action=") }?.removePrefix("action=")
            val body = JsonParser.parseString(exchange.requestBody.reader().readText().ifBlank { "{}" }).asJsonObject
            val (message, payload) = synchronized(this) { answer(action, body) }
            reply.addProperty("status", "success")
            reply.addProperty("message", message)
            reply.add("data", payload)
        } catch (e: Exception) {
            reply.addProperty("status", "error")
            reply.addProperty("message", if (e is Refusal) e.message else "Permintaan tidak valid.")
        }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    private fun session(id: Int): Session =
        data.sessions.firstOrNull { it.id == id } ?: throw Refusal("Sesi ujian tidak ditemukan.")

    private fun participant(body: JsonObject): Participant =
        participants.firstOrNull { it.id == body.get("participant_id")?.asInt && it.session.id == body.get("session_id")?.asInt }
            ?: throw Refusal("Peserta ujian tidak ditemukan.")

    private fun answer(action: String?, body: JsonObject): Pair<String, JsonElement?> = when (action) {
        "student-login" -> {
            val student = data.students.firstOrNull { it.nisn == body.text("nisn") && it.password == body.text("password") }
                ?: throw Refusal("Password tidak cocok dengan NISN.")
            "Login berhasil." to gson.toJsonTree(student).asJsonObject.apply { remove("password") }
        }
        "token-login" -> tokenLogin(body)
        "verify-pin" -> {
            if (session(body.get("session_id").asInt).proctorPin != body.text("pin")) throw Refusal("PIN Pengawas salah.")
            "PIN valid." to null
        }
        "heartbeat" -> {
            val participant = participant(body)
            val pending = participant.session.commands.filter { participant.givenCommands.add(it.id) }
            "OK" to JsonObject().apply {
                addProperty("session_active", participant.session.active)
                addProperty("participant_status", participant.status)
                addProperty("remaining_seconds", participant.remainingSeconds())
                add("commands", gson.toJsonTree(pending))
            }
        }
        "finish-exam" -> {
            participant(body).status = "finished"
            "Ujian selesai." to null
        }
        "report-incident" -> reportIncident(body)
        else -> throw Refusal("Aksi tidak dikenal.")
    }

    private fun tokenLogin(body: JsonObject): Pair<String, JsonElement?> {
        val token = body.text("token").orEmpty()
        val session = data.sessions.firstOrNull { it.active && it.token.equals(token, ignoreCase = true) }
            ?: throw Refusal("Token tidak valid atau sesi ujian tidak aktif.")
        val device = body.text("device_fingerprint").orEmpty()
        val student = body.text("student_number")?.let { nisn ->
            data.students.firstOrNull { it.nisn == nisn } ?: throw Refusal("NISN tidak terdaftar.")
        }
        // One participant per session and student, or per session and device when no student is given.
        val participant = participants.firstOrNull {
            it.session == session && (if (student != null) it.student == student else it.student == null && it.device == device)
        } ?: Participant(participants.size + 1, session, student, device).also { participants.add(it) }

        return "Token valid." to JsonObject().apply {
            addProperty("token_id", session.id)
            addProperty("session_id", session.id)
            addProperty("participant_id", participant.id)
            add("student", JsonObject().apply {
                addProperty("name", student?.name ?: "Peserta $device")
                addProperty("number", student?.nisn)
                addProperty("class", student?.classGroup)
            })
            add("session", JsonObject().apply {
                addProperty("id", session.id)
                addProperty("title", session.title)
                addProperty("platform", session.platform)
                addProperty("form_url", session.formUrl)
                addProperty("duration_minutes", session.durationMinutes)
                addProperty("remaining_seconds", participant.remainingSeconds())
                addProperty("proctor_pin", session.proctorPin)
                addProperty("max_incidents", session.maxIncidents)
            })
        }
    }

    private fun reportIncident(body: JsonObject): Pair<String, JsonElement?> {
        val participant = participant(body)
        participant.incidents.add(body)
        val count = participant.incidents.size
        val max = participant.session.maxIncidents
        val disqualified = count >= max
        if (disqualified) participant.status = "disqualified"
        val message = if (disqualified) "Pelanggaran ke-$count dari $max. Anda didiskualifikasi."
            else "Pelanggaran ke-$count dari $max tercatat."
        return "Insiden dicatat." to JsonObject().apply {
            addProperty("incident_id", ++incidentCount)
            addProperty("incident_count", count)
            addProperty("is_disqualified", disqualified)
            addProperty("alarm_loud", true)
            addProperty("message", message)
        }
    }
}

fun main(args: Array<String>) {
    val stub = ExamServerStub(File(args.getOrElse(1) { "stubs/exam-data.json" }), args.getOrElse(0) { "8080" }.toInt())
    stub.start()
    println("Exam-server stand-in at ${stub.url}api/index.php")
    Thread.currentThread().join()
}

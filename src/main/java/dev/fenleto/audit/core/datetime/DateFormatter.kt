/*
 * Parses ISO-8601 timestamps into Instants and renders Instants as Spanish (Colombia) display
 * strings in the device zone, with fixed patterns created once per instance. relative() picks a
 * phrase from the elapsed seconds, falling back to absolute() for future times and to shortDate()
 * past a week; each display method returns an em dash for null.
 */
package dev.fenleto.audit.core.datetime

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Single place for timestamp formatting/parsing. Parses ISO-8601 input; display uses
 * the es-CO locale + device zone.
 */
@Singleton
class DateFormatter @Inject constructor() {

    private val locale: Locale = Locale("es", "CO")
    /**
     * Read once at construction, so this singleton keeps the zone it started with.
     */
    private val zone: ZoneId = ZoneId.systemDefault()

    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", locale)
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", locale)
    private val shortDateFormatter = DateTimeFormatter.ofPattern("d MMM yyyy", locale)
    private val isoFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    fun parseIso(s: String?): Instant? {
        if (s.isNullOrBlank()) return null
        // Instant.parse is tried first; strings it rejects get a second attempt as an offset
        // date-time, and anything still unparseable yields null instead of throwing.
        return runCatching { Instant.parse(s) }.getOrElse {
            runCatching {
                OffsetDateTime.parse(s, isoFormatter).toInstant()
            }.getOrNull()
        }
    }

    fun relative(instant: Instant?, now: Instant = Instant.now()): String {
        if (instant == null) return "—"
        val secs = Duration.between(instant, now).seconds
        // A future instant gives negative seconds and shows the full date and time instead of a
        // relative phrase.
        if (secs < 0) return absolute(instant)
        // For example, 150 s ago gives "Hace 2 min" and 259200 s ago gives "Hace 3 días".
        return when {
            secs < 60 -> "Ahora"
            secs < 3600 -> "Hace ${secs / 60} min"
            secs < 86400 -> {
                val today = LocalDate.now(zone)
                val day = instant.atZone(zone).toLocalDate()
                val time = LocalDateTime.ofInstant(instant, zone).format(timeFormatter)
                // Under a day, the local calendar date decides: the same date as today reads "Hoy
                // 14:05", the previous date "Ayer 14:05", and otherwise whole hours elapsed are
                // shown.
                when (day) {
                    today -> "Hoy $time"
                    today.minusDays(1) -> "Ayer $time"
                    else -> "Hace ${secs / 3600} h"
                }
            }
            secs < 86400 * 7 -> "Hace ${secs / 86400} días"
            else -> shortDate(instant)
        }
    }

    fun absolute(instant: Instant?): String {
        if (instant == null) return "—"
        return LocalDateTime.ofInstant(instant, zone).format(dateTimeFormatter)
    }

    fun shortDate(instant: Instant?): String {
        if (instant == null) return "—"
        return LocalDateTime.ofInstant(instant, zone).format(shortDateFormatter)
    }

    fun timeOnly(instant: Instant?): String {
        if (instant == null) return "—"
        return LocalDateTime.ofInstant(instant, zone).format(timeFormatter)
    }

    /** UTC ISO-8601 string. */
    fun toIsoUtc(instant: Instant = Instant.now()): String = instant.toString()
}

/*
 * Event-name constants for the analytics tracker, grouped by area: login, sync, the audit journey,
 * photo upload, quality coaching, GPS, geofenced check-in and barcode scans. Each value except
 * LOGOUT is a dotted area.action string, so passing these to event() gives every occurrence of an
 * event the same spelling.
 */
package dev.fenleto.audit.core.analytics

object Events {
    // app — login
    const val LOGIN_SUCCESS = "login.success"
    const val LOGIN_FAILURE = "login.failure"
    const val LOGOUT = "logout"

    // app — sync
    const val SYNC_STARTED = "sync.started"
    const val SYNC_COMPLETED = "sync.completed"

    // user journey — auditoría
    const val AUDIT_OPENED = "audit.opened"
    const val AUDIT_STARTED = "audit.started"
    const val AUDIT_CHAPTER_SUBMITTED = "audit.chapter_submitted"
    const val AUDIT_COMPLETED = "audit.completed"

    // issue — photo upload
    const val PHOTO_CAPTURED = "photo.captured"
    const val PHOTO_CROPPED = "photo.cropped"
    const val PHOTO_PREVIEW_OPENED = "photo.preview_opened"
    /**
     * Queued, failed and uploaded mark stages of the upload itself, separate from the capture,
     * crop and preview steps above.
     */
    const val PHOTO_UPLOAD_QUEUED = "photo.upload_queued"
    const val PHOTO_UPLOAD_FAILED = "photo.upload_failed"
    const val PHOTO_UPLOADED = "photo.uploaded"

    // experience — análisis de calidad + GPS + geofence
    const val COACH_VERDICT = "coach.verdict"
    const val COACH_BLOCKER_SHOWN = "coach.blocker_shown"
    const val COACH_RETAKE_TRIGGERED = "coach.retake_triggered"
    const val COACH_OVERRIDE_ACCEPTED = "coach.override_accepted"
    const val COACH_WARNING_SHOWN = "coach.warning_shown"

    const val GPS_CAPTURED = "gps.captured"
    const val GPS_PERMISSION_DENIED = "gps.permission_denied"

    /**
     * Geofence check-in outcomes ok, warn and blocked, plus an override event and a separate event
     * for check-in without GPS.
     */
    const val CHECKIN_GEOFENCE_OK = "checkin.geofence_ok"
    const val CHECKIN_GEOFENCE_WARN = "checkin.geofence_warn"
    const val CHECKIN_GEOFENCE_BLOCKED = "checkin.geofence_blocked"
    const val CHECKIN_GEOFENCE_OVERRIDE = "checkin.geofence_override"
    const val CHECKIN_NO_GPS = "checkin.no_gps"

    const val BARCODE_SCANNED = "barcode.scanned"
}

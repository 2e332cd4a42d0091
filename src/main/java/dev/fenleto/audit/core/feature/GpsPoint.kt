/*
 * Holds a coordinate pair; accuracy stays null unless a caller supplies it.
 */
package dev.fenleto.audit.core.feature

data class GpsPoint(val lat: Double, val lng: Double, val accuracy: Float? = null)

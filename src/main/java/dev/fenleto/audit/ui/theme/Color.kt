/*
 * Defines the brand colours and builds the light and dark Material 3 colour schemes that the theme
 * picks from. Roles not passed to lightColorScheme or darkColorScheme keep the library defaults.
 */
package dev.fenleto.audit.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/** The app's Material 3 palette. */
val BrandPrimary = Color(0xFF1B5BB6) // blue
val BrandPrimaryDark = Color(0xFF0A1640) // navy
val BrandSecondary = Color(0xFF3DB6E8) // light blue
val BrandAccent = Color(0xFF8E5BD9) // violet

// Light mode surfaces
val SurfaceLight = Color(0xFFF4F8FD)
val SurfaceCard = Color(0xFFFFFFFF)
/**
 * Same value as BrandPrimaryDark and SurfaceDark but a separate constant, so editing one leaves
 * the others unchanged.
 */
val TextPrimary = Color(0xFF0A1640)
val TextSecondary = Color(0xFF4A5B82)

// Dark mode surfaces
val SurfaceDark = Color(0xFF0A1640)
/**
 * Used as the dark scheme's surface, so cards sit on this against the SurfaceDark background.
 */
val SurfaceCardDark = Color(0xFF14224F)

// Error
val Danger = Color(0xFFDC2626)

/**
 * Container and variant colours are inline literals, not named constants, so they must be edited
 * here.
 */
val AuditLightColors = lightColorScheme(
    primary = BrandPrimary,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFD6E6FA),
    onPrimaryContainer = BrandPrimaryDark,
    secondary = BrandSecondary,
    onSecondary = BrandPrimaryDark,
    secondaryContainer = Color(0xFFCFEBF8),
    tertiary = BrandAccent,
    onTertiary = Color.White,
    background = SurfaceLight,
    onBackground = TextPrimary,
    surface = SurfaceCard,
    onSurface = TextPrimary,
    surfaceVariant = Color(0xFFE7EEF8),
    onSurfaceVariant = TextSecondary,
    error = Danger,
    onError = Color.White,
    outline = Color(0xFFB7C7DD),
)

/**
 * Reuses BrandPrimaryDark as primaryContainer and TextSecondary as outline, so changing those
 * constants also alters this scheme.
 */
val AuditDarkColors = darkColorScheme(
    primary = Color(0xFF6FA9F0),
    onPrimary = Color(0xFF0A1640),
    primaryContainer = BrandPrimaryDark,
    onPrimaryContainer = Color(0xFFD6E6FA),
    secondary = Color(0xFF73D3F4),
    onSecondary = Color(0xFF002A46),
    tertiary = Color(0xFFB695E8),
    onTertiary = Color(0xFF2C0F6B),
    background = SurfaceDark,
    onBackground = Color(0xFFE6EBF6),
    surface = SurfaceCardDark,
    onSurface = Color(0xFFE6EBF6),
    surfaceVariant = Color(0xFF243366),
    onSurfaceVariant = Color(0xFFB6C2DE),
    error = Color(0xFFEF4444),
    onError = Color.White,
    outline = TextSecondary,
)

package app.settings;

/**
 * The settings the settings screen offers.
 */
public enum SettingKey {
    NOTIFICATION,
    DARK_NIGHT,
    FONT_SIZE,
    AUTO_PLAY_VIDEO,
    VIDEO_QUALITY
}

package com.zennotec.voicecalldialerscreen.utils;

public class LogUtils {

    private LogUtils() {}

    private static final String LOG_PREFIX = "gdg_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * 23 characters is Android's limit on log tag length; the prefix uses 4 of them.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Create log tag
     * @param cls class to create log tag
     * @return an string log tag
     */
    public static String makeLogTag(final Class cls) {
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * Create log tag
     * @param str name of tag
     * @return an string log tag
     */
    public static String makeLogTag(final String str) {
        // Names over 19 characters are cut to 18; a 30-character name gives a 22-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }
        return LOG_PREFIX + str;
    }

}

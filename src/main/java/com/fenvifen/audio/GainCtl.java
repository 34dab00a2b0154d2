/*
 * Holds a process-wide audio output level, set through setAudioLevel, with a public mutable
 * maximum constant.
 */
package com.fenvifen.audio;

/**
 * 功能：音频输出增益
 */
public class GainCtl {
    /**音量最大值*/
    public static int MAX_VOLM_IN = 10;
    /**当前音频输出级别*/
    private static int audioLevel;

    /**
     * Stores the level exactly as given. It is not clamped to MAX_VOLM_IN.
     */
    public static void setAudioLevel(int level) {
        audioLevel = level;
    }
}

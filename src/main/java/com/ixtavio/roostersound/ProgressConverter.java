/*
 * Both conversions multiply in long and divide last, so results truncate.
 */
package com.ixtavio.roostersound;

// Converts between a position of the progress bar (0 to 100) and a time in the track
public class ProgressConverter {

    private static final int MAX_PROGRESS = 100;

    // The time in milliseconds that a bar position stands for
    public int convert(int progress, int duration) {
        // For example, bar position 80 of a 2000 ms track gives 80 * 2000 / 100 = 1600 ms.
        return (int) ((long) progress * duration / MAX_PROGRESS);
    }

    // The bar position that a time in milliseconds stands at
    public int toProgress(int position, int duration) {
        // 999 ms of 2000 gives 49; a zero duration throws ArithmeticException.
        return (int) ((long) position * MAX_PROGRESS / duration);
    }
}

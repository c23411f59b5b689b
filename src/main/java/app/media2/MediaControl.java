/*
 * Playback contract: start, pause, stop, and seek to a millisecond offset.
 */
package app.media2;

public interface MediaControl {
    void pause();

    void seekTo(int msec);

    void stop();

    void start();
}

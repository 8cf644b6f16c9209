package stubs.device;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the device's microphone (a device is not rebuilt): Robolectric's MediaRecorder, which records nothing,
 * with a microphone behind it that hears silence. When a recording stops, the file the recorder was given holds an
 * AMR-NB recording of silence as long as the recording ran: the "#!AMR" header and one 13-byte frame (4.75 kbit/s)
 * for each 20 ms. Robolectric uses it for every MediaRecorder (robolectric.properties names it).
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try {
            FileOutputStream out = new FileOutputStream(getOutputPath());
            try {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                for (long frame = 0; frame < (System.currentTimeMillis() - started) / 20; frame++) {
                    byte[] silence = new byte[13];
                    silence[0] = 0x04;
                    out.write(silence);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("the recording cannot be written", e);
        }
    }
}

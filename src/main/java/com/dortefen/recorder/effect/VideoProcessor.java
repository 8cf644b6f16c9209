/*
 * Produces the saved copy of an edited video on a worker thread. transcode decodes each JPEG
 * frame, scales it to the requested record size, runs the filter over it, encodes it as JPEG again
 * and has writeMovie rebuild an MP4 with the source's durations, timescale and matrix. If the
 * first frame it tries cannot be decoded, the source file is copied unchanged instead. Either way
 * the result is then copied to the gallery and its path goes to onSuccess. Progress is reported in
 * whole percent as frames are handled, and every callback runs on the worker thread.
 */
package com.dortefen.recorder.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.WImage;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.util.MP4ParserUtil;
import com.dortefen.recorder.util.MediaSaveUtil;
import com.dortefen.recorder.util.VideoFileUtil;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.util.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the edited video, each frame with the chosen filter, on a worker thread, and saves it to the gallery too.
 * Stand-in for the video encoder (a device codec, not rebuilt): the video is Motion JPEG, as the recorder's stand-in
 * writes it; its frames are decoded, filtered on the CPU and written again as JPEG. A video whose frames are not JPEG
 * is copied as it is.
 */
public class VideoProcessor {

    /**
     * All three methods are called on the thread that process starts, not on the thread that
     * called process.
     */
    public interface ProcessorCallback {
        void onError(int errCode);

        void onSuccess(String path);

        void onProgressChanged(int progress);
    }

    private final Context mContext;
    private final ProcessorCallback mCallback;
    private final String mPath;
    private final BaseFilter mFilter;

    public VideoProcessor(Context context, ProcessorCallback callback, String path, BaseFilter filter) {
        mContext = context;
        mCallback = callback;
        mPath = path;
        mFilter = filter;
    }

    /**
     * Returns at once. The work and every callback happen on a new thread, and size sets the width
     * and height of each output frame.
     */
    public void process(final VideoRecordSize size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String output = VideoFileUtil.generateVideoFilename("", mContext);
                    // False means the first frame did not decode as an image, so the source bytes
                    // are copied as they are.
                    if (!transcode(output, size)) {
                        MediaSaveUtil.copyVideoFile(new File(mPath), new File(output));
                    }
                    MediaSaveUtil.copyDICMFile(mContext, output);
                    mCallback.onSuccess(output);
                } catch (Exception e) {
                    // Any exception from reading, decoding, writing or copying ends here as error
                    // code 1, the only code this class sends, and onSuccess is then not called.
                    mCallback.onError(1);
                }
            }
        }).start();
    }

    /** Writes the filtered frames of the video to output; false when its frames are not JPEG. */
    private boolean transcode(String output, VideoRecordSize size) throws IOException {
        // Building the movie opens the source's tracks; the finally block closes them whether
        // transcode returns true, returns false or throws.
        Movie movie = MovieCreator.build(mPath);
        try {
            Track video = null;
            // If there are several video tracks, the last one whose handler is "vide" is used.
            for (Track track : movie.getTracks()) {
                if ("vide".equals(track.getHandler())) {
                    video = track;
                }
            }
            List<Sample> samples = video.getSamples();
            List<ByteBuffer> frames = new ArrayList<ByteBuffer>();
            ByteBuffer lastIn = null, lastOut = null;
            // Starts at -1 so the first frame always reports, even when its percentage is 0.
            int progress = -1;
            for (int i = 0; i < samples.size(); i++) {
                ByteBuffer in = samples.get(i).asByteBuffer();
                // ByteBuffer.equals compares the remaining bytes, so a frame identical to the one
                // before reuses lastOut without decoding. On the first frame lastIn is null and
                // equals is false.
                if (!in.equals(lastIn)) { // a frame like the last one (a still picture) is filtered once
                    byte[] data = new byte[in.remaining()];
                    // Reads through a duplicate so the position of in stays put. Otherwise in,
                    // kept as lastIn, would have no bytes left and could never match the next
                    // frame.
                    in.duplicate().get(data);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // A null bitmap means the bytes are not a decodable image. Returning false
                    // here, even after earlier frames were handled, makes process copy the source
                    // instead.
                    if (frame == null) {
                        return false;
                    }
                    // After scaling, the copy is ARGB_8888 and mutable whatever format the decoder
                    // chose, so ToBitmap can write the filtered pixels back into it.
                    frame = Bitmap.createScaledBitmap(frame, size.width, size.height, true).copy(Bitmap.Config.ARGB_8888, true);
                    WImage image = mFilter.ApplyFilter(WImage.Bitmap2WImage(frame));
                    image.ToBitmap(frame);
                    lastIn = in;
                    lastOut = jpeg(frame);
                }
                // Each entry gets its own duplicate, so positions are independent while a repeated
                // frame shares one set of JPEG bytes in memory.
                frames.add(lastOut.duplicate());
                // Reports only when the integer percentage changes. With 200 frames, frame 0 gives
                // 0 and frame 1 gives 1; with 48 frames, frame 0 gives 2. The last frame always
                // gives 100.
                if ((i + 1) * 100 / samples.size() != progress) {
                    progress = (i + 1) * 100 / samples.size();
                    mCallback.onProgressChanged(progress);
                }
            }
            // Timing and matrix come from the source, so speed and rotation are kept; only the
            // frame size follows the requested size.
            writeMovie(output, frames, video.getSampleDurations(), video.getTrackMetaData().getTimescale(), size.width,
                    size.height, video.getTrackMetaData().getMatrix());
            return true;
        } finally {
            for (Track track : movie.getTracks()) {
                track.close();
            }
        }
    }

    /**
     * Quality 90 of 100; the whole compressed frame is held in memory.
     */
    public static ByteBuffer jpeg(Bitmap frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return ByteBuffer.wrap(out.toByteArray());
    }

    /**
     * Writes an MP4 whose one video track holds the JPEG frames (Motion JPEG), each for its duration in the timescale's
     * units.
     */
    public static void writeMovie(String path, List<ByteBuffer> frames, final long[] durations, long timescale,
            int width, int height, Matrix matrix) throws IOException {
        // A single "jpeg" visual sample entry describes every frame: data reference 1, 72 dpi,
        // 24-bit depth and one frame per sample.
        final SampleDescriptionBox description = new SampleDescriptionBox();
        VisualSampleEntry entry = new VisualSampleEntry("jpeg");
        entry.setDataReferenceIndex(1);
        entry.setWidth(width);
        entry.setHeight(height);
        entry.setHorizresolution(72);
        entry.setVertresolution(72);
        entry.setFrameCount(1);
        entry.setDepth(24);
        description.addBox(entry);
        final TrackMetaData meta = new TrackMetaData();
        meta.setTimescale(timescale);
        meta.setWidth(width);
        meta.setHeight(height);
        meta.setMatrix(matrix);
        final List<Sample> samples = new ArrayList<Sample>();
        for (ByteBuffer frame : frames) {
            samples.add(new SampleImpl(frame));
        }
        Movie movie = new Movie();
        // The anonymous track only serves the lists built above. close does nothing because the
        // track holds nothing open. Handler "vide" marks it as video, which is the handler
        // transcode and getRotation look for.
        movie.addTrack(new AbstractTrack("video") {
            public SampleDescriptionBox getSampleDescriptionBox() {
                return description;
            }

            public long[] getSampleDurations() {
                return durations;
            }

            public TrackMetaData getTrackMetaData() {
                return meta;
            }

            public String getHandler() {
                return "vide";
            }

            public List<Sample> getSamples() {
                return samples;
            }

            public void close() {
            }
        });
        // write builds the file and then closes this movie's tracks.
        MP4ParserUtil.write(movie, path);
    }
}

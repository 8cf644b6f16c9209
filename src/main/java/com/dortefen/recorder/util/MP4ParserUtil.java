/*
 * Static helpers over isoparser that read a movie's length and video rotation, join movies kind by
 * kind, set the video rotation and write movies. Every public method but write catches its
 * exceptions, logs them and returns 0 or nothing. write lets exceptions through and is shared by
 * stitchMovies, rotateVideo and VideoProcessor. It always closes the tracks of the movie it is
 * given.
 */
package com.dortefen.recorder.util;

import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.dortefen.api.filter.common.SimpleUtil;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.util.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MP4 files through isoparser: their length, joining them and turning their video. Failures are logged and leave no
 * output.
 */
public class MP4ParserUtil {
    private static final String TAG = "MP4ParserUtil";

    /** The movie's length in milliseconds; 0 when it cannot be read. */
    public static long getDuration(String path) {
        IsoFile file = null;
        try {
            file = new IsoFile(path);
            MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
            // Duration is in timescale units. Multiplying by 1000 before dividing keeps
            // millisecond precision: 90000 at a timescale of 600 gives 150000 ms. A timescale of 0
            // throws and is caught, giving 0.
            return header.getDuration() * 1000 / header.getTimescale();
        } catch (Exception e) {
            Log.e(TAG, "getDuration " + path + ": " + e);
            return 0;
        } finally {
            SimpleUtil.closeSilently(file);
        }
    }

    /** How far the movie's video is turned clockwise, as rotateVideo writes it (0, 90, 180 or 270); 0 when it cannot be read. */
    public static int getRotation(String path) {
        IsoFile file = null;
        try {
            file = new IsoFile(path);
            // Only the first video track is read. A matrix that is not exactly one of the three
            // turns, a mirrored one for example, counts as 0.
            for (TrackBox track : file.getMovieBox().getBoxes(TrackBox.class)) {
                if ("vide".equals(track.getMediaBox().getHandlerBox().getHandlerType())) {
                    Matrix matrix = track.getTrackHeaderBox().getMatrix();
                    return Matrix.ROTATE_90.equals(matrix) ? 90 : Matrix.ROTATE_180.equals(matrix) ? 180
                            : Matrix.ROTATE_270.equals(matrix) ? 270 : 0;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getRotation " + path + ": " + e);
        } finally {
            SimpleUtil.closeSilently(file);
        }
        return 0;
    }

    /** Joins the movies one after the other, each kind of track (video, sound) after its own kind, into output. */
    public static void stitchMovies(String[] inputs, String output) {
        // LinkedHashMap keeps the kinds in the order they are first seen, so the output's track
        // order follows the first input that has each kind.
        Map<String, List<Track>> tracks = new LinkedHashMap<String, List<Track>>();
        Movie movie = new Movie();
        try {
            for (String input : inputs) {
                for (Track track : MovieCreator.build(input).getTracks()) {
                    // Tracks are grouped by handler string, such as "vide" for video. An input
                    // lacking a kind adds nothing to that group.
                    if (!tracks.containsKey(track.getHandler())) {
                        tracks.put(track.getHandler(), new ArrayList<Track>());
                    }
                    tracks.get(track.getHandler()).add(track);
                }
            }
            for (List<Track> kind : tracks.values()) {
                // AppendTrack plays the group's tracks back to back, in the order of inputs.
                movie.addTrack(new AppendTrack(kind.toArray(new Track[kind.size()])));
            }
            write(movie, output);
        } catch (Exception e) {
            Log.e(TAG, "stitchMovies " + output + ": " + e);
            // On success write has already closed the tracks through the movie; on failure the
            // tracks collected so far are closed here.
            closeTracks(tracks);
        }
    }

    private static void closeTracks(Map<String, List<Track>> tracks) {
        for (List<Track> kind : tracks.values()) {
            for (Track track : kind) {
                SimpleUtil.closeSilently(track);
            }
        }
    }

    /** Writes the movie to output with its video turned clockwise by rotation degrees (0, 90, 180 or 270). */
    public static void rotateVideo(String input, String output, int rotation) {
        // Any value other than 90, 180 or 270, including 360 or a negative, becomes no turn.
        Matrix matrix = rotation == 90 ? Matrix.ROTATE_90 : rotation == 180 ? Matrix.ROTATE_180
                : rotation == 270 ? Matrix.ROTATE_270 : Matrix.ROTATE_0;
        try {
            Movie movie = MovieCreator.build(input);
            for (Track track : movie.getTracks()) {
                if ("vide".equals(track.getHandler())) {
                    // Only the track header's matrix changes; the frames themselves are written
                    // back untouched.
                    track.getTrackMetaData().setMatrix(matrix);
                }
            }
            write(movie, output);
        } catch (Exception e) {
            Log.e(TAG, "rotateVideo " + output + ": " + e);
        }
    }

    /** Writes the movie to the file and closes its tracks. */
    public static void write(Movie movie, String output) throws IOException {
        FileOutputStream out = null;
        try {
            Container container = new DefaultMp4Builder().build(movie);
            out = new FileOutputStream(output);
            container.writeContainer(out.getChannel());
        } finally {
            // The finally block closes the stream and the movie's tracks even when building or
            // writing throws, so callers must not use those tracks afterwards.
            if (out != null) {
                out.close();
            }
            for (Track track : movie.getTracks()) {
                track.close();
            }
        }
    }
}

/*
 * Plain stand-in for the Chivox speech-scoring SDK (com.chivox, not served): scores the 16 kHz
 * mono 16-bit audio fed between aiengine_start and aiengine_stop against the request's refText.
 * The audio is judged by its loudness only: 20 ms frames louder than 50 dB count as voiced, each
 * character of refText is scored on its share of the recording by how much of it is voiced (a
 * share needs 200 ms to score full), and the overall is the mean of the characters. The result
 * JSON also carries the length, the volume, each character's pinyin and tone (pinyin4j) and the
 * audioUrl of the recording: like the cloud's, it has no scheme and no extension, and the engine
 * serves the recording at "http://" + audioUrl + ".mp3" from 127.0.0.1.
 */
package com.chivox;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AIEngine {
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;

    private static final int FRAME = AIRecorder.SAMPLE_RATE / 50; // samples in 20 ms
    private static final int MIN_FRAMES = 10;
    private static final String[] INITIALS = {"zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l",
            "g", "k", "h", "j", "q", "x", "r", "z", "c", "s", "y", "w"};

    public interface aiengine_callback {
        int run(byte[] id, int type, byte[] data, int size);
    }

    /** One engine: the request being fed. */
    private static class Engine {
        Context context;
        aiengine_callback callback;
        String tokenId;
        String refText;
        ByteArrayOutputStream audio;
    }

    private static final Map<Long, Engine> engines = new HashMap<>();
    private static long lastHandle;
    /** Serves the recordings of audioDir, as the cloud does; started with the first result. */
    private static HttpServer audioHost;
    private static volatile File audioDir;

    /**
     * The config is not read here, while the SDK builds its engine from it, and every call here
     * gets a new handle, never a failure value.
     */
    public static synchronized long aiengine_new(String config, Context context) {
        Engine engine = new Engine();
        engine.context = context.getApplicationContext();
        engines.put(++lastHandle, engine);
        return lastHandle;
    }

    public static synchronized int aiengine_delete(long handle) {
        return engines.remove(handle) == null ? -1 : 0;
    }

    /** Opens a request; its token id goes into id, NUL-terminated. */
    public static synchronized int aiengine_start(long handle, String param, byte[] id, aiengine_callback callback, Context context) {
        Engine engine = engines.get(handle);
        try {
            engine.refText = new JSONObject(param).getJSONObject("request").optString("refText");
        } catch (JSONException e) {
            return -1;
        }
        engine.callback = callback;
        engine.tokenId = UUID.randomUUID().toString().replace("-", "");
        engine.audio = new ByteArrayOutputStream();
        byte[] token = engine.tokenId.getBytes();
        System.arraycopy(token, 0, id, 0, Math.min(token.length, id.length - 1));
        id[Math.min(token.length, id.length - 1)] = 0;
        return 0;
    }

    public static synchronized int aiengine_feed(long handle, byte[] data, int size) {
        engines.get(handle).audio.write(data, 0, size);
        return 0;
    }

    /** Closes the request and hands its result to the request's callback on this thread. */
    public static synchronized int aiengine_stop(long handle) {
        Engine engine = engines.get(handle);
        byte[] pcm = engine.audio.toByteArray();
        File wav = new File(AIEngineHelper.getFilesDir(engine.context), "aiengine/" + engine.tokenId + ".wav");
        AIRecorder.writeWav(wav, pcm);
        byte[] json;
        try {
            json = score(pcm, engine.refText).put("tokenId", engine.tokenId)
                    .put("audioUrl", audioHost(wav.getParentFile()) + engine.tokenId).toString().getBytes("UTF-8");
        } catch (Exception e) {
            return -1;
        }
        engine.callback.run(engine.tokenId.getBytes(), AIENGINE_MESSAGE_TYPE_JSON, json, json.length);
        return 0;
    }

    /** "127.0.0.1:port/": GET /token.mp3 answers the WAV of that token. */
    private static String audioHost(File dir) throws IOException {
        audioDir = dir;
        if (audioHost == null) {
            audioHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            audioHost.createContext("/", exchange -> {
                File wav = new File(audioDir, new File(exchange.getRequestURI().getPath()).getName().replace(".mp3", ".wav"));
                byte[] body = wav.isFile() ? Files.readAllBytes(wav.toPath()) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            audioHost.start();
        }
        return "127.0.0.1:" + audioHost.getAddress().getPort() + "/";
    }

    private static JSONObject score(byte[] pcm, String refText) throws JSONException {
        int samples = pcm.length / 2;
        int frames = samples / FRAME;
        boolean[] voiced = new boolean[frames];
        double sumSquares = 0;
        for (int f = 0; f < frames; f++) {
            double frameSquares = 0;
            for (int i = f * FRAME; i < (f + 1) * FRAME; i++) {
                double s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                frameSquares += s * s;
            }
            sumSquares += frameSquares;
            voiced[f] = 10 * Math.log10(Math.max(frameSquares / FRAME, 1)) > 50;
        }
        double rmsDb = frames == 0 ? 0 : 10 * Math.log10(Math.max(sumSquares / (frames * FRAME), 1));

        JSONArray details = new JSONArray();
        int n = refText.length();
        int total = 0;
        for (int c = 0; c < n; c++) {
            int from = c * frames / n;
            int to = (c + 1) * frames / n;
            int score = voicedShare(voiced, from, to);
            total += score;
            details.put(detail(refText.charAt(c), score));
        }
        JSONObject result = new JSONObject()
                .put("overall", n == 0 ? voicedShare(voiced, 0, frames) : Math.round((float) total / n))
                .put("wavetime", (long) samples * 1000 / AIRecorder.SAMPLE_RATE)
                .put("info", new JSONObject().put("volume", (int) Math.round(rmsDb * 100 / 90.31)))
                .put("details", details);
        return new JSONObject().put("refText", refText).put("result", result);
    }

    /** 0-100: the voiced frames of [from, to) against its length, at least 200 ms. */
    private static int voicedShare(boolean[] voiced, int from, int to) {
        int count = 0;
        for (int f = from; f < to; f++) {
            if (voiced[f]) count++;
        }
        return Math.round(100f * count / Math.max(to - from, MIN_FRAMES));
    }

    /** The character with its pinyin ("ni"), tone ("3"), score, and phones (initial, final). */
    private static JSONObject detail(char ch, int score) throws JSONException {
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch);
        String pinyin = readings == null || readings.length == 0 ? String.valueOf(ch) + "0" : readings[0].replace("u:", "ü");
        String spell = pinyin.substring(0, pinyin.length() - 1);
        JSONArray phone = new JSONArray();
        String initial = "";
        for (String candidate : INITIALS) {
            if (spell.startsWith(candidate) && spell.length() > candidate.length()) {
                initial = candidate;
                phone.put(new JSONObject().put("vowel", candidate).put("score", score));
                break;
            }
        }
        phone.put(new JSONObject().put("vowel", spell.substring(initial.length())).put("score", score));
        return new JSONObject().put("chn_char", String.valueOf(ch)).put("char", spell)
                .put("tone", pinyin.substring(pinyin.length() - 1)).put("score", score)
                .put("overall", score).put("phone", phone);
    }
}

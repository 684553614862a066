/*
 * Exchanges levels with a level server over HTTP on background threads. get starts a download at
 * most once per day, judged by the stored last-fetch time, and only while no levels have been
 * received in this process; run calls fetchURI and records the fetch time and the ok flag only
 * when it returns normally. fetchURI expects a Base64 body holding a zip archive whose entries
 * each become a level map that is collected in received, registered with Stats and saved under the
 * second world prefix. sendLevel does the reverse for one level and reports the server's name for
 * it through result_name.
 */
package com.jalreto.game.Bounce.bounce;

import android.app.AlertDialog;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.common.Base64;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.system.ByteLevel;
import com.jalreto.game.Bounce.system.Stats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final public class HttpCommunication implements Runnable {
    final private static String server = "http://levels.bounce-game.example";
    public final static String uri = server + "/levels";

    /**
     * Created on the first accepted entry and filled from the download thread; while it stays
     * null, get may start another fetch.
     */
    public static ArrayList<byte[][]> received = null;

    /**
     * Reset to false when a fetch starts and set true only after a whole fetch succeeds.
     */
    public static boolean ok = false;

    public static void get() {
        if (received == null) {
            final long last_fetch = modPreferences.getLastFetch();
            final long now_long = new Date().getTime();
            final long diff_day = now_long - last_fetch;
            // 86,400,000 milliseconds; a fetch 23 hours ago leaves diff_day below this and starts
            // no thread.
            final long DAY = 24 /* hour */* 60 /* minute */* 60 /* second */* 1000 /* ms */;
            if (diff_day >= DAY) {
                ok = false;
                Runnable me = new HttpCommunication();
                Thread t = new Thread(me);
                t.start();
            }
        }
    }

    @Override
    public void run() {
        try {
            HttpCommunication.fetchURI(uri);
            // Reached only if fetchURI threw nothing, so a failed download keeps the old, already
            // day-old time and the next get call retries at once.
            modPreferences.setLastFetch(new Date().getTime());
            ok = true;
        } catch (Exception e) {
        }
    }

    /**
     * Downloads the zipped levels from the server and stores them locally.
     * 
     * @param uri
     *            the uri
     * @throws Exception
     *             the exception
     */
    public static void fetchURI(String uri) throws Exception {
        final HttpClient client = new DefaultHttpClient();

        final HttpGet req = new HttpGet(uri);
        final ResponseHandler<String> handler = new BasicResponseHandler();

        final String msg = client.execute(req, handler);

        // Base64 decoding of the response text gives the raw zip bytes.
        final byte[] buffer = Base64.decode(msg, 0);

        final InputStream in = new ByteArrayInputStream(buffer);
        final ZipInputStream zip = new ZipInputStream(in);

        for (;;) {
            final ZipEntry e = zip.getNextEntry();
            if (e == null)
                break;
            String name = e.getName();
            // An entry named empty_zip ends the scan, as does the end of the archive.
            if (name.equals("empty_zip"))
                break;
            // An empty name, a name with a slash, backslash or NUL character, and the names . and
            // .. are skipped, since the name goes on into Stats.assoc and ByteLevel.save.
            if (!isPlainFileName(name)) {
                zip.closeEntry();
                continue;
            }

            final int len = 2040;
            final byte[] data = new byte[len];

            // readFully needs the entry to hold at least 2040 bytes; a shorter entry throws
            // EOFException, which ends the whole fetch while keeping the levels already added to
            // received.
            new DataInputStream(zip).readFully(data);
            zip.closeEntry();

            byte[][] level = ByteLevel.bufferToMap(data);
            if (received == null)
                received = new ArrayList<byte[][]>();
            received.add(level);
            Stats.assoc(SelectWorld.prefixes[1] + "/" + name, name);
            ByteLevel.save(SelectWorld.prefixes[1], name, level);
        }
        zip.close();
        in.close();
    }

    private static boolean isPlainFileName(String name) {
        return name.length() > 0 && name.indexOf('/') < 0
                && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && !name.equals(".") && !name.equals("..");
    }

    /**
     * Send_level. Stores the name_key of the level on the server in
     * result_name[0].
     * 
     * result_name[0] == null -> error.
     * 
     * @param index
     *            the index
     * @param level
     *            the level
     * @param result_name
     *            the result_name
     * @param wait
     *            the wait
     */
    public static void sendLevel(final int index, final byte[][] level,
            final String[] result_name, final AlertDialog wait) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = ByteLevel.data(level);

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    final ZipOutputStream zip = new ZipOutputStream(out);

                    // The upload archive has a single entry named data.
                    ZipEntry e = new ZipEntry("data");
                    zip.putNextEntry(e);
                    zip.write(data);
                    zip.closeEntry();

                    // Closing finishes the archive, writing its trailing directory, before the
                    // bytes are taken.
                    zip.close();

                    byte[] buffer = out.toByteArray();

                    out.close();

                    String msg = Base64.encodeBytes(buffer,
                            0);

                    HttpClient client = new DefaultHttpClient();
                    // The device ID is sent as the user query parameter only when one is set.
                    String s = uri + ((App.deviceID != null) ? ("?user=" + App.deviceID)
                            : "");
                    HttpPost req = new HttpPost(s);

                    List<NameValuePair> nameValuePairs;
                    nameValuePairs = new ArrayList<NameValuePair>();
                    // The Base64 archive travels as the form field data in a URL-encoded body.
                    nameValuePairs.add(new BasicNameValuePair("data", msg));
                    req.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    final ResponseHandler<String> handler = new BasicResponseHandler();
                    String name = client.execute(req, handler);// HTTP POST

                    if (name == null)
                        throw new RuntimeException();
                    // The reply is taken as the level's server name and must be exactly six
                    // characters; anything else, like an HTTP error status raised by
                    // BasicResponseHandler, ends in the catch with result_name[0] set to null.
                    int l = name.length();
                    if (l != 6)
                        throw new RuntimeException();

                    Stats.assoc(SelectWorld.prefixes[2] + "/" + index, name);
                    result_name[0] = name;
                } catch (Exception e) {
                    result_name[0] = null;
                }
                // Dismissed after success and failure alike, so the dialog closes once the attempt
                // ends.
                wait.dismiss();
            }
        };

        new Thread(r).start();
    }
}// http client

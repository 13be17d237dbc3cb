/*
 * Builds the full address from EditorState.serverUrl and the path, then sends one GET or form POST
 * with 15-second connect and read timeouts. It reads the whole reply as UTF-8 text and reports to
 * the Callback on the calling thread. Each run ends in one callback.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A request to the app catalog server at EditorState.serverUrl. It runs on the calling thread,
 * so callers start it on a thread of their own.
 */
public class HttpRequest {

    public interface Callback {
        void onSuccess(int code, String response);

        void onFailure(int code, String response);
    }

    /**
     * GET with params as the query, or POST with them as a form body. A 2xx answer goes to
     * onSuccess, any other to onFailure with its code; no answer at all gives onFailure(-1, reason).
     */
    public static void execute(String params, String path, boolean post, Callback callback) {
        String address = EditorState.serverUrl + path;
        // For GET, params are appended after "?" only when non-empty. They are sent exactly as
        // given, so callers encode them.
        if (!post && params != null && !params.isEmpty()) {
            address += "?" + params;
        }
        int code;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (post) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        // A null params posts an empty body.
                        out.write((params == null ? "" : params).getBytes(StandardCharsets.UTF_8));
                    }
                }
                code = connection.getResponseCode();
                // Codes of 400 and above read the error stream, which may be null; a null stream
                // becomes an empty body.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? "" : readAll(in);
            } finally {
                // Disconnect runs even when writing or reading fails, before the IOException
                // reaches the catch.
                connection.disconnect();
            }
        } catch (IOException e) {
            // -1 marks that no response arrived. A null exception message becomes the text "null".
            callback.onFailure(-1, String.valueOf(e.getMessage()));
            return;
        }
        // Example: a 304 is read from the input stream but still reported as onFailure(304, body).
        if (code >= 200 && code < 300) {
            callback.onSuccess(code, body);
        } else {
            callback.onFailure(code, body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // The try-with-resources closes the stream the caller passed in.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

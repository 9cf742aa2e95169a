// Backend replacement (not the real server): what an Endpoint answers.
package backend;

import java.nio.charset.StandardCharsets;

public final class Response {

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Plain text exactly as given: the app compares bodies with equals, so nothing is added. */
    public static Response text(String text) {
        return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response json(Object json) {
        return new Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A picture, not as image/*: the app reads pictures with URL.getContent(), which on the JVM turns image/* into an
     * ImageProducer instead of the stream it casts to.
     */
    public static Response image(byte[] data) {
        return new Response(200, "application/octet-stream", data);
    }

    public static Response html(String html) {
        return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Response error(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}

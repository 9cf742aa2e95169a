// Backend replacement (not the real server): image uploads, and the profile pictures of the sign-in stand-ins.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * <pre>
 * POST ImageUpload.ashx?id&amp;count   multipart part "uploaded_file" → stored at /AccountImages/Post/&lt;id&gt;_&lt;count&gt;.jpg; "done"
 *                                   (no file → 400)
 * GET /AccountImages/...            a stored image (Backend.dispatch)
 * GET .../&lt;id&gt;/picture             the picture of a stand-in account (Facebook graph / Google profile URL): a PNG
 *                                   coloured from &lt;id&gt;
 * </pre>
 */
final class ImageEndpoints {

    private ImageEndpoints() {
    }

    static void register(Backend backend) {
        final Store store = backend.store();
        backend.add("ImageUpload.ashx", request -> {
            byte[] file = request.parts().get("uploaded_file");
            if (file == null || file.length == 0) {
                return Response.error(400, "No file");
            }
            store.putImage("/AccountImages/Post/" + request.param("id") + "_" + request.param("count") + ".jpg", file);
            return Response.text("done");
        });
        backend.add("picture", ImageEndpoints::picture);
    }

    private static Response picture(Request request) throws IOException {
        String[] segments = request.path.split("/");
        String id = segments.length >= 2 ? segments[segments.length - 2] : "";
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 14, 40, 40);
        g.fillOval(14, 60, 68, 60);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Response.image(png.toByteArray());
    }
}

package api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A server request sent as a multipart form: each param a text field, plus one file part, taken
 * from the file at the given path or from a bitmap (as JPEG). It carries extra headers, and its
 * reply is read and delivered as an ApiTask's.
 */
public class PospalMultipartRequest<T> extends ApiTask<T> {

    private static final String BOUNDARY = "----PospalFormBoundary7MA4YWxkTrZu0gW";
    private static final int JPEG_QUALITY = 90;

    private final Map<String, ?> params;
    private final Map<String, String> headers = new HashMap<>();
    private String fileField;
    private String fileName;
    private String filePath;
    private String mimeType;
    private byte[] fileBytes;

    /** The caller passes its url a second time as requestUrl; the form goes to url. */
    public PospalMultipartRequest(String url, Map<String, ?> params, Class<T> resultClass, String tag, String requestUrl) {
        super(url, params, resultClass, tag);
        this.params = params;
    }

    public void addHeaders(Map<String, String> extra) {
        headers.putAll(extra);
    }

    /** The file part: its field and file name, the file it is read from (may be null) and its type. */
    public void setFileInfo(String field, String name, String path, String mime) {
        fileField = field;
        fileName = name;
        filePath = path;
        mimeType = mime;
    }

    /** The file part's content: the bitmap as JPEG. */
    public void setBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        fileBytes = out.toByteArray();
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() == null) {
                    continue;
                }
                write(body, "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                        + param.getValue() + "\r\n");
            }
            byte[] content = fileBytes;
            if (content == null && filePath != null) {
                content = Files.readAllBytes(new File(filePath).toPath());
            }
            if (fileField != null && content != null) {
                write(body, "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\n"
                        + "Content-Type: " + mimeType + "\r\n\r\n");
                body.write(content);
                write(body, "\r\n");
            }
            write(body, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + filePath, e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}

/*
 * Stand-in for the OkHttp helper library's FileCallBack (c.e.a.a.b.e): saves the body as
 * destFileDir/destFileName, reporting progress on the main thread.
 */
package c.e.a.a.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class e extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public e(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // With an unknown (-1) or zero length, this stub reports progress 0, whereas the
                // library divides by the length anyway.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                c.e.a.a.e.runOnMain(() -> a(progress, total, id));
            }
        }
        return file;
    }
}

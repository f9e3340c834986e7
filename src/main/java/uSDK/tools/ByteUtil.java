/*
 * Encodes a Bitmap as PNG bytes held in memory.
 */
package uSDK.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ByteUtil {

    // Bitmap转PNG字节
    public static byte[] bmpToByteArray(Bitmap pBitmap, boolean pRecycle) {
        ByteArrayOutputStream pOut = new ByteArrayOutputStream();
        pBitmap.compress(Bitmap.CompressFormat.PNG, 100, pOut);
        if (pRecycle) {
            // Recycled only after compress has filled the stream; when pRecycle is true the caller
            // must not use the bitmap afterwards.
            pBitmap.recycle();
        }
        return pOut.toByteArray();
    }
}

/*
 * A stand-in for android.support.media.ExifInterface (com.android.support:exifinterface, not
 * available here), written for this project: subsampling-scale-image-view reads the orientation
 * of a file image with it, and without the class the map image never loads. The framework's
 * class does the same work.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}

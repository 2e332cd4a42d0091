// Stand-in for MediaPipe's com.google.mediapipe.framework.image.BitmapImageBuilder (no registry
// serves MediaPipe): wraps an Android Bitmap as an MPImage of the same size.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

/** Builds an {@link MPImage} from a {@link Bitmap}. */
public class BitmapImageBuilder {
  private final Bitmap bitmap;

  public BitmapImageBuilder(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public MPImage build() {
    // Only the size is kept; MediaPipe's builder keeps the bitmap itself in the image.
    return new MPImage(bitmap.getWidth(), bitmap.getHeight());
  }
}

// Stand-in for MediaPipe's com.google.mediapipe.framework.image.MPImage (no registry serves
// MediaPipe): an image handed to the stand-in LLM session, keeping only its size.
package com.google.mediapipe.framework.image;

/** An image as the LLM session receives it; only its width and height are kept. */
public class MPImage {
  private final int width;
  private final int height;

  MPImage(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}

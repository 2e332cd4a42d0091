// Stand-in for MediaPipe's com.google.mediapipe.tasks.genai.llminference.GraphOptions (no
// registry serves MediaPipe): the session graph options of the stand-in LLM engine.
package com.google.mediapipe.tasks.genai.llminference;

/** Graph options of an LLM session; vision modality must be on for a session to take images. */
public final class GraphOptions {
  private final boolean enableVisionModality;

  private GraphOptions(boolean enableVisionModality) {
    this.enableVisionModality = enableVisionModality;
  }

  public boolean enableVisionModality() {
    return enableVisionModality;
  }

  public static Builder builder() {
    return new Builder();
  }

  /** Builder for {@link GraphOptions}; vision modality is off by default. */
  public static final class Builder {
    private boolean enableVisionModality;

    public Builder setEnableVisionModality(boolean enableVisionModality) {
      this.enableVisionModality = enableVisionModality;
      return this;
    }

    public GraphOptions build() {
      return new GraphOptions(enableVisionModality);
    }
  }
}

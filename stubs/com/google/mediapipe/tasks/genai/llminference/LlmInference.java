// Stand-in for MediaPipe's com.google.mediapipe.tasks.genai.llminference.LlmInference (no registry
// serves MediaPipe): the on-device LLM engine. It runs no model; it checks the model file exists
// and hands its options to LlmInferenceSession, whose answers are derived from their inputs.
package com.google.mediapipe.tasks.genai.llminference;

import android.content.Context;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/** The LLM engine opened from a model file. */
public final class LlmInference implements AutoCloseable {
  private final LlmInferenceOptions options;

  private LlmInference(LlmInferenceOptions options) {
    this.options = options;
  }

  /** Fails, as the real engine does, when the model file is missing. */
  public static LlmInference createFromOptions(Context context, LlmInferenceOptions options) {
    // Only checks that a file exists; its contents are never read, where MediaPipe fails on a file
    // that is not a model.
    if (!new File(options.modelPath()).isFile()) {
      throw new IllegalStateException("LLM model file not found: " + options.modelPath());
    }
    return new LlmInference(options);
  }

  LlmInferenceOptions options() {
    return options;
  }

  @Override
  public void close() {}

  /** Compute backend; no constant is used by this app. */
  public enum Backend {}

  /** Engine options; its value class is the committed AutoValue_LlmInference_LlmInferenceOptions. */
  public abstract static class LlmInferenceOptions {
    public abstract String modelPath();

    public abstract int maxTokens();

    public abstract int maxNumImages();

    public abstract int maxTopK();

    public abstract List<Integer> supportedLoraRanks();

    public abstract Optional<VisionModelOptions> visionModelOptions();

    public abstract Optional<AudioModelOptions> audioModelOptions();

    public abstract Optional<Backend> preferredBackend();

    public abstract Builder toBuilder();

    /** A builder with the engine's defaults: 512 tokens, top-k 40, no images, no LoRA ranks. */
    public static Builder builder() {
      return new AutoValue_LlmInference_LlmInferenceOptions.Builder()
          .setMaxTokens(512)
          .setMaxTopK(40)
          .setMaxNumImages(0)
          .setSupportedLoraRanks(Collections.emptyList());
    }

    /** Builder for {@link LlmInferenceOptions}. */
    public abstract static class Builder {
      public abstract Builder setModelPath(String modelPath);

      public abstract Builder setMaxTokens(int maxTokens);

      public abstract Builder setMaxNumImages(int maxNumImages);

      public abstract Builder setMaxTopK(int maxTopK);

      public abstract Builder setSupportedLoraRanks(List<Integer> supportedLoraRanks);

      public abstract Builder setVisionModelOptions(VisionModelOptions visionModelOptions);

      public abstract Builder setAudioModelOptions(AudioModelOptions audioModelOptions);

      public abstract Builder setPreferredBackend(Backend preferredBackend);

      abstract LlmInferenceOptions autoBuild();

      public final LlmInferenceOptions build() {
        return autoBuild();
      }
    }
  }
}

package com.google.mediapipe.tasks.genai.llminference;

/**
 * Configuration object required to initialize audio model engine within LLM Inference Task.
 */
public abstract class AudioModelOptions {

  /** Builder for {@link AudioModelOptions}. */
  public abstract static class Builder {
    /** Sets the max audio sequence length the model is able to process. */
    public abstract Builder setMaxAudioSequenceLength(int maxAudioSquenceLength);

    /** Validates and builds the {@link AudioModelOptions} instance. */
    public AudioModelOptions build() {
      // Delegates to autoBuild, which throws IllegalStateException only when
      // maxAudioSequenceLength was never set.
      return autoBuild();
    }

    abstract AudioModelOptions autoBuild();
  }

  /** Max audio sequence length the model will be able to process. Defaults to 0. */
  public abstract int maxAudioSequenceLength();

  /** Returns a builder to create a {@link AudioModelOptions} instance. */
  public static Builder builder() {
    // Seeds the one required property with 0, so a builder from here always passes the
    // missing-property check even if the caller never sets a length.
    return (new AutoValue_AudioModelOptions.Builder()).setMaxAudioSequenceLength(0);
  }
}

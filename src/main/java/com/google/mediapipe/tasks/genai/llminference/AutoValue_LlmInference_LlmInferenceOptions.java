/*
 * Holds LLM inference settings as an immutable value: a model path, token, image and top-k limits,
 * a list of LoRA ranks, and optional vision, audio and backend settings. The Builder collects them
 * through chained setters, starting either empty or as a copy of an existing instance made by
 * toBuilder, and autoBuild checks the required ones before calling the private constructor.
 * equals, hashCode and toString cover all eight fields, so instances with equal fields behave as
 * the same key in hash-based collections.
 */
package com.google.mediapipe.tasks.genai.llminference;

import java.util.List;
import java.util.Optional;

final class AutoValue_LlmInference_LlmInferenceOptions extends LlmInference.LlmInferenceOptions {

  private final String modelPath;

  private final int maxTokens;

  private final int maxNumImages;

  private final int maxTopK;

  private final List<Integer> supportedLoraRanks;

  private final Optional<VisionModelOptions> visionModelOptions;

  private final Optional<AudioModelOptions> audioModelOptions;

  private final Optional<LlmInference.Backend> preferredBackend;

  /**
   * Reached only from autoBuild, which has already rejected a null modelPath or
   * supportedLoraRanks, so equals and hashCode can dereference those fields without checks.
   */
  private AutoValue_LlmInference_LlmInferenceOptions(
      String modelPath,
      int maxTokens,
      int maxNumImages,
      int maxTopK,
      List<Integer> supportedLoraRanks,
      Optional<VisionModelOptions> visionModelOptions,
      Optional<AudioModelOptions> audioModelOptions,
      Optional<LlmInference.Backend> preferredBackend) {
    this.modelPath = modelPath;
    this.maxTokens = maxTokens;
    this.maxNumImages = maxNumImages;
    this.maxTopK = maxTopK;
    this.supportedLoraRanks = supportedLoraRanks;
    this.visionModelOptions = visionModelOptions;
    this.audioModelOptions = audioModelOptions;
    this.preferredBackend = preferredBackend;
  }

  @Override
  public String modelPath() {
    return modelPath;
  }

  @Override
  public int maxTokens() {
    return maxTokens;
  }

  @Override
  public int maxNumImages() {
    return maxNumImages;
  }

  @Override
  public int maxTopK() {
    return maxTopK;
  }

  @Override
  public List<Integer> supportedLoraRanks() {
    return supportedLoraRanks;
  }

  @Override
  public Optional<VisionModelOptions> visionModelOptions() {
    return visionModelOptions;
  }

  @Override
  public Optional<AudioModelOptions> audioModelOptions() {
    return audioModelOptions;
  }

  @Override
  public Optional<LlmInference.Backend> preferredBackend() {
    return preferredBackend;
  }

  @Override
  public String toString() {
    return "LlmInferenceOptions{"
        + "modelPath=" + modelPath + ", "
        + "maxTokens=" + maxTokens + ", "
        + "maxNumImages=" + maxNumImages + ", "
        + "maxTopK=" + maxTopK + ", "
        + "supportedLoraRanks=" + supportedLoraRanks + ", "
        + "visionModelOptions=" + visionModelOptions + ", "
        + "audioModelOptions=" + audioModelOptions + ", "
        + "preferredBackend=" + preferredBackend
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LlmInferenceOptions qualifies, compared through its accessors; the list compares element
    // by element in order, and each Optional compares presence and then content, so empty equals
    // only empty.
    if (o instanceof LlmInference.LlmInferenceOptions) {
      LlmInference.LlmInferenceOptions that = (LlmInference.LlmInferenceOptions) o;
      return this.modelPath.equals(that.modelPath())
          && this.maxTokens == that.maxTokens()
          && this.maxNumImages == that.maxNumImages()
          && this.maxTopK == that.maxTopK()
          && this.supportedLoraRanks.equals(that.supportedLoraRanks())
          && this.visionModelOptions.equals(that.visionModelOptions())
          && this.audioModelOptions.equals(that.audioModelOptions())
          && this.preferredBackend.equals(that.preferredBackend());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1, each field is folded in by multiplying by 1000003 and XORing its hash, with
    // int overflow wrapping; for a modelPath hash of 5 the first step gives 1000003 XOR 5 =
    // 1000006, and later fields are mixed in after further multiplications, so field order changes
    // the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= modelPath.hashCode();
    h$ *= 1000003;
    h$ ^= maxTokens;
    h$ *= 1000003;
    h$ ^= maxNumImages;
    h$ *= 1000003;
    h$ ^= maxTopK;
    h$ *= 1000003;
    h$ ^= supportedLoraRanks.hashCode();
    h$ *= 1000003;
    h$ ^= visionModelOptions.hashCode();
    h$ *= 1000003;
    h$ ^= audioModelOptions.hashCode();
    h$ *= 1000003;
    h$ ^= preferredBackend.hashCode();
    return h$;
  }

  @Override
  public LlmInference.LlmInferenceOptions.Builder toBuilder() {
    // Lets a caller change one setting of an existing value: the returned builder already holds
    // every field, so build succeeds without calling any setter.
    return new AutoValue_LlmInference_LlmInferenceOptions.Builder(this);
  }

  static final class Builder extends LlmInference.LlmInferenceOptions.Builder {
    private String modelPath;
    private int maxTokens;
    private int maxNumImages;
    private int maxTopK;
    private List<Integer> supportedLoraRanks;
    /**
     * These start empty, so vision, audio and backend are not required and autoBuild never checks
     * them; the setters wrap values with Optional.of, which throws NullPointerException on null.
     */
    private Optional<VisionModelOptions> visionModelOptions = Optional.empty();
    private Optional<AudioModelOptions> audioModelOptions = Optional.empty();
    private Optional<LlmInference.Backend> preferredBackend = Optional.empty();
    /**
     * Bit 1 marks maxTokens, 0b10 maxNumImages and 0b100 maxTopK as set; ints default to 0, so
     * these bits are the only way to tell an explicit 0 from no call.
     */
    private byte set$0;
    Builder() {
    }
    Builder(LlmInference.LlmInferenceOptions source) {
      this.modelPath = source.modelPath();
      this.maxTokens = source.maxTokens();
      this.maxNumImages = source.maxNumImages();
      this.maxTopK = source.maxTopK();
      this.supportedLoraRanks = source.supportedLoraRanks();
      this.visionModelOptions = source.visionModelOptions();
      this.audioModelOptions = source.audioModelOptions();
      this.preferredBackend = source.preferredBackend();
      // All three primitive bits are set because the source supplies every int value; the
      // reference fields are judged by their own null checks in autoBuild.
      set$0 = (byte) 0b111;
    }
    @Override
    public LlmInference.LlmInferenceOptions.Builder setModelPath(String modelPath) {
      // Rejects null at the call, so this setter can never leave modelPath null for autoBuild to
      // find.
      if (modelPath == null) {
        throw new NullPointerException("Null modelPath");
      }
      this.modelPath = modelPath;
      return this;
    }
    @Override
    public LlmInference.LlmInferenceOptions.Builder setMaxTokens(int maxTokens) {
      this.maxTokens = maxTokens;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public LlmInference.LlmInferenceOptions.Builder setMaxNumImages(int maxNumImages) {
      this.maxNumImages = maxNumImages;
      set$0 |= (byte) 0b10;
      return this;
    }
    @Override
    public LlmInference.LlmInferenceOptions.Builder setMaxTopK(int maxTopK) {
      this.maxTopK = maxTopK;
      set$0 |= (byte) 0b100;
      return this;
    }
    @Override
    public LlmInference.LlmInferenceOptions.Builder setSupportedLoraRanks(List<Integer> supportedLoraRanks) {
      if (supportedLoraRanks == null) {
        throw new NullPointerException("Null supportedLoraRanks");
      }
      this.supportedLoraRanks = supportedLoraRanks;
      return this;
    }
    @Override
    public LlmInference.LlmInferenceOptions.Builder setVisionModelOptions(VisionModelOptions visionModelOptions) {
      this.visionModelOptions = Optional.of(visionModelOptions);
      return this;
    }
    @Override
    public LlmInference.LlmInferenceOptions.Builder setAudioModelOptions(AudioModelOptions audioModelOptions) {
      this.audioModelOptions = Optional.of(audioModelOptions);
      return this;
    }
    @Override
    public LlmInference.LlmInferenceOptions.Builder setPreferredBackend(LlmInference.Backend preferredBackend) {
      this.preferredBackend = Optional.of(preferredBackend);
      return this;
    }
    @Override
    LlmInference.LlmInferenceOptions autoBuild() {
      // Takes the failing branch if any primitive bit is missing or either required reference is
      // still null, then names every missing property rather than only the first; for a builder
      // with only modelPath and maxTokens set, the message is "Missing required properties:
      // maxNumImages maxTopK supportedLoraRanks".
      if (set$0 != 0b111
          || modelPath == null
          || supportedLoraRanks == null) {
        StringBuilder missing = new StringBuilder();
        if (modelPath == null) {
          missing.append(" modelPath");
        }
        if ((set$0 & 1) == 0) {
          missing.append(" maxTokens");
        }
        if ((set$0 & 0b10) == 0) {
          missing.append(" maxNumImages");
        }
        if ((set$0 & 0b100) == 0) {
          missing.append(" maxTopK");
        }
        if (supportedLoraRanks == null) {
          missing.append(" supportedLoraRanks");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments follow the constructor's parameter order; swapping the int limits would compile
      // but store them under the wrong names.
      return new AutoValue_LlmInference_LlmInferenceOptions(
          this.modelPath,
          this.maxTokens,
          this.maxNumImages,
          this.maxTopK,
          this.supportedLoraRanks,
          this.visionModelOptions,
          this.audioModelOptions,
          this.preferredBackend);
    }
  }

}

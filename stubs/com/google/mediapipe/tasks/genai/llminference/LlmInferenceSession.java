// Stand-in for MediaPipe's com.google.mediapipe.tasks.genai.llminference.LlmInferenceSession (no
// registry serves MediaPipe): a session of the stand-in LLM engine. It writes no text with a
// model; generateResponse() describes what it was given (prompt words, image sizes, options).
package com.google.mediapipe.tasks.genai.llminference;

import com.google.mediapipe.framework.image.MPImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One conversation with the engine: text chunks and images in, one response out. */
public final class LlmInferenceSession implements AutoCloseable {
  private final LlmInference llm;
  private final LlmInferenceSessionOptions options;
  private final List<String> chunks = new ArrayList<>();
  private final List<MPImage> images = new ArrayList<>();

  private LlmInferenceSession(LlmInference llm, LlmInferenceSessionOptions options) {
    this.llm = llm;
    this.options = options;
  }

  public static LlmInferenceSession createFromOptions(
      LlmInference llm, LlmInferenceSessionOptions options) {
    return new LlmInferenceSession(llm, options);
  }

  public void addQueryChunk(String text) {
    chunks.add(text);
  }

  /** Fails, as the real session does, without vision modality or past the engine's image limit. */
  public void addImage(MPImage image) {
    if (options.graphOptions() == null || !options.graphOptions().enableVisionModality()) {
      throw new IllegalStateException("vision modality is not enabled for this session");
    }
    if (images.size() >= llm.options().maxNumImages()) {
      throw new IllegalStateException(
          "at most " + llm.options().maxNumImages() + " image(s) per session");
    }
    images.add(image);
  }

  /**
   * Describes the inputs: number of prompt words and their opening, each image's size and
   * orientation, and the sampling options; cut to the engine's token budget, a word per token.
   */
  public String generateResponse() {
    String prompt = String.join(" ", chunks).trim();
    String[] words = prompt.isEmpty() ? new String[0] : prompt.split("\\s+");
    StringBuilder out = new StringBuilder("Resumen (motor de prueba): indicación de ")
        .append(words.length).append(" palabras");
    if (words.length > 0) {
      out.append(" («")
          .append(String.join(" ", Arrays.copyOf(words, Math.min(5, words.length))))
          .append(words.length > 5 ? "…" : "")
          .append("»)");
    }
    for (MPImage image : images) {
      out.append("; foto ").append(image.getWidth()).append('x').append(image.getHeight())
          .append(image.getWidth() >= image.getHeight() ? " horizontal" : " vertical");
    }
    out.append("; top-k ").append(options.topK())
        .append(", temperatura ").append(options.temperature()).append('.');
    // Counts space-separated pieces as tokens and gives the whole budget to the response;
    // MediaPipe counts model tokens, prompt included.
    String[] response = out.toString().split(" ");
    int budget = Math.max(1, llm.options().maxTokens());
    return response.length <= budget
        ? out.toString()
        : String.join(" ", Arrays.copyOf(response, budget));
  }

  @Override
  public void close() {}

  /** Session options: sampling top-k and temperature, and graph options. */
  public static final class LlmInferenceSessionOptions {
    private final int topK;
    private final float temperature;
    private final GraphOptions graphOptions;

    private LlmInferenceSessionOptions(int topK, float temperature, GraphOptions graphOptions) {
      this.topK = topK;
      this.temperature = temperature;
      this.graphOptions = graphOptions;
    }

    public int topK() {
      return topK;
    }

    public float temperature() {
      return temperature;
    }

    /** Null when none was set. */
    public GraphOptions graphOptions() {
      return graphOptions;
    }

    /** A builder with the engine's defaults: top-k 40, temperature 0.8, no graph options. */
    public static Builder builder() {
      return new Builder();
    }

    /** Builder for {@link LlmInferenceSessionOptions}. */
    public static final class Builder {
      private int topK = 40;
      private float temperature = 0.8f;
      private GraphOptions graphOptions;

      public Builder setTopK(int topK) {
        this.topK = topK;
        return this;
      }

      public Builder setTemperature(float temperature) {
        this.temperature = temperature;
        return this;
      }

      public Builder setGraphOptions(GraphOptions graphOptions) {
        this.graphOptions = graphOptions;
        return this;
      }

      public LlmInferenceSessionOptions build() {
        return new LlmInferenceSessionOptions(topK, temperature, graphOptions);
      }
    }
  }
}

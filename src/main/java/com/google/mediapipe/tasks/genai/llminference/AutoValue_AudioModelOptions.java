/*
 * Holds a single int, the max audio sequence length, as an immutable AudioModelOptions and gives
 * it value-based equals, hashCode and toString. Its Builder stores the value and turns on a set
 * bit, and autoBuild builds only once that bit is on.
 */
package com.google.mediapipe.tasks.genai.llminference;

final class AutoValue_AudioModelOptions extends AudioModelOptions {

  private final int maxAudioSequenceLength;

  private AutoValue_AudioModelOptions(
      int maxAudioSequenceLength) {
    this.maxAudioSequenceLength = maxAudioSequenceLength;
  }

  @Override
  public int maxAudioSequenceLength() {
    return maxAudioSequenceLength;
  }

  @Override
  public String toString() {
    return "AudioModelOptions{"
        + "maxAudioSequenceLength=" + maxAudioSequenceLength
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AudioModelOptions) {
      AudioModelOptions that = (AudioModelOptions) o;
      return this.maxAudioSequenceLength == that.maxAudioSequenceLength();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // For a length of 5: 1 * 1000003 = 1000003, then XOR 5 gives 1000006.
    h$ *= 1000003;
    h$ ^= maxAudioSequenceLength;
    return h$;
  }

  static final class Builder extends AudioModelOptions.Builder {
    private int maxAudioSequenceLength;
    private byte set$0;
    @Override
    public AudioModelOptions.Builder setMaxAudioSequenceLength(int maxAudioSequenceLength) {
      this.maxAudioSequenceLength = maxAudioSequenceLength;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    AudioModelOptions autoBuild() {
      // AudioModelOptions.builder() presets the length to 0, so this throws only for a Builder
      // that did not come from that path and never had the setter called.
      if (set$0 != 1) {
        StringBuilder missing = new StringBuilder();
        if ((set$0 & 1) == 0) {
          missing.append(" maxAudioSequenceLength");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AudioModelOptions(
          this.maxAudioSequenceLength);
    }
  }

}

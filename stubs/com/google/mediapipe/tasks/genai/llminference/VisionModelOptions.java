// Stand-in for MediaPipe's com.google.mediapipe.tasks.genai.llminference.VisionModelOptions (no
// registry serves MediaPipe): only a type here, named by the committed LlmInferenceOptions code.
package com.google.mediapipe.tasks.genai.llminference;

/** Options of the vision encoder of the LLM engine; no member is used by this app. */
public abstract class VisionModelOptions {}

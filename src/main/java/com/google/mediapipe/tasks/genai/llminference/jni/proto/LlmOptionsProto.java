package com.google.mediapipe.tasks.genai.llminference.jni.proto;

/**
 * Options for Llm Inference Engine Session.
 */
public final class LlmOptionsProto {

  private LlmOptionsProto() {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code LlmSessionConfig}
   */
  public  static final class LlmSessionConfig extends
      com.google.protobuf.GeneratedMessageLite<
          LlmSessionConfig, LlmSessionConfig.Builder> implements
      LlmSessionConfigOrBuilder {
    private LlmSessionConfig() {
      loraPath_ = "";
    }
    private int bitField0_;
    public static final int TOPK_FIELD_NUMBER = 1;
    private int topk_;
    /**
     * <code>optional int32 topk = 1;</code>
     * @return Whether the topk field is set.
     */
    @java.lang.Override
    public boolean hasTopk() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional int32 topk = 1;</code>
     * @return The topk.
     */
    @java.lang.Override
    public int getTopk() {
      return topk_;
    }
    /**
     * <code>optional int32 topk = 1;</code>
     * @param value The topk to set.
     */
    private void setTopk(int value) {
      bitField0_ |= 0x00000001;
      topk_ = value;
    }
    /**
     * <code>optional int32 topk = 1;</code>
     */
    private void clearTopk() {
      bitField0_ = (bitField0_ & ~0x00000001);
      topk_ = 0;
    }

    public static final int TOPP_FIELD_NUMBER = 2;
    private float topp_;
    /**
     * <code>optional float topp = 2;</code>
     * @return Whether the topp field is set.
     */
    @java.lang.Override
    public boolean hasTopp() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional float topp = 2;</code>
     * @return The topp.
     */
    @java.lang.Override
    public float getTopp() {
      return topp_;
    }
    /**
     * <code>optional float topp = 2;</code>
     * @param value The topp to set.
     */
    private void setTopp(float value) {
      bitField0_ |= 0x00000002;
      topp_ = value;
    }
    /**
     * <code>optional float topp = 2;</code>
     */
    private void clearTopp() {
      bitField0_ = (bitField0_ & ~0x00000002);
      topp_ = 0F;
    }

    public static final int TEMPERATURE_FIELD_NUMBER = 3;
    private float temperature_;
    /**
     * <code>optional float temperature = 3;</code>
     * @return Whether the temperature field is set.
     */
    @java.lang.Override
    public boolean hasTemperature() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional float temperature = 3;</code>
     * @return The temperature.
     */
    @java.lang.Override
    public float getTemperature() {
      return temperature_;
    }
    /**
     * <code>optional float temperature = 3;</code>
     * @param value The temperature to set.
     */
    private void setTemperature(float value) {
      bitField0_ |= 0x00000004;
      temperature_ = value;
    }
    /**
     * <code>optional float temperature = 3;</code>
     */
    private void clearTemperature() {
      bitField0_ = (bitField0_ & ~0x00000004);
      temperature_ = 0F;
    }

    public static final int RANDOM_SEED_FIELD_NUMBER = 4;
    private int randomSeed_;
    /**
     * <code>optional int32 random_seed = 4;</code>
     * @return Whether the randomSeed field is set.
     */
    @java.lang.Override
    public boolean hasRandomSeed() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional int32 random_seed = 4;</code>
     * @return The randomSeed.
     */
    @java.lang.Override
    public int getRandomSeed() {
      return randomSeed_;
    }
    /**
     * <code>optional int32 random_seed = 4;</code>
     * @param value The randomSeed to set.
     */
    private void setRandomSeed(int value) {
      bitField0_ |= 0x00000008;
      randomSeed_ = value;
    }
    /**
     * <code>optional int32 random_seed = 4;</code>
     */
    private void clearRandomSeed() {
      bitField0_ = (bitField0_ & ~0x00000008);
      randomSeed_ = 0;
    }

    public static final int LORA_PATH_FIELD_NUMBER = 5;
    private java.lang.String loraPath_;
    /**
     * <code>optional string lora_path = 5;</code>
     * @return Whether the loraPath field is set.
     */
    @java.lang.Override
    public boolean hasLoraPath() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional string lora_path = 5;</code>
     * @return The loraPath.
     */
    @java.lang.Override
    public java.lang.String getLoraPath() {
      return loraPath_;
    }
    /**
     * <code>optional string lora_path = 5;</code>
     * @return The bytes for loraPath.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLoraPathBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(loraPath_);
    }
    /**
     * <code>optional string lora_path = 5;</code>
     * @param value The loraPath to set.
     */
    private void setLoraPath(
        java.lang.String value) {
      value.getClass();
  bitField0_ |= 0x00000010;
      loraPath_ = value;
    }
    /**
     * <code>optional string lora_path = 5;</code>
     */
    private void clearLoraPath() {
      bitField0_ = (bitField0_ & ~0x00000010);
      loraPath_ = getDefaultInstance().getLoraPath();
    }
    /**
     * <code>optional string lora_path = 5;</code>
     * @param value The bytes for loraPath to set.
     */
    private void setLoraPathBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      loraPath_ = value.toStringUtf8();
      bitField0_ |= 0x00000010;
    }

    public static final int GRAPH_CONFIG_FIELD_NUMBER = 6;
    private LlmSessionConfig.GraphConfig graphConfig_;
    /**
     * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
     */
    @java.lang.Override
    public boolean hasGraphConfig() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
     */
    @java.lang.Override
    public LlmSessionConfig.GraphConfig getGraphConfig() {
      return graphConfig_ == null ? LlmSessionConfig.GraphConfig.getDefaultInstance() : graphConfig_;
    }
    /**
     * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
     */
    private void setGraphConfig(LlmSessionConfig.GraphConfig value) {
      value.getClass();
      graphConfig_ = value;
      bitField0_ |= 0x00000020;
    }
    /**
     * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
     */
    private void mergeGraphConfig(LlmSessionConfig.GraphConfig value) {
      value.getClass();
      if (graphConfig_ != null &&
          graphConfig_ != LlmSessionConfig.GraphConfig.getDefaultInstance()) {
        graphConfig_ =
          LlmSessionConfig.GraphConfig.newBuilder(graphConfig_).mergeFrom(value).buildPartial();
      } else {
        graphConfig_ = value;
      }
      bitField0_ |= 0x00000020;
    }
    /**
     * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
     */
    private void clearGraphConfig() {  graphConfig_ = null;
      bitField0_ = (bitField0_ & ~0x00000020);
    }

    public static final int CONSTRAINT_HANDLE_FIELD_NUMBER = 7;
    private long constraintHandle_;
    /**
     * <code>optional int64 constraint_handle = 7;</code>
     * @return Whether the constraintHandle field is set.
     */
    @java.lang.Override
    public boolean hasConstraintHandle() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>optional int64 constraint_handle = 7;</code>
     * @return The constraintHandle.
     */
    @java.lang.Override
    public long getConstraintHandle() {
      return constraintHandle_;
    }
    /**
     * <code>optional int64 constraint_handle = 7;</code>
     * @param value The constraintHandle to set.
     */
    private void setConstraintHandle(long value) {
      bitField0_ |= 0x00000040;
      constraintHandle_ = value;
    }
    /**
     * <code>optional int64 constraint_handle = 7;</code>
     */
    private void clearConstraintHandle() {
      bitField0_ = (bitField0_ & ~0x00000040);
      constraintHandle_ = 0L;
    }

    public static final int PROMPT_TEMPLATES_FIELD_NUMBER = 8;
    private LlmSessionConfig.PromptTemplates promptTemplates_;
    /**
     * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
     */
    @java.lang.Override
    public boolean hasPromptTemplates() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
     */
    @java.lang.Override
    public LlmSessionConfig.PromptTemplates getPromptTemplates() {
      return promptTemplates_ == null ? LlmSessionConfig.PromptTemplates.getDefaultInstance() : promptTemplates_;
    }
    /**
     * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
     */
    private void setPromptTemplates(LlmSessionConfig.PromptTemplates value) {
      value.getClass();
      promptTemplates_ = value;
      bitField0_ |= 0x00000080;
    }
    /**
     * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
     */
    private void mergePromptTemplates(LlmSessionConfig.PromptTemplates value) {
      value.getClass();
      if (promptTemplates_ != null &&
          promptTemplates_ != LlmSessionConfig.PromptTemplates.getDefaultInstance()) {
        promptTemplates_ =
          LlmSessionConfig.PromptTemplates.newBuilder(promptTemplates_).mergeFrom(value).buildPartial();
      } else {
        promptTemplates_ = value;
      }
      bitField0_ |= 0x00000080;
    }
    /**
     * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
     */
    private void clearPromptTemplates() {  promptTemplates_ = null;
      bitField0_ = (bitField0_ & ~0x00000080);
    }

    public static LlmSessionConfig parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LlmSessionConfig parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LlmSessionConfig parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LlmSessionConfig parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LlmSessionConfig parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LlmSessionConfig parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LlmSessionConfig parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LlmSessionConfig parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LlmSessionConfig parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LlmSessionConfig parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LlmSessionConfig parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LlmSessionConfig parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(LlmSessionConfig prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code LlmSessionConfig}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LlmSessionConfig, Builder> implements
        LlmSessionConfigOrBuilder {
      // Construct using LlmOptionsProto.LlmSessionConfig.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 topk = 1;</code>
       * @return Whether the topk field is set.
       */
      @java.lang.Override
      public boolean hasTopk() {
        return instance.hasTopk();
      }
      /**
       * <code>optional int32 topk = 1;</code>
       * @return The topk.
       */
      @java.lang.Override
      public int getTopk() {
        return instance.getTopk();
      }
      /**
       * <code>optional int32 topk = 1;</code>
       * @param value The topk to set.
       * @return This builder for chaining.
       */
      public Builder setTopk(int value) {
        copyOnWrite();
        instance.setTopk(value);
        return this;
      }
      /**
       * <code>optional int32 topk = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearTopk() {
        copyOnWrite();
        instance.clearTopk();
        return this;
      }

      /**
       * <code>optional float topp = 2;</code>
       * @return Whether the topp field is set.
       */
      @java.lang.Override
      public boolean hasTopp() {
        return instance.hasTopp();
      }
      /**
       * <code>optional float topp = 2;</code>
       * @return The topp.
       */
      @java.lang.Override
      public float getTopp() {
        return instance.getTopp();
      }
      /**
       * <code>optional float topp = 2;</code>
       * @param value The topp to set.
       * @return This builder for chaining.
       */
      public Builder setTopp(float value) {
        copyOnWrite();
        instance.setTopp(value);
        return this;
      }
      /**
       * <code>optional float topp = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearTopp() {
        copyOnWrite();
        instance.clearTopp();
        return this;
      }

      /**
       * <code>optional float temperature = 3;</code>
       * @return Whether the temperature field is set.
       */
      @java.lang.Override
      public boolean hasTemperature() {
        return instance.hasTemperature();
      }
      /**
       * <code>optional float temperature = 3;</code>
       * @return The temperature.
       */
      @java.lang.Override
      public float getTemperature() {
        return instance.getTemperature();
      }
      /**
       * <code>optional float temperature = 3;</code>
       * @param value The temperature to set.
       * @return This builder for chaining.
       */
      public Builder setTemperature(float value) {
        copyOnWrite();
        instance.setTemperature(value);
        return this;
      }
      /**
       * <code>optional float temperature = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearTemperature() {
        copyOnWrite();
        instance.clearTemperature();
        return this;
      }

      /**
       * <code>optional int32 random_seed = 4;</code>
       * @return Whether the randomSeed field is set.
       */
      @java.lang.Override
      public boolean hasRandomSeed() {
        return instance.hasRandomSeed();
      }
      /**
       * <code>optional int32 random_seed = 4;</code>
       * @return The randomSeed.
       */
      @java.lang.Override
      public int getRandomSeed() {
        return instance.getRandomSeed();
      }
      /**
       * <code>optional int32 random_seed = 4;</code>
       * @param value The randomSeed to set.
       * @return This builder for chaining.
       */
      public Builder setRandomSeed(int value) {
        copyOnWrite();
        instance.setRandomSeed(value);
        return this;
      }
      /**
       * <code>optional int32 random_seed = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearRandomSeed() {
        copyOnWrite();
        instance.clearRandomSeed();
        return this;
      }

      /**
       * <code>optional string lora_path = 5;</code>
       * @return Whether the loraPath field is set.
       */
      @java.lang.Override
      public boolean hasLoraPath() {
        return instance.hasLoraPath();
      }
      /**
       * <code>optional string lora_path = 5;</code>
       * @return The loraPath.
       */
      @java.lang.Override
      public java.lang.String getLoraPath() {
        return instance.getLoraPath();
      }
      /**
       * <code>optional string lora_path = 5;</code>
       * @return The bytes for loraPath.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getLoraPathBytes() {
        return instance.getLoraPathBytes();
      }
      /**
       * <code>optional string lora_path = 5;</code>
       * @param value The loraPath to set.
       * @return This builder for chaining.
       */
      public Builder setLoraPath(
          java.lang.String value) {
        copyOnWrite();
        instance.setLoraPath(value);
        return this;
      }
      /**
       * <code>optional string lora_path = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearLoraPath() {
        copyOnWrite();
        instance.clearLoraPath();
        return this;
      }
      /**
       * <code>optional string lora_path = 5;</code>
       * @param value The bytes for loraPath to set.
       * @return This builder for chaining.
       */
      public Builder setLoraPathBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setLoraPathBytes(value);
        return this;
      }

      /**
       * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
       */
      @java.lang.Override
      public boolean hasGraphConfig() {
        return instance.hasGraphConfig();
      }
      /**
       * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
       */
      @java.lang.Override
      public LlmSessionConfig.GraphConfig getGraphConfig() {
        return instance.getGraphConfig();
      }
      /**
       * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
       */
      public Builder setGraphConfig(LlmSessionConfig.GraphConfig value) {
        copyOnWrite();
        instance.setGraphConfig(value);
        return this;
        }
      /**
       * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
       */
      public Builder setGraphConfig(
          LlmSessionConfig.GraphConfig.Builder builderForValue) {
        copyOnWrite();
        instance.setGraphConfig(builderForValue.build());
        return this;
      }
      /**
       * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
       */
      public Builder mergeGraphConfig(LlmSessionConfig.GraphConfig value) {
        copyOnWrite();
        instance.mergeGraphConfig(value);
        return this;
      }
      /**
       * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
       */
      public Builder clearGraphConfig() {  copyOnWrite();
        instance.clearGraphConfig();
        return this;
      }

      /**
       * <code>optional int64 constraint_handle = 7;</code>
       * @return Whether the constraintHandle field is set.
       */
      @java.lang.Override
      public boolean hasConstraintHandle() {
        return instance.hasConstraintHandle();
      }
      /**
       * <code>optional int64 constraint_handle = 7;</code>
       * @return The constraintHandle.
       */
      @java.lang.Override
      public long getConstraintHandle() {
        return instance.getConstraintHandle();
      }
      /**
       * <code>optional int64 constraint_handle = 7;</code>
       * @param value The constraintHandle to set.
       * @return This builder for chaining.
       */
      public Builder setConstraintHandle(long value) {
        copyOnWrite();
        instance.setConstraintHandle(value);
        return this;
      }
      /**
       * <code>optional int64 constraint_handle = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearConstraintHandle() {
        copyOnWrite();
        instance.clearConstraintHandle();
        return this;
      }

      /**
       * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
       */
      @java.lang.Override
      public boolean hasPromptTemplates() {
        return instance.hasPromptTemplates();
      }
      /**
       * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
       */
      @java.lang.Override
      public LlmSessionConfig.PromptTemplates getPromptTemplates() {
        return instance.getPromptTemplates();
      }
      /**
       * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
       */
      public Builder setPromptTemplates(LlmSessionConfig.PromptTemplates value) {
        copyOnWrite();
        instance.setPromptTemplates(value);
        return this;
        }
      /**
       * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
       */
      public Builder setPromptTemplates(
          LlmSessionConfig.PromptTemplates.Builder builderForValue) {
        copyOnWrite();
        instance.setPromptTemplates(builderForValue.build());
        return this;
      }
      /**
       * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
       */
      public Builder mergePromptTemplates(LlmSessionConfig.PromptTemplates value) {
        copyOnWrite();
        instance.mergePromptTemplates(value);
        return this;
      }
      /**
       * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
       */
      public Builder clearPromptTemplates() {  copyOnWrite();
        instance.clearPromptTemplates();
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LlmSessionConfig();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "topk_",
            "topp_",
            "temperature_",
            "randomSeed_",
            "loraPath_",
            "graphConfig_",
            "constraintHandle_",
            "promptTemplates_",
          };
          java.lang.String info =
              "\u0000\b\u0000\u0001\u0001\b\b\u0000\u0000\u0000\u0001\u100b\u0000\u0002\u1001\u0001" +
              "\u0003\u1001\u0002\u0004\u100b\u0003\u0005\u1208\u0004\u0006\u1009\u0005\u0007\u1003" +
              "\u0006\b\u1009\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<LlmSessionConfig> parser = PARSER;
          if (parser == null) {
            synchronized (LlmSessionConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<LlmSessionConfig>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      }
      throw null;
    }


    private static final LlmSessionConfig DEFAULT_INSTANCE;
    static {
      LlmSessionConfig defaultInstance = new LlmSessionConfig();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        LlmSessionConfig.class, defaultInstance);
    }

    public static LlmSessionConfig getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LlmSessionConfig> PARSER;

    public static com.google.protobuf.Parser<LlmSessionConfig> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public interface GraphConfigOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>optional bool include_token_cost_calculator = 1;</code>
       * @return Whether the includeTokenCostCalculator field is set.
       */
      boolean hasIncludeTokenCostCalculator();
      /**
       * <code>optional bool include_token_cost_calculator = 1;</code>
       * @return The includeTokenCostCalculator.
       */
      boolean getIncludeTokenCostCalculator();

      /**
       * <code>optional bool enable_vision_modality = 2;</code>
       * @return Whether the enableVisionModality field is set.
       */
      boolean hasEnableVisionModality();
      /**
       * <code>optional bool enable_vision_modality = 2;</code>
       * @return The enableVisionModality.
       */
      boolean getEnableVisionModality();

      /**
       * <code>optional bool enable_audio_modality = 3;</code>
       * @return Whether the enableAudioModality field is set.
       */
      boolean hasEnableAudioModality();
      /**
       * <code>optional bool enable_audio_modality = 3;</code>
       * @return The enableAudioModality.
       */
      boolean getEnableAudioModality();
    }
    /**
     * Protobuf type {@code LlmSessionConfig.GraphConfig}
     */
    public  static final class GraphConfig extends
        com.google.protobuf.GeneratedMessageLite<
            GraphConfig, GraphConfig.Builder> implements
        GraphConfigOrBuilder {
      private GraphConfig() {
      }
      private int bitField0_;
      public static final int INCLUDE_TOKEN_COST_CALCULATOR_FIELD_NUMBER = 1;
      private boolean includeTokenCostCalculator_;
      /**
       * <code>optional bool include_token_cost_calculator = 1;</code>
       * @return Whether the includeTokenCostCalculator field is set.
       */
      @java.lang.Override
      public boolean hasIncludeTokenCostCalculator() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>optional bool include_token_cost_calculator = 1;</code>
       * @return The includeTokenCostCalculator.
       */
      @java.lang.Override
      public boolean getIncludeTokenCostCalculator() {
        return includeTokenCostCalculator_;
      }
      /**
       * <code>optional bool include_token_cost_calculator = 1;</code>
       * @param value The includeTokenCostCalculator to set.
       */
      private void setIncludeTokenCostCalculator(boolean value) {
        bitField0_ |= 0x00000001;
        includeTokenCostCalculator_ = value;
      }
      /**
       * <code>optional bool include_token_cost_calculator = 1;</code>
       */
      private void clearIncludeTokenCostCalculator() {
        bitField0_ = (bitField0_ & ~0x00000001);
        includeTokenCostCalculator_ = false;
      }

      public static final int ENABLE_VISION_MODALITY_FIELD_NUMBER = 2;
      private boolean enableVisionModality_;
      /**
       * <code>optional bool enable_vision_modality = 2;</code>
       * @return Whether the enableVisionModality field is set.
       */
      @java.lang.Override
      public boolean hasEnableVisionModality() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>optional bool enable_vision_modality = 2;</code>
       * @return The enableVisionModality.
       */
      @java.lang.Override
      public boolean getEnableVisionModality() {
        return enableVisionModality_;
      }
      /**
       * <code>optional bool enable_vision_modality = 2;</code>
       * @param value The enableVisionModality to set.
       */
      private void setEnableVisionModality(boolean value) {
        bitField0_ |= 0x00000002;
        enableVisionModality_ = value;
      }
      /**
       * <code>optional bool enable_vision_modality = 2;</code>
       */
      private void clearEnableVisionModality() {
        bitField0_ = (bitField0_ & ~0x00000002);
        enableVisionModality_ = false;
      }

      public static final int ENABLE_AUDIO_MODALITY_FIELD_NUMBER = 3;
      private boolean enableAudioModality_;
      /**
       * <code>optional bool enable_audio_modality = 3;</code>
       * @return Whether the enableAudioModality field is set.
       */
      @java.lang.Override
      public boolean hasEnableAudioModality() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>optional bool enable_audio_modality = 3;</code>
       * @return The enableAudioModality.
       */
      @java.lang.Override
      public boolean getEnableAudioModality() {
        return enableAudioModality_;
      }
      /**
       * <code>optional bool enable_audio_modality = 3;</code>
       * @param value The enableAudioModality to set.
       */
      private void setEnableAudioModality(boolean value) {
        bitField0_ |= 0x00000004;
        enableAudioModality_ = value;
      }
      /**
       * <code>optional bool enable_audio_modality = 3;</code>
       */
      private void clearEnableAudioModality() {
        bitField0_ = (bitField0_ & ~0x00000004);
        enableAudioModality_ = false;
      }

      public static LlmSessionConfig.GraphConfig parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LlmSessionConfig.GraphConfig parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static LlmSessionConfig.GraphConfig parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LlmSessionConfig.GraphConfig parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(LlmSessionConfig.GraphConfig prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code LlmSessionConfig.GraphConfig}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            LlmSessionConfig.GraphConfig, Builder> implements
          LlmSessionConfig.GraphConfigOrBuilder {
        // Construct using LlmOptionsProto.LlmSessionConfig.GraphConfig.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>optional bool include_token_cost_calculator = 1;</code>
         * @return Whether the includeTokenCostCalculator field is set.
         */
        @java.lang.Override
        public boolean hasIncludeTokenCostCalculator() {
          return instance.hasIncludeTokenCostCalculator();
        }
        /**
         * <code>optional bool include_token_cost_calculator = 1;</code>
         * @return The includeTokenCostCalculator.
         */
        @java.lang.Override
        public boolean getIncludeTokenCostCalculator() {
          return instance.getIncludeTokenCostCalculator();
        }
        /**
         * <code>optional bool include_token_cost_calculator = 1;</code>
         * @param value The includeTokenCostCalculator to set.
         * @return This builder for chaining.
         */
        public Builder setIncludeTokenCostCalculator(boolean value) {
          copyOnWrite();
          instance.setIncludeTokenCostCalculator(value);
          return this;
        }
        /**
         * <code>optional bool include_token_cost_calculator = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearIncludeTokenCostCalculator() {
          copyOnWrite();
          instance.clearIncludeTokenCostCalculator();
          return this;
        }

        /**
         * <code>optional bool enable_vision_modality = 2;</code>
         * @return Whether the enableVisionModality field is set.
         */
        @java.lang.Override
        public boolean hasEnableVisionModality() {
          return instance.hasEnableVisionModality();
        }
        /**
         * <code>optional bool enable_vision_modality = 2;</code>
         * @return The enableVisionModality.
         */
        @java.lang.Override
        public boolean getEnableVisionModality() {
          return instance.getEnableVisionModality();
        }
        /**
         * <code>optional bool enable_vision_modality = 2;</code>
         * @param value The enableVisionModality to set.
         * @return This builder for chaining.
         */
        public Builder setEnableVisionModality(boolean value) {
          copyOnWrite();
          instance.setEnableVisionModality(value);
          return this;
        }
        /**
         * <code>optional bool enable_vision_modality = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearEnableVisionModality() {
          copyOnWrite();
          instance.clearEnableVisionModality();
          return this;
        }

        /**
         * <code>optional bool enable_audio_modality = 3;</code>
         * @return Whether the enableAudioModality field is set.
         */
        @java.lang.Override
        public boolean hasEnableAudioModality() {
          return instance.hasEnableAudioModality();
        }
        /**
         * <code>optional bool enable_audio_modality = 3;</code>
         * @return The enableAudioModality.
         */
        @java.lang.Override
        public boolean getEnableAudioModality() {
          return instance.getEnableAudioModality();
        }
        /**
         * <code>optional bool enable_audio_modality = 3;</code>
         * @param value The enableAudioModality to set.
         * @return This builder for chaining.
         */
        public Builder setEnableAudioModality(boolean value) {
          copyOnWrite();
          instance.setEnableAudioModality(value);
          return this;
        }
        /**
         * <code>optional bool enable_audio_modality = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearEnableAudioModality() {
          copyOnWrite();
          instance.clearEnableAudioModality();
          return this;
        }

      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new GraphConfig();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "includeTokenCostCalculator_",
              "enableVisionModality_",
              "enableAudioModality_",
            };
            java.lang.String info =
                "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1007\u0000\u0002" +
                "\u1007\u0001\u0003\u1007\u0002";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<GraphConfig> parser = PARSER;
            if (parser == null) {
              synchronized (GraphConfig.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<GraphConfig>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        }
        throw null;
      }


      private static final GraphConfig DEFAULT_INSTANCE;
      static {
        GraphConfig defaultInstance = new GraphConfig();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          GraphConfig.class, defaultInstance);
      }

      public static GraphConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<GraphConfig> PARSER;

      public static com.google.protobuf.Parser<GraphConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface PromptTemplatesOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>optional string user_prefix = 1;</code>
       * @return Whether the userPrefix field is set.
       */
      boolean hasUserPrefix();
      /**
       * <code>optional string user_prefix = 1;</code>
       * @return The userPrefix.
       */
      java.lang.String getUserPrefix();
      /**
       * <code>optional string user_prefix = 1;</code>
       * @return The bytes for userPrefix.
       */
      com.google.protobuf.ByteString
          getUserPrefixBytes();

      /**
       * <code>optional string user_suffix = 2;</code>
       * @return Whether the userSuffix field is set.
       */
      boolean hasUserSuffix();
      /**
       * <code>optional string user_suffix = 2;</code>
       * @return The userSuffix.
       */
      java.lang.String getUserSuffix();
      /**
       * <code>optional string user_suffix = 2;</code>
       * @return The bytes for userSuffix.
       */
      com.google.protobuf.ByteString
          getUserSuffixBytes();

      /**
       * <code>optional string model_prefix = 3;</code>
       * @return Whether the modelPrefix field is set.
       */
      boolean hasModelPrefix();
      /**
       * <code>optional string model_prefix = 3;</code>
       * @return The modelPrefix.
       */
      java.lang.String getModelPrefix();
      /**
       * <code>optional string model_prefix = 3;</code>
       * @return The bytes for modelPrefix.
       */
      com.google.protobuf.ByteString
          getModelPrefixBytes();

      /**
       * <code>optional string model_suffix = 4;</code>
       * @return Whether the modelSuffix field is set.
       */
      boolean hasModelSuffix();
      /**
       * <code>optional string model_suffix = 4;</code>
       * @return The modelSuffix.
       */
      java.lang.String getModelSuffix();
      /**
       * <code>optional string model_suffix = 4;</code>
       * @return The bytes for modelSuffix.
       */
      com.google.protobuf.ByteString
          getModelSuffixBytes();

      /**
       * <code>optional string system_prefix = 5;</code>
       * @return Whether the systemPrefix field is set.
       */
      boolean hasSystemPrefix();
      /**
       * <code>optional string system_prefix = 5;</code>
       * @return The systemPrefix.
       */
      java.lang.String getSystemPrefix();
      /**
       * <code>optional string system_prefix = 5;</code>
       * @return The bytes for systemPrefix.
       */
      com.google.protobuf.ByteString
          getSystemPrefixBytes();

      /**
       * <code>optional string system_suffix = 6;</code>
       * @return Whether the systemSuffix field is set.
       */
      boolean hasSystemSuffix();
      /**
       * <code>optional string system_suffix = 6;</code>
       * @return The systemSuffix.
       */
      java.lang.String getSystemSuffix();
      /**
       * <code>optional string system_suffix = 6;</code>
       * @return The bytes for systemSuffix.
       */
      com.google.protobuf.ByteString
          getSystemSuffixBytes();
    }
    /**
     * Protobuf type {@code LlmSessionConfig.PromptTemplates}
     */
    public  static final class PromptTemplates extends
        com.google.protobuf.GeneratedMessageLite<
            PromptTemplates, PromptTemplates.Builder> implements
        PromptTemplatesOrBuilder {
      private PromptTemplates() {
        userPrefix_ = "";
        userSuffix_ = "";
        modelPrefix_ = "";
        modelSuffix_ = "";
        systemPrefix_ = "";
        systemSuffix_ = "";
      }
      private int bitField0_;
      public static final int USER_PREFIX_FIELD_NUMBER = 1;
      private java.lang.String userPrefix_;
      /**
       * <code>optional string user_prefix = 1;</code>
       * @return Whether the userPrefix field is set.
       */
      @java.lang.Override
      public boolean hasUserPrefix() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>optional string user_prefix = 1;</code>
       * @return The userPrefix.
       */
      @java.lang.Override
      public java.lang.String getUserPrefix() {
        return userPrefix_;
      }
      /**
       * <code>optional string user_prefix = 1;</code>
       * @return The bytes for userPrefix.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUserPrefixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(userPrefix_);
      }
      /**
       * <code>optional string user_prefix = 1;</code>
       * @param value The userPrefix to set.
       */
      private void setUserPrefix(
          java.lang.String value) {
        value.getClass();
  bitField0_ |= 0x00000001;
        userPrefix_ = value;
      }
      /**
       * <code>optional string user_prefix = 1;</code>
       */
      private void clearUserPrefix() {
        bitField0_ = (bitField0_ & ~0x00000001);
        userPrefix_ = getDefaultInstance().getUserPrefix();
      }
      /**
       * <code>optional string user_prefix = 1;</code>
       * @param value The bytes for userPrefix to set.
       */
      private void setUserPrefixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        userPrefix_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static final int USER_SUFFIX_FIELD_NUMBER = 2;
      private java.lang.String userSuffix_;
      /**
       * <code>optional string user_suffix = 2;</code>
       * @return Whether the userSuffix field is set.
       */
      @java.lang.Override
      public boolean hasUserSuffix() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>optional string user_suffix = 2;</code>
       * @return The userSuffix.
       */
      @java.lang.Override
      public java.lang.String getUserSuffix() {
        return userSuffix_;
      }
      /**
       * <code>optional string user_suffix = 2;</code>
       * @return The bytes for userSuffix.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUserSuffixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(userSuffix_);
      }
      /**
       * <code>optional string user_suffix = 2;</code>
       * @param value The userSuffix to set.
       */
      private void setUserSuffix(
          java.lang.String value) {
        value.getClass();
  bitField0_ |= 0x00000002;
        userSuffix_ = value;
      }
      /**
       * <code>optional string user_suffix = 2;</code>
       */
      private void clearUserSuffix() {
        bitField0_ = (bitField0_ & ~0x00000002);
        userSuffix_ = getDefaultInstance().getUserSuffix();
      }
      /**
       * <code>optional string user_suffix = 2;</code>
       * @param value The bytes for userSuffix to set.
       */
      private void setUserSuffixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        userSuffix_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }

      public static final int MODEL_PREFIX_FIELD_NUMBER = 3;
      private java.lang.String modelPrefix_;
      /**
       * <code>optional string model_prefix = 3;</code>
       * @return Whether the modelPrefix field is set.
       */
      @java.lang.Override
      public boolean hasModelPrefix() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>optional string model_prefix = 3;</code>
       * @return The modelPrefix.
       */
      @java.lang.Override
      public java.lang.String getModelPrefix() {
        return modelPrefix_;
      }
      /**
       * <code>optional string model_prefix = 3;</code>
       * @return The bytes for modelPrefix.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModelPrefixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(modelPrefix_);
      }
      /**
       * <code>optional string model_prefix = 3;</code>
       * @param value The modelPrefix to set.
       */
      private void setModelPrefix(
          java.lang.String value) {
        value.getClass();
  bitField0_ |= 0x00000004;
        modelPrefix_ = value;
      }
      /**
       * <code>optional string model_prefix = 3;</code>
       */
      private void clearModelPrefix() {
        bitField0_ = (bitField0_ & ~0x00000004);
        modelPrefix_ = getDefaultInstance().getModelPrefix();
      }
      /**
       * <code>optional string model_prefix = 3;</code>
       * @param value The bytes for modelPrefix to set.
       */
      private void setModelPrefixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        modelPrefix_ = value.toStringUtf8();
        bitField0_ |= 0x00000004;
      }

      public static final int MODEL_SUFFIX_FIELD_NUMBER = 4;
      private java.lang.String modelSuffix_;
      /**
       * <code>optional string model_suffix = 4;</code>
       * @return Whether the modelSuffix field is set.
       */
      @java.lang.Override
      public boolean hasModelSuffix() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>optional string model_suffix = 4;</code>
       * @return The modelSuffix.
       */
      @java.lang.Override
      public java.lang.String getModelSuffix() {
        return modelSuffix_;
      }
      /**
       * <code>optional string model_suffix = 4;</code>
       * @return The bytes for modelSuffix.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModelSuffixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(modelSuffix_);
      }
      /**
       * <code>optional string model_suffix = 4;</code>
       * @param value The modelSuffix to set.
       */
      private void setModelSuffix(
          java.lang.String value) {
        value.getClass();
  bitField0_ |= 0x00000008;
        modelSuffix_ = value;
      }
      /**
       * <code>optional string model_suffix = 4;</code>
       */
      private void clearModelSuffix() {
        bitField0_ = (bitField0_ & ~0x00000008);
        modelSuffix_ = getDefaultInstance().getModelSuffix();
      }
      /**
       * <code>optional string model_suffix = 4;</code>
       * @param value The bytes for modelSuffix to set.
       */
      private void setModelSuffixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        modelSuffix_ = value.toStringUtf8();
        bitField0_ |= 0x00000008;
      }

      public static final int SYSTEM_PREFIX_FIELD_NUMBER = 5;
      private java.lang.String systemPrefix_;
      /**
       * <code>optional string system_prefix = 5;</code>
       * @return Whether the systemPrefix field is set.
       */
      @java.lang.Override
      public boolean hasSystemPrefix() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>optional string system_prefix = 5;</code>
       * @return The systemPrefix.
       */
      @java.lang.Override
      public java.lang.String getSystemPrefix() {
        return systemPrefix_;
      }
      /**
       * <code>optional string system_prefix = 5;</code>
       * @return The bytes for systemPrefix.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSystemPrefixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(systemPrefix_);
      }
      /**
       * <code>optional string system_prefix = 5;</code>
       * @param value The systemPrefix to set.
       */
      private void setSystemPrefix(
          java.lang.String value) {
        value.getClass();
  bitField0_ |= 0x00000010;
        systemPrefix_ = value;
      }
      /**
       * <code>optional string system_prefix = 5;</code>
       */
      private void clearSystemPrefix() {
        bitField0_ = (bitField0_ & ~0x00000010);
        systemPrefix_ = getDefaultInstance().getSystemPrefix();
      }
      /**
       * <code>optional string system_prefix = 5;</code>
       * @param value The bytes for systemPrefix to set.
       */
      private void setSystemPrefixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        systemPrefix_ = value.toStringUtf8();
        bitField0_ |= 0x00000010;
      }

      public static final int SYSTEM_SUFFIX_FIELD_NUMBER = 6;
      private java.lang.String systemSuffix_;
      /**
       * <code>optional string system_suffix = 6;</code>
       * @return Whether the systemSuffix field is set.
       */
      @java.lang.Override
      public boolean hasSystemSuffix() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>optional string system_suffix = 6;</code>
       * @return The systemSuffix.
       */
      @java.lang.Override
      public java.lang.String getSystemSuffix() {
        return systemSuffix_;
      }
      /**
       * <code>optional string system_suffix = 6;</code>
       * @return The bytes for systemSuffix.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getSystemSuffixBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(systemSuffix_);
      }
      /**
       * <code>optional string system_suffix = 6;</code>
       * @param value The systemSuffix to set.
       */
      private void setSystemSuffix(
          java.lang.String value) {
        value.getClass();
  bitField0_ |= 0x00000020;
        systemSuffix_ = value;
      }
      /**
       * <code>optional string system_suffix = 6;</code>
       */
      private void clearSystemSuffix() {
        bitField0_ = (bitField0_ & ~0x00000020);
        systemSuffix_ = getDefaultInstance().getSystemSuffix();
      }
      /**
       * <code>optional string system_suffix = 6;</code>
       * @param value The bytes for systemSuffix to set.
       */
      private void setSystemSuffixBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        systemSuffix_ = value.toStringUtf8();
        bitField0_ |= 0x00000020;
      }

      public static LlmSessionConfig.PromptTemplates parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LlmSessionConfig.PromptTemplates parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static LlmSessionConfig.PromptTemplates parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LlmSessionConfig.PromptTemplates parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(LlmSessionConfig.PromptTemplates prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code LlmSessionConfig.PromptTemplates}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            LlmSessionConfig.PromptTemplates, Builder> implements
          LlmSessionConfig.PromptTemplatesOrBuilder {
        // Construct using LlmOptionsProto.LlmSessionConfig.PromptTemplates.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>optional string user_prefix = 1;</code>
         * @return Whether the userPrefix field is set.
         */
        @java.lang.Override
        public boolean hasUserPrefix() {
          return instance.hasUserPrefix();
        }
        /**
         * <code>optional string user_prefix = 1;</code>
         * @return The userPrefix.
         */
        @java.lang.Override
        public java.lang.String getUserPrefix() {
          return instance.getUserPrefix();
        }
        /**
         * <code>optional string user_prefix = 1;</code>
         * @return The bytes for userPrefix.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getUserPrefixBytes() {
          return instance.getUserPrefixBytes();
        }
        /**
         * <code>optional string user_prefix = 1;</code>
         * @param value The userPrefix to set.
         * @return This builder for chaining.
         */
        public Builder setUserPrefix(
            java.lang.String value) {
          copyOnWrite();
          instance.setUserPrefix(value);
          return this;
        }
        /**
         * <code>optional string user_prefix = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearUserPrefix() {
          copyOnWrite();
          instance.clearUserPrefix();
          return this;
        }
        /**
         * <code>optional string user_prefix = 1;</code>
         * @param value The bytes for userPrefix to set.
         * @return This builder for chaining.
         */
        public Builder setUserPrefixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setUserPrefixBytes(value);
          return this;
        }

        /**
         * <code>optional string user_suffix = 2;</code>
         * @return Whether the userSuffix field is set.
         */
        @java.lang.Override
        public boolean hasUserSuffix() {
          return instance.hasUserSuffix();
        }
        /**
         * <code>optional string user_suffix = 2;</code>
         * @return The userSuffix.
         */
        @java.lang.Override
        public java.lang.String getUserSuffix() {
          return instance.getUserSuffix();
        }
        /**
         * <code>optional string user_suffix = 2;</code>
         * @return The bytes for userSuffix.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getUserSuffixBytes() {
          return instance.getUserSuffixBytes();
        }
        /**
         * <code>optional string user_suffix = 2;</code>
         * @param value The userSuffix to set.
         * @return This builder for chaining.
         */
        public Builder setUserSuffix(
            java.lang.String value) {
          copyOnWrite();
          instance.setUserSuffix(value);
          return this;
        }
        /**
         * <code>optional string user_suffix = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearUserSuffix() {
          copyOnWrite();
          instance.clearUserSuffix();
          return this;
        }
        /**
         * <code>optional string user_suffix = 2;</code>
         * @param value The bytes for userSuffix to set.
         * @return This builder for chaining.
         */
        public Builder setUserSuffixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setUserSuffixBytes(value);
          return this;
        }

        /**
         * <code>optional string model_prefix = 3;</code>
         * @return Whether the modelPrefix field is set.
         */
        @java.lang.Override
        public boolean hasModelPrefix() {
          return instance.hasModelPrefix();
        }
        /**
         * <code>optional string model_prefix = 3;</code>
         * @return The modelPrefix.
         */
        @java.lang.Override
        public java.lang.String getModelPrefix() {
          return instance.getModelPrefix();
        }
        /**
         * <code>optional string model_prefix = 3;</code>
         * @return The bytes for modelPrefix.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getModelPrefixBytes() {
          return instance.getModelPrefixBytes();
        }
        /**
         * <code>optional string model_prefix = 3;</code>
         * @param value The modelPrefix to set.
         * @return This builder for chaining.
         */
        public Builder setModelPrefix(
            java.lang.String value) {
          copyOnWrite();
          instance.setModelPrefix(value);
          return this;
        }
        /**
         * <code>optional string model_prefix = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearModelPrefix() {
          copyOnWrite();
          instance.clearModelPrefix();
          return this;
        }
        /**
         * <code>optional string model_prefix = 3;</code>
         * @param value The bytes for modelPrefix to set.
         * @return This builder for chaining.
         */
        public Builder setModelPrefixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setModelPrefixBytes(value);
          return this;
        }

        /**
         * <code>optional string model_suffix = 4;</code>
         * @return Whether the modelSuffix field is set.
         */
        @java.lang.Override
        public boolean hasModelSuffix() {
          return instance.hasModelSuffix();
        }
        /**
         * <code>optional string model_suffix = 4;</code>
         * @return The modelSuffix.
         */
        @java.lang.Override
        public java.lang.String getModelSuffix() {
          return instance.getModelSuffix();
        }
        /**
         * <code>optional string model_suffix = 4;</code>
         * @return The bytes for modelSuffix.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getModelSuffixBytes() {
          return instance.getModelSuffixBytes();
        }
        /**
         * <code>optional string model_suffix = 4;</code>
         * @param value The modelSuffix to set.
         * @return This builder for chaining.
         */
        public Builder setModelSuffix(
            java.lang.String value) {
          copyOnWrite();
          instance.setModelSuffix(value);
          return this;
        }
        /**
         * <code>optional string model_suffix = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearModelSuffix() {
          copyOnWrite();
          instance.clearModelSuffix();
          return this;
        }
        /**
         * <code>optional string model_suffix = 4;</code>
         * @param value The bytes for modelSuffix to set.
         * @return This builder for chaining.
         */
        public Builder setModelSuffixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setModelSuffixBytes(value);
          return this;
        }

        /**
         * <code>optional string system_prefix = 5;</code>
         * @return Whether the systemPrefix field is set.
         */
        @java.lang.Override
        public boolean hasSystemPrefix() {
          return instance.hasSystemPrefix();
        }
        /**
         * <code>optional string system_prefix = 5;</code>
         * @return The systemPrefix.
         */
        @java.lang.Override
        public java.lang.String getSystemPrefix() {
          return instance.getSystemPrefix();
        }
        /**
         * <code>optional string system_prefix = 5;</code>
         * @return The bytes for systemPrefix.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSystemPrefixBytes() {
          return instance.getSystemPrefixBytes();
        }
        /**
         * <code>optional string system_prefix = 5;</code>
         * @param value The systemPrefix to set.
         * @return This builder for chaining.
         */
        public Builder setSystemPrefix(
            java.lang.String value) {
          copyOnWrite();
          instance.setSystemPrefix(value);
          return this;
        }
        /**
         * <code>optional string system_prefix = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearSystemPrefix() {
          copyOnWrite();
          instance.clearSystemPrefix();
          return this;
        }
        /**
         * <code>optional string system_prefix = 5;</code>
         * @param value The bytes for systemPrefix to set.
         * @return This builder for chaining.
         */
        public Builder setSystemPrefixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setSystemPrefixBytes(value);
          return this;
        }

        /**
         * <code>optional string system_suffix = 6;</code>
         * @return Whether the systemSuffix field is set.
         */
        @java.lang.Override
        public boolean hasSystemSuffix() {
          return instance.hasSystemSuffix();
        }
        /**
         * <code>optional string system_suffix = 6;</code>
         * @return The systemSuffix.
         */
        @java.lang.Override
        public java.lang.String getSystemSuffix() {
          return instance.getSystemSuffix();
        }
        /**
         * <code>optional string system_suffix = 6;</code>
         * @return The bytes for systemSuffix.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getSystemSuffixBytes() {
          return instance.getSystemSuffixBytes();
        }
        /**
         * <code>optional string system_suffix = 6;</code>
         * @param value The systemSuffix to set.
         * @return This builder for chaining.
         */
        public Builder setSystemSuffix(
            java.lang.String value) {
          copyOnWrite();
          instance.setSystemSuffix(value);
          return this;
        }
        /**
         * <code>optional string system_suffix = 6;</code>
         * @return This builder for chaining.
         */
        public Builder clearSystemSuffix() {
          copyOnWrite();
          instance.clearSystemSuffix();
          return this;
        }
        /**
         * <code>optional string system_suffix = 6;</code>
         * @param value The bytes for systemSuffix to set.
         * @return This builder for chaining.
         */
        public Builder setSystemSuffixBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setSystemSuffixBytes(value);
          return this;
        }

      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new PromptTemplates();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "userPrefix_",
              "userSuffix_",
              "modelPrefix_",
              "modelSuffix_",
              "systemPrefix_",
              "systemSuffix_",
            };
            java.lang.String info =
                "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u1208\u0000\u0002" +
                "\u1208\u0001\u0003\u1208\u0002\u0004\u1208\u0003\u0005\u1208\u0004\u0006\u1208\u0005";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<PromptTemplates> parser = PARSER;
            if (parser == null) {
              synchronized (PromptTemplates.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<PromptTemplates>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        }
        throw null;
      }


      private static final PromptTemplates DEFAULT_INSTANCE;
      static {
        PromptTemplates defaultInstance = new PromptTemplates();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          PromptTemplates.class, defaultInstance);
      }

      public static PromptTemplates getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<PromptTemplates> PARSER;

      public static com.google.protobuf.Parser<PromptTemplates> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

  }
  public interface LlmSessionConfigOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 topk = 1;</code>
     * @return Whether the topk field is set.
     */
    boolean hasTopk();
    /**
     * <code>optional int32 topk = 1;</code>
     * @return The topk.
     */
    int getTopk();

    /**
     * <code>optional float topp = 2;</code>
     * @return Whether the topp field is set.
     */
    boolean hasTopp();
    /**
     * <code>optional float topp = 2;</code>
     * @return The topp.
     */
    float getTopp();

    /**
     * <code>optional float temperature = 3;</code>
     * @return Whether the temperature field is set.
     */
    boolean hasTemperature();
    /**
     * <code>optional float temperature = 3;</code>
     * @return The temperature.
     */
    float getTemperature();

    /**
     * <code>optional int32 random_seed = 4;</code>
     * @return Whether the randomSeed field is set.
     */
    boolean hasRandomSeed();
    /**
     * <code>optional int32 random_seed = 4;</code>
     * @return The randomSeed.
     */
    int getRandomSeed();

    /**
     * <code>optional string lora_path = 5;</code>
     * @return Whether the loraPath field is set.
     */
    boolean hasLoraPath();
    /**
     * <code>optional string lora_path = 5;</code>
     * @return The loraPath.
     */
    java.lang.String getLoraPath();
    /**
     * <code>optional string lora_path = 5;</code>
     * @return The bytes for loraPath.
     */
    com.google.protobuf.ByteString
        getLoraPathBytes();

    /**
     * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
     */
    boolean hasGraphConfig();
    /**
     * <code>optional LlmSessionConfig.GraphConfig graph_config = 6;</code>
     */
    LlmSessionConfig.GraphConfig getGraphConfig();

    /**
     * <code>optional int64 constraint_handle = 7;</code>
     * @return Whether the constraintHandle field is set.
     */
    boolean hasConstraintHandle();
    /**
     * <code>optional int64 constraint_handle = 7;</code>
     * @return The constraintHandle.
     */
    long getConstraintHandle();

    /**
     * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
     */
    boolean hasPromptTemplates();
    /**
     * <code>optional LlmSessionConfig.PromptTemplates prompt_templates = 8;</code>
     */
    LlmSessionConfig.PromptTemplates getPromptTemplates();
  }
  public interface LlmModelSettingsOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string model_path = 1;</code>
     * @return The modelPath.
     */
    java.lang.String getModelPath();
    /**
     * <code>string model_path = 1;</code>
     * @return The bytes for modelPath.
     */
    com.google.protobuf.ByteString
        getModelPathBytes();

    /**
     * <code>string cache_dir = 2;</code>
     * @return The cacheDir.
     */
    java.lang.String getCacheDir();
    /**
     * <code>string cache_dir = 2;</code>
     * @return The bytes for cacheDir.
     */
    com.google.protobuf.ByteString
        getCacheDirBytes();

    /**
     * <code>int32 sequence_batch_size = 3;</code>
     * @return The sequenceBatchSize.
     */
    int getSequenceBatchSize();

    /**
     * <code>int32 num_decode_steps_per_sync = 4;</code>
     * @return The numDecodeStepsPerSync.
     */
    int getNumDecodeStepsPerSync();

    /**
     * <code>int32 max_tokens = 5;</code>
     * @return The maxTokens.
     */
    int getMaxTokens();

    /**
     * <code>int32 max_num_images = 12;</code>
     * @return The maxNumImages.
     */
    int getMaxNumImages();

    /**
     * <code>int32 number_of_supported_lora_ranks = 6;</code>
     * @return The numberOfSupportedLoraRanks.
     */
    int getNumberOfSupportedLoraRanks();

    /**
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @return A list containing the supportedLoraRanks.
     */
    java.util.List<java.lang.Integer> getSupportedLoraRanksList();
    /**
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @return The count of supportedLoraRanks.
     */
    int getSupportedLoraRanksCount();
    /**
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @param index The index of the element to return.
     * @return The supportedLoraRanks at the given index.
     */
    int getSupportedLoraRanks(int index);

    /**
     * <code>int32 max_top_k = 8;</code>
     * @return The maxTopK.
     */
    int getMaxTopK();

    /**
     * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
     */
    boolean hasVisionModelSettings();
    /**
     * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
     */
    LlmModelSettings.VisionModelSettings getVisionModelSettings();

    /**
     * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
     */
    boolean hasAudioModelSettings();
    /**
     * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
     */
    LlmModelSettings.AudioModelSettings getAudioModelSettings();

    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     * @return Whether the llmPreferredBackend field is set.
     */
    boolean hasLlmPreferredBackend();
    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     * @return The enum numeric value on the wire for llmPreferredBackend.
     */
    int getLlmPreferredBackendValue();
    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     * @return The llmPreferredBackend.
     */
    LlmModelSettings.LlmPreferredBackend getLlmPreferredBackend();
  }
  public static final class LlmModelSettings extends
      com.google.protobuf.GeneratedMessageLite<
          LlmModelSettings, LlmModelSettings.Builder> implements
      LlmModelSettingsOrBuilder {
    private LlmModelSettings() {
      modelPath_ = "";
      cacheDir_ = "";
      supportedLoraRanks_ = emptyIntList();
    }
    private int bitField0_;
    /**
     * Protobuf enum {@code LlmModelSettings.LlmPreferredBackend}
     */
    public enum LlmPreferredBackend
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>DEFAULT = 0;</code>
       */
      DEFAULT(0),
      /**
       * <code>CPU = 1;</code>
       */
      CPU(1),
      /**
       * <code>GPU = 2;</code>
       */
      GPU(2),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>DEFAULT = 0;</code>
       */
      public static final int DEFAULT_VALUE = 0;
      /**
       * <code>CPU = 1;</code>
       */
      public static final int CPU_VALUE = 1;
      /**
       * <code>GPU = 2;</code>
       */
      public static final int GPU_VALUE = 2;


      @java.lang.Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new java.lang.IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      public static LlmPreferredBackend forNumber(int value) {
        switch (value) {
          case 0: return DEFAULT;
          case 1: return CPU;
          case 2: return GPU;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<LlmPreferredBackend>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          LlmPreferredBackend> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<LlmPreferredBackend>() {
              @java.lang.Override
              public LlmPreferredBackend findValueByNumber(int number) {
                return LlmPreferredBackend.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier
          internalGetVerifier() {
        return LlmPreferredBackendVerifier.INSTANCE;
      }

      private static final class LlmPreferredBackendVerifier implements
           com.google.protobuf.Internal.EnumVerifier {
              static final com.google.protobuf.Internal.EnumVerifier
                  INSTANCE = new LlmPreferredBackendVerifier();
              @java.lang.Override
              public boolean isInRange(int number) {
                return LlmPreferredBackend.forNumber(number) != null;
              }
            };

      @java.lang.Override
      public java.lang.String toString() {
        java.lang.StringBuilder result = new java.lang.StringBuilder("<");
        result.append(getClass().getName()).append('@')
            .append(java.lang.Integer.toHexString(java.lang.System.identityHashCode(this)));
        if (this != UNRECOGNIZED) {
          result.append(" number=").append(getNumber());
        }
        return result.append(" name=").append(name()).append('>').toString();
      }

      private final int value;

      private LlmPreferredBackend(int value) {
        this.value = value;
      }

    }

    public interface VisionModelSettingsOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>optional string encoder_path = 1;</code>
       * @return Whether the encoderPath field is set.
       */
      boolean hasEncoderPath();
      /**
       * <code>optional string encoder_path = 1;</code>
       * @return The encoderPath.
       */
      java.lang.String getEncoderPath();
      /**
       * <code>optional string encoder_path = 1;</code>
       * @return The bytes for encoderPath.
       */
      com.google.protobuf.ByteString
          getEncoderPathBytes();

      /**
       * <code>optional string adapter_path = 2;</code>
       * @return Whether the adapterPath field is set.
       */
      boolean hasAdapterPath();
      /**
       * <code>optional string adapter_path = 2;</code>
       * @return The adapterPath.
       */
      java.lang.String getAdapterPath();
      /**
       * <code>optional string adapter_path = 2;</code>
       * @return The bytes for adapterPath.
       */
      com.google.protobuf.ByteString
          getAdapterPathBytes();
    }
    /**
     * Protobuf type {@code LlmModelSettings.VisionModelSettings}
     */
    public  static final class VisionModelSettings extends
        com.google.protobuf.GeneratedMessageLite<
            VisionModelSettings, VisionModelSettings.Builder> implements
        VisionModelSettingsOrBuilder {
      private VisionModelSettings() {
        encoderPath_ = "";
        adapterPath_ = "";
      }
      private int bitField0_;
      public static final int ENCODER_PATH_FIELD_NUMBER = 1;
      private java.lang.String encoderPath_;
      /**
       * <code>optional string encoder_path = 1;</code>
       * @return Whether the encoderPath field is set.
       */
      @java.lang.Override
      public boolean hasEncoderPath() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>optional string encoder_path = 1;</code>
       * @return The encoderPath.
       */
      @java.lang.Override
      public java.lang.String getEncoderPath() {
        return encoderPath_;
      }
      /**
       * <code>optional string encoder_path = 1;</code>
       * @return The bytes for encoderPath.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getEncoderPathBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(encoderPath_);
      }
      /**
       * <code>optional string encoder_path = 1;</code>
       * @param value The encoderPath to set.
       */
      private void setEncoderPath(
          java.lang.String value) {
        value.getClass();
  bitField0_ |= 0x00000001;
        encoderPath_ = value;
      }
      /**
       * <code>optional string encoder_path = 1;</code>
       */
      private void clearEncoderPath() {
        bitField0_ = (bitField0_ & ~0x00000001);
        encoderPath_ = getDefaultInstance().getEncoderPath();
      }
      /**
       * <code>optional string encoder_path = 1;</code>
       * @param value The bytes for encoderPath to set.
       */
      private void setEncoderPathBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        encoderPath_ = value.toStringUtf8();
        bitField0_ |= 0x00000001;
      }

      public static final int ADAPTER_PATH_FIELD_NUMBER = 2;
      private java.lang.String adapterPath_;
      /**
       * <code>optional string adapter_path = 2;</code>
       * @return Whether the adapterPath field is set.
       */
      @java.lang.Override
      public boolean hasAdapterPath() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>optional string adapter_path = 2;</code>
       * @return The adapterPath.
       */
      @java.lang.Override
      public java.lang.String getAdapterPath() {
        return adapterPath_;
      }
      /**
       * <code>optional string adapter_path = 2;</code>
       * @return The bytes for adapterPath.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getAdapterPathBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(adapterPath_);
      }
      /**
       * <code>optional string adapter_path = 2;</code>
       * @param value The adapterPath to set.
       */
      private void setAdapterPath(
          java.lang.String value) {
        value.getClass();
  bitField0_ |= 0x00000002;
        adapterPath_ = value;
      }
      /**
       * <code>optional string adapter_path = 2;</code>
       */
      private void clearAdapterPath() {
        bitField0_ = (bitField0_ & ~0x00000002);
        adapterPath_ = getDefaultInstance().getAdapterPath();
      }
      /**
       * <code>optional string adapter_path = 2;</code>
       * @param value The bytes for adapterPath to set.
       */
      private void setAdapterPathBytes(
          com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        adapterPath_ = value.toStringUtf8();
        bitField0_ |= 0x00000002;
      }

      public static LlmModelSettings.VisionModelSettings parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LlmModelSettings.VisionModelSettings parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static LlmModelSettings.VisionModelSettings parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LlmModelSettings.VisionModelSettings parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(LlmModelSettings.VisionModelSettings prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code LlmModelSettings.VisionModelSettings}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            LlmModelSettings.VisionModelSettings, Builder> implements
          LlmModelSettings.VisionModelSettingsOrBuilder {
        // Construct using LlmOptionsProto.LlmModelSettings.VisionModelSettings.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>optional string encoder_path = 1;</code>
         * @return Whether the encoderPath field is set.
         */
        @java.lang.Override
        public boolean hasEncoderPath() {
          return instance.hasEncoderPath();
        }
        /**
         * <code>optional string encoder_path = 1;</code>
         * @return The encoderPath.
         */
        @java.lang.Override
        public java.lang.String getEncoderPath() {
          return instance.getEncoderPath();
        }
        /**
         * <code>optional string encoder_path = 1;</code>
         * @return The bytes for encoderPath.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getEncoderPathBytes() {
          return instance.getEncoderPathBytes();
        }
        /**
         * <code>optional string encoder_path = 1;</code>
         * @param value The encoderPath to set.
         * @return This builder for chaining.
         */
        public Builder setEncoderPath(
            java.lang.String value) {
          copyOnWrite();
          instance.setEncoderPath(value);
          return this;
        }
        /**
         * <code>optional string encoder_path = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearEncoderPath() {
          copyOnWrite();
          instance.clearEncoderPath();
          return this;
        }
        /**
         * <code>optional string encoder_path = 1;</code>
         * @param value The bytes for encoderPath to set.
         * @return This builder for chaining.
         */
        public Builder setEncoderPathBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setEncoderPathBytes(value);
          return this;
        }

        /**
         * <code>optional string adapter_path = 2;</code>
         * @return Whether the adapterPath field is set.
         */
        @java.lang.Override
        public boolean hasAdapterPath() {
          return instance.hasAdapterPath();
        }
        /**
         * <code>optional string adapter_path = 2;</code>
         * @return The adapterPath.
         */
        @java.lang.Override
        public java.lang.String getAdapterPath() {
          return instance.getAdapterPath();
        }
        /**
         * <code>optional string adapter_path = 2;</code>
         * @return The bytes for adapterPath.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
            getAdapterPathBytes() {
          return instance.getAdapterPathBytes();
        }
        /**
         * <code>optional string adapter_path = 2;</code>
         * @param value The adapterPath to set.
         * @return This builder for chaining.
         */
        public Builder setAdapterPath(
            java.lang.String value) {
          copyOnWrite();
          instance.setAdapterPath(value);
          return this;
        }
        /**
         * <code>optional string adapter_path = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearAdapterPath() {
          copyOnWrite();
          instance.clearAdapterPath();
          return this;
        }
        /**
         * <code>optional string adapter_path = 2;</code>
         * @param value The bytes for adapterPath to set.
         * @return This builder for chaining.
         */
        public Builder setAdapterPathBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setAdapterPathBytes(value);
          return this;
        }

      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new VisionModelSettings();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "encoderPath_",
              "adapterPath_",
            };
            java.lang.String info =
                "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1208\u0000\u0002" +
                "\u1208\u0001";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<VisionModelSettings> parser = PARSER;
            if (parser == null) {
              synchronized (VisionModelSettings.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<VisionModelSettings>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        }
        throw null;
      }


      private static final VisionModelSettings DEFAULT_INSTANCE;
      static {
        VisionModelSettings defaultInstance = new VisionModelSettings();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          VisionModelSettings.class, defaultInstance);
      }

      public static VisionModelSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<VisionModelSettings> PARSER;

      public static com.google.protobuf.Parser<VisionModelSettings> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public interface AudioModelSettingsOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      /**
       * <code>optional uint64 max_audio_sequence_length = 1;</code>
       * @return Whether the maxAudioSequenceLength field is set.
       */
      boolean hasMaxAudioSequenceLength();
      /**
       * <code>optional uint64 max_audio_sequence_length = 1;</code>
       * @return The maxAudioSequenceLength.
       */
      long getMaxAudioSequenceLength();
    }
    /**
     * Protobuf type {@code LlmModelSettings.AudioModelSettings}
     */
    public  static final class AudioModelSettings extends
        com.google.protobuf.GeneratedMessageLite<
            AudioModelSettings, AudioModelSettings.Builder> implements
        AudioModelSettingsOrBuilder {
      private AudioModelSettings() {
      }
      private int bitField0_;
      public static final int MAX_AUDIO_SEQUENCE_LENGTH_FIELD_NUMBER = 1;
      private long maxAudioSequenceLength_;
      /**
       * <code>optional uint64 max_audio_sequence_length = 1;</code>
       * @return Whether the maxAudioSequenceLength field is set.
       */
      @java.lang.Override
      public boolean hasMaxAudioSequenceLength() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>optional uint64 max_audio_sequence_length = 1;</code>
       * @return The maxAudioSequenceLength.
       */
      @java.lang.Override
      public long getMaxAudioSequenceLength() {
        return maxAudioSequenceLength_;
      }
      /**
       * <code>optional uint64 max_audio_sequence_length = 1;</code>
       * @param value The maxAudioSequenceLength to set.
       */
      private void setMaxAudioSequenceLength(long value) {
        bitField0_ |= 0x00000001;
        maxAudioSequenceLength_ = value;
      }
      /**
       * <code>optional uint64 max_audio_sequence_length = 1;</code>
       */
      private void clearMaxAudioSequenceLength() {
        bitField0_ = (bitField0_ & ~0x00000001);
        maxAudioSequenceLength_ = 0L;
      }

      public static LlmModelSettings.AudioModelSettings parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LlmModelSettings.AudioModelSettings parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static LlmModelSettings.AudioModelSettings parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static LlmModelSettings.AudioModelSettings parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(LlmModelSettings.AudioModelSettings prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Protobuf type {@code LlmModelSettings.AudioModelSettings}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            LlmModelSettings.AudioModelSettings, Builder> implements
          LlmModelSettings.AudioModelSettingsOrBuilder {
        // Construct using LlmOptionsProto.LlmModelSettings.AudioModelSettings.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        /**
         * <code>optional uint64 max_audio_sequence_length = 1;</code>
         * @return Whether the maxAudioSequenceLength field is set.
         */
        @java.lang.Override
        public boolean hasMaxAudioSequenceLength() {
          return instance.hasMaxAudioSequenceLength();
        }
        /**
         * <code>optional uint64 max_audio_sequence_length = 1;</code>
         * @return The maxAudioSequenceLength.
         */
        @java.lang.Override
        public long getMaxAudioSequenceLength() {
          return instance.getMaxAudioSequenceLength();
        }
        /**
         * <code>optional uint64 max_audio_sequence_length = 1;</code>
         * @param value The maxAudioSequenceLength to set.
         * @return This builder for chaining.
         */
        public Builder setMaxAudioSequenceLength(long value) {
          copyOnWrite();
          instance.setMaxAudioSequenceLength(value);
          return this;
        }
        /**
         * <code>optional uint64 max_audio_sequence_length = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearMaxAudioSequenceLength() {
          copyOnWrite();
          instance.clearMaxAudioSequenceLength();
          return this;
        }

      }
      @java.lang.Override
      @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
      protected final java.lang.Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new AudioModelSettings();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              java.lang.Object[] objects = new java.lang.Object[] {
              "bitField0_",
              "maxAudioSequenceLength_",
            };
            java.lang.String info =
                "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1002\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<AudioModelSettings> parser = PARSER;
            if (parser == null) {
              synchronized (AudioModelSettings.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<AudioModelSettings>(
                          DEFAULT_INSTANCE);
                  PARSER = parser;
                }
              }
            }
            return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        }
        throw null;
      }


      private static final AudioModelSettings DEFAULT_INSTANCE;
      static {
        AudioModelSettings defaultInstance = new AudioModelSettings();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          AudioModelSettings.class, defaultInstance);
      }

      public static AudioModelSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<AudioModelSettings> PARSER;

      public static com.google.protobuf.Parser<AudioModelSettings> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public static final int MODEL_PATH_FIELD_NUMBER = 1;
    private java.lang.String modelPath_;
    /**
     * <code>string model_path = 1;</code>
     * @return The modelPath.
     */
    @java.lang.Override
    public java.lang.String getModelPath() {
      return modelPath_;
    }
    /**
     * <code>string model_path = 1;</code>
     * @return The bytes for modelPath.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getModelPathBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(modelPath_);
    }
    /**
     * <code>string model_path = 1;</code>
     * @param value The modelPath to set.
     */
    private void setModelPath(
        java.lang.String value) {
      value.getClass();
      modelPath_ = value;
    }
    /**
     * <code>string model_path = 1;</code>
     */
    private void clearModelPath() {
      modelPath_ = getDefaultInstance().getModelPath();
    }
    /**
     * <code>string model_path = 1;</code>
     * @param value The bytes for modelPath to set.
     */
    private void setModelPathBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      modelPath_ = value.toStringUtf8();
    }

    public static final int CACHE_DIR_FIELD_NUMBER = 2;
    private java.lang.String cacheDir_;
    /**
     * <code>string cache_dir = 2;</code>
     * @return The cacheDir.
     */
    @java.lang.Override
    public java.lang.String getCacheDir() {
      return cacheDir_;
    }
    /**
     * <code>string cache_dir = 2;</code>
     * @return The bytes for cacheDir.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCacheDirBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(cacheDir_);
    }
    /**
     * <code>string cache_dir = 2;</code>
     * @param value The cacheDir to set.
     */
    private void setCacheDir(
        java.lang.String value) {
      value.getClass();
      cacheDir_ = value;
    }
    /**
     * <code>string cache_dir = 2;</code>
     */
    private void clearCacheDir() {
      cacheDir_ = getDefaultInstance().getCacheDir();
    }
    /**
     * <code>string cache_dir = 2;</code>
     * @param value The bytes for cacheDir to set.
     */
    private void setCacheDirBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      cacheDir_ = value.toStringUtf8();
    }

    public static final int SEQUENCE_BATCH_SIZE_FIELD_NUMBER = 3;
    private int sequenceBatchSize_;
    /**
     * <code>int32 sequence_batch_size = 3;</code>
     * @return The sequenceBatchSize.
     */
    @java.lang.Override
    public int getSequenceBatchSize() {
      return sequenceBatchSize_;
    }
    /**
     * <code>int32 sequence_batch_size = 3;</code>
     * @param value The sequenceBatchSize to set.
     */
    private void setSequenceBatchSize(int value) {

      sequenceBatchSize_ = value;
    }
    /**
     * <code>int32 sequence_batch_size = 3;</code>
     */
    private void clearSequenceBatchSize() {

      sequenceBatchSize_ = 0;
    }

    public static final int NUM_DECODE_STEPS_PER_SYNC_FIELD_NUMBER = 4;
    private int numDecodeStepsPerSync_;
    /**
     * <code>int32 num_decode_steps_per_sync = 4;</code>
     * @return The numDecodeStepsPerSync.
     */
    @java.lang.Override
    public int getNumDecodeStepsPerSync() {
      return numDecodeStepsPerSync_;
    }
    /**
     * <code>int32 num_decode_steps_per_sync = 4;</code>
     * @param value The numDecodeStepsPerSync to set.
     */
    private void setNumDecodeStepsPerSync(int value) {

      numDecodeStepsPerSync_ = value;
    }
    /**
     * <code>int32 num_decode_steps_per_sync = 4;</code>
     */
    private void clearNumDecodeStepsPerSync() {

      numDecodeStepsPerSync_ = 0;
    }

    public static final int MAX_TOKENS_FIELD_NUMBER = 5;
    private int maxTokens_;
    /**
     * <code>int32 max_tokens = 5;</code>
     * @return The maxTokens.
     */
    @java.lang.Override
    public int getMaxTokens() {
      return maxTokens_;
    }
    /**
     * <code>int32 max_tokens = 5;</code>
     * @param value The maxTokens to set.
     */
    private void setMaxTokens(int value) {

      maxTokens_ = value;
    }
    /**
     * <code>int32 max_tokens = 5;</code>
     */
    private void clearMaxTokens() {

      maxTokens_ = 0;
    }

    public static final int MAX_NUM_IMAGES_FIELD_NUMBER = 12;
    private int maxNumImages_;
    /**
     * <code>int32 max_num_images = 12;</code>
     * @return The maxNumImages.
     */
    @java.lang.Override
    public int getMaxNumImages() {
      return maxNumImages_;
    }
    /**
     * <code>int32 max_num_images = 12;</code>
     * @param value The maxNumImages to set.
     */
    private void setMaxNumImages(int value) {

      maxNumImages_ = value;
    }
    /**
     * <code>int32 max_num_images = 12;</code>
     */
    private void clearMaxNumImages() {

      maxNumImages_ = 0;
    }

    public static final int NUMBER_OF_SUPPORTED_LORA_RANKS_FIELD_NUMBER = 6;
    private int numberOfSupportedLoraRanks_;
    /**
     * <code>int32 number_of_supported_lora_ranks = 6;</code>
     * @return The numberOfSupportedLoraRanks.
     */
    @java.lang.Override
    public int getNumberOfSupportedLoraRanks() {
      return numberOfSupportedLoraRanks_;
    }
    /**
     * <code>int32 number_of_supported_lora_ranks = 6;</code>
     * @param value The numberOfSupportedLoraRanks to set.
     */
    private void setNumberOfSupportedLoraRanks(int value) {

      numberOfSupportedLoraRanks_ = value;
    }
    /**
     * <code>int32 number_of_supported_lora_ranks = 6;</code>
     */
    private void clearNumberOfSupportedLoraRanks() {

      numberOfSupportedLoraRanks_ = 0;
    }

    public static final int SUPPORTED_LORA_RANKS_FIELD_NUMBER = 7;
    private com.google.protobuf.Internal.IntList supportedLoraRanks_;
    /**
     * <pre>
     * Supported lora ranks for the base model.
     * </pre>
     *
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @return A list containing the supportedLoraRanks.
     */
    @java.lang.Override
    public java.util.List<java.lang.Integer>
        getSupportedLoraRanksList() {
      return supportedLoraRanks_;
    }
    /**
     * <pre>
     * Supported lora ranks for the base model.
     * </pre>
     *
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @return The count of supportedLoraRanks.
     */
    @java.lang.Override
    public int getSupportedLoraRanksCount() {
      return supportedLoraRanks_.size();
    }
    /**
     * <pre>
     * Supported lora ranks for the base model.
     * </pre>
     *
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @param index The index of the element to return.
     * @return The supportedLoraRanks at the given index.
     */
    @java.lang.Override
    public int getSupportedLoraRanks(int index) {
      return supportedLoraRanks_.getInt(index);
    }
    private int supportedLoraRanksMemoizedSerializedSize = -1;
    private void ensureSupportedLoraRanksIsMutable() {
      com.google.protobuf.Internal.IntList tmp = supportedLoraRanks_;
      if (!tmp.isModifiable()) {
        supportedLoraRanks_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    /**
     * <pre>
     * Supported lora ranks for the base model.
     * </pre>
     *
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @param index The index to set the value at.
     * @param value The supportedLoraRanks to set.
     */
    private void setSupportedLoraRanks(
        int index, int value) {
      ensureSupportedLoraRanksIsMutable();
      supportedLoraRanks_.setInt(index, value);
    }
    /**
     * <pre>
     * Supported lora ranks for the base model.
     * </pre>
     *
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @param value The supportedLoraRanks to add.
     */
    private void addSupportedLoraRanks(int value) {
      ensureSupportedLoraRanksIsMutable();
      supportedLoraRanks_.addInt(value);
    }
    /**
     * <pre>
     * Supported lora ranks for the base model.
     * </pre>
     *
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     * @param values The supportedLoraRanks to add.
     */
    private void addAllSupportedLoraRanks(
        java.lang.Iterable<? extends java.lang.Integer> values) {
      ensureSupportedLoraRanksIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, supportedLoraRanks_);
    }
    /**
     * <pre>
     * Supported lora ranks for the base model.
     * </pre>
     *
     * <code>repeated int32 supported_lora_ranks = 7;</code>
     */
    private void clearSupportedLoraRanks() {
      supportedLoraRanks_ = emptyIntList();
    }

    public static final int MAX_TOP_K_FIELD_NUMBER = 8;
    private int maxTopK_;
    /**
     * <pre>
     * max_top_k refers to the maximum supported value for top_k in a session.
     * </pre>
     *
     * <code>int32 max_top_k = 8;</code>
     * @return The maxTopK.
     */
    @java.lang.Override
    public int getMaxTopK() {
      return maxTopK_;
    }
    /**
     * <pre>
     * max_top_k refers to the maximum supported value for top_k in a session.
     * </pre>
     *
     * <code>int32 max_top_k = 8;</code>
     * @param value The maxTopK to set.
     */
    private void setMaxTopK(int value) {

      maxTopK_ = value;
    }
    /**
     * <pre>
     * max_top_k refers to the maximum supported value for top_k in a session.
     * </pre>
     *
     * <code>int32 max_top_k = 8;</code>
     */
    private void clearMaxTopK() {

      maxTopK_ = 0;
    }

    public static final int VISION_MODEL_SETTINGS_FIELD_NUMBER = 9;
    private LlmModelSettings.VisionModelSettings visionModelSettings_;
    /**
     * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
     */
    @java.lang.Override
    public boolean hasVisionModelSettings() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
     */
    @java.lang.Override
    public LlmModelSettings.VisionModelSettings getVisionModelSettings() {
      return visionModelSettings_ == null ? LlmModelSettings.VisionModelSettings.getDefaultInstance() : visionModelSettings_;
    }
    /**
     * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
     */
    private void setVisionModelSettings(LlmModelSettings.VisionModelSettings value) {
      value.getClass();
      visionModelSettings_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
     */
    private void mergeVisionModelSettings(LlmModelSettings.VisionModelSettings value) {
      value.getClass();
      if (visionModelSettings_ != null &&
          visionModelSettings_ != LlmModelSettings.VisionModelSettings.getDefaultInstance()) {
        visionModelSettings_ =
          LlmModelSettings.VisionModelSettings.newBuilder(visionModelSettings_).mergeFrom(value).buildPartial();
      } else {
        visionModelSettings_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    /**
     * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
     */
    private void clearVisionModelSettings() {  visionModelSettings_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int AUDIO_MODEL_SETTINGS_FIELD_NUMBER = 13;
    private LlmModelSettings.AudioModelSettings audioModelSettings_;
    /**
     * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
     */
    @java.lang.Override
    public boolean hasAudioModelSettings() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
     */
    @java.lang.Override
    public LlmModelSettings.AudioModelSettings getAudioModelSettings() {
      return audioModelSettings_ == null ? LlmModelSettings.AudioModelSettings.getDefaultInstance() : audioModelSettings_;
    }
    /**
     * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
     */
    private void setAudioModelSettings(LlmModelSettings.AudioModelSettings value) {
      value.getClass();
      audioModelSettings_ = value;
      bitField0_ |= 0x00000002;
    }
    /**
     * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
     */
    private void mergeAudioModelSettings(LlmModelSettings.AudioModelSettings value) {
      value.getClass();
      if (audioModelSettings_ != null &&
          audioModelSettings_ != LlmModelSettings.AudioModelSettings.getDefaultInstance()) {
        audioModelSettings_ =
          LlmModelSettings.AudioModelSettings.newBuilder(audioModelSettings_).mergeFrom(value).buildPartial();
      } else {
        audioModelSettings_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
     */
    private void clearAudioModelSettings() {  audioModelSettings_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static final int LLM_PREFERRED_BACKEND_FIELD_NUMBER = 11;
    private int llmPreferredBackend_;
    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     * @return Whether the llmPreferredBackend field is set.
     */
    @java.lang.Override
    public boolean hasLlmPreferredBackend() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     * @return The enum numeric value on the wire for llmPreferredBackend.
     */
    @java.lang.Override
    public int getLlmPreferredBackendValue() {
      return llmPreferredBackend_;
    }
    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     * @return The llmPreferredBackend.
     */
    @java.lang.Override
    public LlmModelSettings.LlmPreferredBackend getLlmPreferredBackend() {
      LlmModelSettings.LlmPreferredBackend result = LlmModelSettings.LlmPreferredBackend.forNumber(llmPreferredBackend_);
      return result == null ? LlmModelSettings.LlmPreferredBackend.UNRECOGNIZED : result;
    }
    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     * @param value The enum numeric value on the wire for llmPreferredBackend to set.
     */
    private void setLlmPreferredBackendValue(int value) {
      bitField0_ |= 0x00000004;
      llmPreferredBackend_ = value;
    }
    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     * @param value The llmPreferredBackend to set.
     */
    private void setLlmPreferredBackend(LlmModelSettings.LlmPreferredBackend value) {
      llmPreferredBackend_ = value.getNumber();
      bitField0_ |= 0x00000004;
    }
    /**
     * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
     */
    private void clearLlmPreferredBackend() {
      bitField0_ = (bitField0_ & ~0x00000004);
      llmPreferredBackend_ = 0;
    }

    public static LlmModelSettings parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LlmModelSettings parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LlmModelSettings parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LlmModelSettings parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LlmModelSettings parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static LlmModelSettings parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static LlmModelSettings parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LlmModelSettings parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LlmModelSettings parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static LlmModelSettings parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static LlmModelSettings parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static LlmModelSettings parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(LlmModelSettings prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code LlmModelSettings}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          LlmModelSettings, Builder> implements
        LlmModelSettingsOrBuilder {
      // Construct using LlmOptionsProto.LlmModelSettings.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string model_path = 1;</code>
       * @return The modelPath.
       */
      @java.lang.Override
      public java.lang.String getModelPath() {
        return instance.getModelPath();
      }
      /**
       * <code>string model_path = 1;</code>
       * @return The bytes for modelPath.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModelPathBytes() {
        return instance.getModelPathBytes();
      }
      /**
       * <code>string model_path = 1;</code>
       * @param value The modelPath to set.
       * @return This builder for chaining.
       */
      public Builder setModelPath(
          java.lang.String value) {
        copyOnWrite();
        instance.setModelPath(value);
        return this;
      }
      /**
       * <code>string model_path = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearModelPath() {
        copyOnWrite();
        instance.clearModelPath();
        return this;
      }
      /**
       * <code>string model_path = 1;</code>
       * @param value The bytes for modelPath to set.
       * @return This builder for chaining.
       */
      public Builder setModelPathBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setModelPathBytes(value);
        return this;
      }

      /**
       * <code>string cache_dir = 2;</code>
       * @return The cacheDir.
       */
      @java.lang.Override
      public java.lang.String getCacheDir() {
        return instance.getCacheDir();
      }
      /**
       * <code>string cache_dir = 2;</code>
       * @return The bytes for cacheDir.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCacheDirBytes() {
        return instance.getCacheDirBytes();
      }
      /**
       * <code>string cache_dir = 2;</code>
       * @param value The cacheDir to set.
       * @return This builder for chaining.
       */
      public Builder setCacheDir(
          java.lang.String value) {
        copyOnWrite();
        instance.setCacheDir(value);
        return this;
      }
      /**
       * <code>string cache_dir = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearCacheDir() {
        copyOnWrite();
        instance.clearCacheDir();
        return this;
      }
      /**
       * <code>string cache_dir = 2;</code>
       * @param value The bytes for cacheDir to set.
       * @return This builder for chaining.
       */
      public Builder setCacheDirBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCacheDirBytes(value);
        return this;
      }

      /**
       * <code>int32 sequence_batch_size = 3;</code>
       * @return The sequenceBatchSize.
       */
      @java.lang.Override
      public int getSequenceBatchSize() {
        return instance.getSequenceBatchSize();
      }
      /**
       * <code>int32 sequence_batch_size = 3;</code>
       * @param value The sequenceBatchSize to set.
       * @return This builder for chaining.
       */
      public Builder setSequenceBatchSize(int value) {
        copyOnWrite();
        instance.setSequenceBatchSize(value);
        return this;
      }
      /**
       * <code>int32 sequence_batch_size = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearSequenceBatchSize() {
        copyOnWrite();
        instance.clearSequenceBatchSize();
        return this;
      }

      /**
       * <code>int32 num_decode_steps_per_sync = 4;</code>
       * @return The numDecodeStepsPerSync.
       */
      @java.lang.Override
      public int getNumDecodeStepsPerSync() {
        return instance.getNumDecodeStepsPerSync();
      }
      /**
       * <code>int32 num_decode_steps_per_sync = 4;</code>
       * @param value The numDecodeStepsPerSync to set.
       * @return This builder for chaining.
       */
      public Builder setNumDecodeStepsPerSync(int value) {
        copyOnWrite();
        instance.setNumDecodeStepsPerSync(value);
        return this;
      }
      /**
       * <code>int32 num_decode_steps_per_sync = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumDecodeStepsPerSync() {
        copyOnWrite();
        instance.clearNumDecodeStepsPerSync();
        return this;
      }

      /**
       * <code>int32 max_tokens = 5;</code>
       * @return The maxTokens.
       */
      @java.lang.Override
      public int getMaxTokens() {
        return instance.getMaxTokens();
      }
      /**
       * <code>int32 max_tokens = 5;</code>
       * @param value The maxTokens to set.
       * @return This builder for chaining.
       */
      public Builder setMaxTokens(int value) {
        copyOnWrite();
        instance.setMaxTokens(value);
        return this;
      }
      /**
       * <code>int32 max_tokens = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearMaxTokens() {
        copyOnWrite();
        instance.clearMaxTokens();
        return this;
      }

      /**
       * <code>int32 max_num_images = 12;</code>
       * @return The maxNumImages.
       */
      @java.lang.Override
      public int getMaxNumImages() {
        return instance.getMaxNumImages();
      }
      /**
       * <code>int32 max_num_images = 12;</code>
       * @param value The maxNumImages to set.
       * @return This builder for chaining.
       */
      public Builder setMaxNumImages(int value) {
        copyOnWrite();
        instance.setMaxNumImages(value);
        return this;
      }
      /**
       * <code>int32 max_num_images = 12;</code>
       * @return This builder for chaining.
       */
      public Builder clearMaxNumImages() {
        copyOnWrite();
        instance.clearMaxNumImages();
        return this;
      }

      /**
       * <code>int32 number_of_supported_lora_ranks = 6;</code>
       * @return The numberOfSupportedLoraRanks.
       */
      @java.lang.Override
      public int getNumberOfSupportedLoraRanks() {
        return instance.getNumberOfSupportedLoraRanks();
      }
      /**
       * <code>int32 number_of_supported_lora_ranks = 6;</code>
       * @param value The numberOfSupportedLoraRanks to set.
       * @return This builder for chaining.
       */
      public Builder setNumberOfSupportedLoraRanks(int value) {
        copyOnWrite();
        instance.setNumberOfSupportedLoraRanks(value);
        return this;
      }
      /**
       * <code>int32 number_of_supported_lora_ranks = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearNumberOfSupportedLoraRanks() {
        copyOnWrite();
        instance.clearNumberOfSupportedLoraRanks();
        return this;
      }

      /**
       * <pre>
       * Supported lora ranks for the base model.
       * </pre>
       *
       * <code>repeated int32 supported_lora_ranks = 7;</code>
       * @return A list containing the supportedLoraRanks.
       */
      @java.lang.Override
      public java.util.List<java.lang.Integer>
          getSupportedLoraRanksList() {
        return java.util.Collections.unmodifiableList(
            instance.getSupportedLoraRanksList());
      }
      /**
       * <pre>
       * Supported lora ranks for the base model.
       * </pre>
       *
       * <code>repeated int32 supported_lora_ranks = 7;</code>
       * @return The count of supportedLoraRanks.
       */
      @java.lang.Override
      public int getSupportedLoraRanksCount() {
        return instance.getSupportedLoraRanksCount();
      }
      /**
       * <pre>
       * Supported lora ranks for the base model.
       * </pre>
       *
       * <code>repeated int32 supported_lora_ranks = 7;</code>
       * @param index The index of the element to return.
       * @return The supportedLoraRanks at the given index.
       */
      @java.lang.Override
      public int getSupportedLoraRanks(int index) {
        return instance.getSupportedLoraRanks(index);
      }
      /**
       * <pre>
       * Supported lora ranks for the base model.
       * </pre>
       *
       * <code>repeated int32 supported_lora_ranks = 7;</code>
       * @param index The index to set the value at.
       * @param value The supportedLoraRanks to set.
       * @return This builder for chaining.
       */
      public Builder setSupportedLoraRanks(
          int index, int value) {
        copyOnWrite();
        instance.setSupportedLoraRanks(index, value);
        return this;
      }
      /**
       * <pre>
       * Supported lora ranks for the base model.
       * </pre>
       *
       * <code>repeated int32 supported_lora_ranks = 7;</code>
       * @param value The supportedLoraRanks to add.
       * @return This builder for chaining.
       */
      public Builder addSupportedLoraRanks(int value) {
        copyOnWrite();
        instance.addSupportedLoraRanks(value);
        return this;
      }
      /**
       * <pre>
       * Supported lora ranks for the base model.
       * </pre>
       *
       * <code>repeated int32 supported_lora_ranks = 7;</code>
       * @param values The supportedLoraRanks to add.
       * @return This builder for chaining.
       */
      public Builder addAllSupportedLoraRanks(
          java.lang.Iterable<? extends java.lang.Integer> values) {
        copyOnWrite();
        instance.addAllSupportedLoraRanks(values);
        return this;
      }
      /**
       * <pre>
       * Supported lora ranks for the base model.
       * </pre>
       *
       * <code>repeated int32 supported_lora_ranks = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearSupportedLoraRanks() {
        copyOnWrite();
        instance.clearSupportedLoraRanks();
        return this;
      }

      /**
       * <pre>
       * max_top_k refers to the maximum supported value for top_k in a session.
       * </pre>
       *
       * <code>int32 max_top_k = 8;</code>
       * @return The maxTopK.
       */
      @java.lang.Override
      public int getMaxTopK() {
        return instance.getMaxTopK();
      }
      /**
       * <pre>
       * max_top_k refers to the maximum supported value for top_k in a session.
       * </pre>
       *
       * <code>int32 max_top_k = 8;</code>
       * @param value The maxTopK to set.
       * @return This builder for chaining.
       */
      public Builder setMaxTopK(int value) {
        copyOnWrite();
        instance.setMaxTopK(value);
        return this;
      }
      /**
       * <pre>
       * max_top_k refers to the maximum supported value for top_k in a session.
       * </pre>
       *
       * <code>int32 max_top_k = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearMaxTopK() {
        copyOnWrite();
        instance.clearMaxTopK();
        return this;
      }

      /**
       * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
       */
      @java.lang.Override
      public boolean hasVisionModelSettings() {
        return instance.hasVisionModelSettings();
      }
      /**
       * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
       */
      @java.lang.Override
      public LlmModelSettings.VisionModelSettings getVisionModelSettings() {
        return instance.getVisionModelSettings();
      }
      /**
       * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
       */
      public Builder setVisionModelSettings(LlmModelSettings.VisionModelSettings value) {
        copyOnWrite();
        instance.setVisionModelSettings(value);
        return this;
        }
      /**
       * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
       */
      public Builder setVisionModelSettings(
          LlmModelSettings.VisionModelSettings.Builder builderForValue) {
        copyOnWrite();
        instance.setVisionModelSettings(builderForValue.build());
        return this;
      }
      /**
       * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
       */
      public Builder mergeVisionModelSettings(LlmModelSettings.VisionModelSettings value) {
        copyOnWrite();
        instance.mergeVisionModelSettings(value);
        return this;
      }
      /**
       * <code>optional LlmModelSettings.VisionModelSettings vision_model_settings = 9;</code>
       */
      public Builder clearVisionModelSettings() {  copyOnWrite();
        instance.clearVisionModelSettings();
        return this;
      }

      /**
       * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
       */
      @java.lang.Override
      public boolean hasAudioModelSettings() {
        return instance.hasAudioModelSettings();
      }
      /**
       * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
       */
      @java.lang.Override
      public LlmModelSettings.AudioModelSettings getAudioModelSettings() {
        return instance.getAudioModelSettings();
      }
      /**
       * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
       */
      public Builder setAudioModelSettings(LlmModelSettings.AudioModelSettings value) {
        copyOnWrite();
        instance.setAudioModelSettings(value);
        return this;
        }
      /**
       * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
       */
      public Builder setAudioModelSettings(
          LlmModelSettings.AudioModelSettings.Builder builderForValue) {
        copyOnWrite();
        instance.setAudioModelSettings(builderForValue.build());
        return this;
      }
      /**
       * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
       */
      public Builder mergeAudioModelSettings(LlmModelSettings.AudioModelSettings value) {
        copyOnWrite();
        instance.mergeAudioModelSettings(value);
        return this;
      }
      /**
       * <code>optional LlmModelSettings.AudioModelSettings audio_model_settings = 13;</code>
       */
      public Builder clearAudioModelSettings() {  copyOnWrite();
        instance.clearAudioModelSettings();
        return this;
      }

      /**
       * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
       * @return Whether the llmPreferredBackend field is set.
       */
      @java.lang.Override
      public boolean hasLlmPreferredBackend() {
        return instance.hasLlmPreferredBackend();
      }
      /**
       * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
       * @return The enum numeric value on the wire for llmPreferredBackend.
       */
      @java.lang.Override
      public int getLlmPreferredBackendValue() {
        return instance.getLlmPreferredBackendValue();
      }
      /**
       * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
       * @param value The enum numeric value on the wire for llmPreferredBackend to set.
       * @return This builder for chaining.
       */
      public Builder setLlmPreferredBackendValue(int value) {
        copyOnWrite();
        instance.setLlmPreferredBackendValue(value);
        return this;
      }
      /**
       * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
       * @return The llmPreferredBackend.
       */
      @java.lang.Override
      public LlmModelSettings.LlmPreferredBackend getLlmPreferredBackend() {
        return instance.getLlmPreferredBackend();
      }
      /**
       * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
       * @param value The llmPreferredBackend to set.
       * @return This builder for chaining.
       */
      public Builder setLlmPreferredBackend(LlmModelSettings.LlmPreferredBackend value) {
        copyOnWrite();
        instance.setLlmPreferredBackend(value);
        return this;
      }
      /**
       * <code>optional LlmModelSettings.LlmPreferredBackend llm_preferred_backend = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearLlmPreferredBackend() {
        copyOnWrite();
        instance.clearLlmPreferredBackend();
        return this;
      }

    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new LlmModelSettings();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
            "bitField0_",
            "modelPath_",
            "cacheDir_",
            "sequenceBatchSize_",
            "numDecodeStepsPerSync_",
            "maxTokens_",
            "numberOfSupportedLoraRanks_",
            "supportedLoraRanks_",
            "maxTopK_",
            "visionModelSettings_",
            "llmPreferredBackend_",
            "maxNumImages_",
            "audioModelSettings_",
          };
          java.lang.String info =
              "\u0000\f\u0000\u0001\u0001\r\f\u0000\u0001\u0000\u0001\u0208\u0002\u0208\u0003\u000b" +
              "\u0004\u000b\u0005\u000b\u0006\u000b\u0007+\b\u000b\t\u1009\u0000\u000b\u100c\u0002" +
              "\f\u000b\r\u1009\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<LlmModelSettings> parser = PARSER;
          if (parser == null) {
            synchronized (LlmModelSettings.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<LlmModelSettings>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      }
      throw null;
    }


    private static final LlmModelSettings DEFAULT_INSTANCE;
    static {
      LlmModelSettings defaultInstance = new LlmModelSettings();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        LlmModelSettings.class, defaultInstance);
    }

    public static LlmModelSettings getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<LlmModelSettings> PARSER;

    public static com.google.protobuf.Parser<LlmModelSettings> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}

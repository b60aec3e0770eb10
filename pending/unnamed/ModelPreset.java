/*
 * Offers five ready-made presets, each wrapping a ModelConfig that pairs one ModelType with the
 * shared ModelOptions.INSTANCE; the static block builds all five once, when the class is first
 * initialized.
 */
package unnamed;

public final class ModelPreset
{

    public static final ModelPreset DEFAULT;
    public static final ModelPreset FAST;
    public static final ModelPreset ACCURATE;
    public static final ModelPreset COMPACT;
    public static final ModelPreset HIGH_QUALITY;
    public final ModelConfig config;

    public ModelPreset(ModelConfig config1)
    {
        config = config1;
    }

    static 
    {
        // All five configs share this one options object, so the presets differ only in their
        // ModelType.
        ModelOptions modelOptions = ModelOptions.INSTANCE;
        DEFAULT = new ModelPreset(new ModelConfig(ModelType.DEFAULT, modelOptions));
        FAST = new ModelPreset(new ModelConfig(ModelType.FAST, modelOptions));
        ACCURATE = new ModelPreset(new ModelConfig(ModelType.ACCURATE, modelOptions));
        COMPACT = new ModelPreset(new ModelConfig(ModelType.COMPACT, modelOptions));
        HIGH_QUALITY = new ModelPreset(new ModelConfig(ModelType.HIGH_QUALITY, modelOptions));
    }
}

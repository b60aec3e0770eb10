package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A picture tag: inside a section it joins the section's pictures; before the first section the
 * first one becomes the cover picture.
 */
public final class TripleCapturingCallback implements Function1<Object, Object> {
    public final BoolHolder inSection;
    public final ObjectHolder cover;
    public final ObjectHolder pictures;
    public final byte kind;

    public TripleCapturingCallback(BoolHolder inSection, ObjectHolder cover, ObjectHolder pictures, byte kind) {
        this.inSection = inSection;
        this.cover = cover;
        this.pictures = pictures;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (inSection.value) {
            ((List) pictures.value).add(value);
        } else if (cover.value == null) {
            cover.value = value;
        }
        return Unit.INSTANCE;
    }
}

package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The choices of the image options bar (SpecStyleBar): picture shapes with the size the image
 * relay takes, and drawing styles. "不指定" leaves the style to the model.
 */
public final class Options {
    public static final List<Spec> specs = Collections.unmodifiableList(Arrays.asList(
            new Spec("1:1", "1280*1280", "\u65b9\u56fe\uff0c\u9002\u5408\u5934\u50cf\u548c\u914d\u56fe"),
            new Spec("16:9", "1696*960", "\u6a2a\u56fe\uff0c\u9002\u5408\u5c01\u9762\u548c\u6a2a\u5e45"),
            new Spec("9:16", "960*1696", "\u7ad6\u56fe\uff0c\u9002\u5408\u624b\u673a\u58c1\u7eb8\u548c\u6d77\u62a5"),
            new Spec("4:3", "1472*1104", "\u6a2a\u56fe"),
            new Spec("3:4", "1104*1472", "\u7ad6\u56fe")));
    /** The same list under the name the send button reads. */
    public static final List<Spec> SPECS = specs;
    public static final List<String> styles = Collections.unmodifiableList(Arrays.asList(
            "\u4e0d\u6307\u5b9a", "\u5199\u5b9e", "\u63d2\u753b", "\u52a8\u6f2b", "\u6c34\u5f69", "\u6cb9\u753b", "3D"));

    private Options() {
    }
}

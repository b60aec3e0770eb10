/*
 * Stores float vectors as big-endian byte arrays, four bytes per value, and reads them back; it
 * also scores two vectors by cosine similarity. The stateless singleton INSTANCE serves all
 * callers.
 */
package com.zaltetor.huibrain2.data;

import java.nio.ByteBuffer;

public final class VectorCodec {

    public static final VectorCodec INSTANCE;

    public final float cosineSimilarity(float[] vector1, float[] vector2) {
        vector1.getClass();
        vector2.getClass();
        // Mismatched or empty vectors, and any vector whose squared magnitude sums to zero, return
        // -1.
        if (vector1.length == vector2.length && vector1.length != 0) {
            int length = vector1.length;
            float dot = 0.0f;
            float magnitude1Sq = 0.0f;
            float magnitude2Sq = 0.0f;
            for (int i = 0; i < length; i++) {
                float v1 = vector1[i];
                float v2 = vector2[i];
                dot += v1 * v2;
                magnitude1Sq += v1 * v1;
                magnitude2Sq += v2 * v2;
            }
            return (magnitude1Sq == 0.0f || magnitude2Sq == 0.0f)
                    ? -1.0f
                    : dot / (((float) Math.sqrt(magnitude1Sq)) * ((float) Math.sqrt(magnitude2Sq)));
        }
        return -1.0f;
    }

    public final float[] decode(byte[] bytes) {
        bytes.getClass();
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Trailing bytes past a multiple of four are ignored: 10 bytes decode to 2 floats.
        int length = bytes.length / 4;
        float[] floats = new float[length];
        for (int i = 0; i < length; i++) {
            floats[i] = buffer.getFloat();
        }
        return floats;
    }

    public final byte[] encode(float[] floats) {
        floats.getClass();
        // Writes the floats in order using ByteBuffer's default big-endian order, matching decode,
        // so encode then decode gives back the same values.
        ByteBuffer buffer = ByteBuffer.allocate(floats.length * 4);
        for (float value : floats) {
            buffer.putFloat(value);
        }
        byte[] bytes = buffer.array();
        bytes.getClass();
        return bytes;
    }

    private VectorCodec() {}

    static {
        INSTANCE = new VectorCodec();
    }
}

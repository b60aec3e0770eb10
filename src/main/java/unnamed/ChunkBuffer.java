/*
 * Stores a field's raw bytes as a main array plus an optional alternate array, each copied out of
 * a caller array by offset and length. Reads go through ByteArrays.copy. The id methods report
 * byte counts. The alternate read and id fall back to the main data when no alternate has been
 * set.
 */
package unnamed;

import java.util.Arrays;

/**
 * 原样保存的一段字段数据：主数据与可选的另一份数据分开存放，
 * 取出时总是返回副本。另一份数据缺失时以主数据代替。
 */
public final class ChunkBuffer implements ChunkField {
	public static final ChunkId defaultId = new ChunkId(44225);
	public byte[] altData;
	public byte[] data;

	@Override
	public final ChunkId getDefaultId() {
		return defaultId;
	}

	@Override
	public final ChunkId getDataId() {
		byte[] data = this.data;
		// The data id is the byte count: 12 bytes give ChunkId(12), and no data gives ChunkId(0).
		return new ChunkId(data == null ? 0 : data.length);
	}

	@Override
	public final void setData(byte[] data, int offset, int length) {
		// The end index is offset + length, so offset 4 and length 10 copy bytes 4 through 13. A
		// negative offset or one past the array end makes copyOfRange throw, while an end past the
		// array pads the copy with zeros.
		this.data = Arrays.copyOfRange(data, offset, length + offset);
	}

	@Override
	public final byte[] getData() {
		byte[] data = this.data;
		return ByteArrays.copy(data);
	}

	@Override
	public final byte[] getBestData() {
		return this.altData == null ? ByteArrays.copy(this.data) : ByteArrays.copy(this.altData);
	}

	@Override
	public final ChunkId getAltDataId() {
		return this.altData == null ? this.getDataId() : new ChunkId(this.altData.length);
	}

	@Override
	public final void setAltData(byte[] altData, int offset, int length) {
		this.altData = Arrays.copyOfRange(altData, offset, length + offset);
		// Setting the alternate first also fills the main data from the same range, so the main
		// data is non-null after this call.
		if (this.data == null) {
			this.setData(altData, offset, length);
		}
	}
}

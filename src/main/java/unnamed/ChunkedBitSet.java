/*
 * Keeps a growable list of bits as a chain of 64-bit words, where index i sits in link i / 64 at
 * bit i % 64. Insert and remove carry bits across link boundaries so later bits keep their order.
 * countBitsBelow sums bit counts down the chain.
 */
package unnamed;

// 可按需延长的位集：每段 64 位，超出的位链到下一段。
public final class ChunkedBitSet{
	
	public ChunkedBitSet next;
	public long bits = 0L;
	
	/**
	 * Counts set bits strictly below index. For example, bits 0b1011 with index 3 are masked by
	 * 0b111, which returns 2. An index of 64 or more counts this whole word and recurses with
	 * index - 64.
	 */
	public final int countBitsBelow(int index) {
		ChunkedBitSet next = this.next;
		if (next == null) {
			long bits = this.bits;
			if (index >= 64) {
				return Long.bitCount(bits);
			}
			return Long.bitCount((1L << index) - 1L & bits);
		}
		if (index < 64) {
			return Long.bitCount((1L << index) - 1L & this.bits);
		}
		int rest = next.countBitsBelow(index - 64);
		return Long.bitCount(this.bits) + rest;
	}
	
	public final void ensureNext() {
		if (this.next == null) {
			this.next = new ChunkedBitSet();
		}
	}
	
	/**
	 * Reading past the current end creates empty links on the way, so even a get can lengthen the
	 * chain.
	 */
	public final boolean getBit(int index) {
		if (index >= 64) {
			ensureNext();
			return this.next.getBit(index - 64);
		}
		return (1L << index & this.bits) != 0L;
	}
	
	public final void insertBit(int index, boolean value) {
		if (index >= 64) {
			ensureNext();
			this.next.insertBit(index - 64, value);
			return;
		}
		long bits = this.bits;
		// 最高位会被挤出本段，移到下一段的第 0 位。
		boolean lastBit = (0x8000000000000000L & bits) != 0L;
		// Bits at and above index move up one place while lower bits stay put. For example, 0b101
		// with an insert at 1 becomes 0b1001, and then bit 1 is set to the new value.
		long mask = (1L << index) - 1L;
		this.bits = (bits & ~mask) << 1 | bits & mask;
		if (value) {
			this.setBit(index);
		} else {
			this.clearBit(index);
		}
		// The displaced top bit is carried onward only if it is set or a next link already exists.
		// A next link has to shift too, but a trailing zero never grows the chain.
		if (!lastBit && this.next == null) {
			return;
		}
		ensureNext();
		this.next.insertBit(0, lastBit);
	}
	
	public final boolean removeBit(int index) {
		if (index >= 64) {
			ensureNext();
			return this.next.removeBit(index - 64);
		}
		long mask = 1L << index;
		long bits = this.bits;
		boolean wasSet = (bits & mask) != 0L;
		long cleared = bits & ~mask;
		this.bits = cleared;
		long below = mask - 1L;
		// Bits above index shift down one place. Because the bit at index was cleared first, the
		// rotation puts a zero into bit 63, which the next link's bit 0 may then fill.
		this.bits = cleared & below | Long.rotateRight(~below & cleared, 1);
		ChunkedBitSet next = this.next;
		if (next != null) {
			// 下一段的第 0 位补到本段的最高位。
			if (next.getBit(0)) {
				this.setBit(63);
			}
			this.next.removeBit(0);
		}
		return wasSet;
	}
	
	public final void clearAll() {
		this.bits = 0L;
		ChunkedBitSet next = this.next;
		if (next != null) {
			next.clearAll();
		}
	}
	
	public final void setBit(int index) {
		if (index >= 64) {
			ensureNext();
			this.next.setBit(index - 64);
			return;
		}
		this.bits |= 1L << index;
	}
	
	/**
	 * Unlike setBit, clearing beyond the chain does nothing, because bits there already read as 0.
	 */
	public final void clearBit(int index) {
		if (index >= 64) {
			ChunkedBitSet next = this.next;
			if (next != null) {
				next.clearBit(index - 64);
			}
			return;
		}
		this.bits &= ~(1L << index);
	}

	@Override
	public final String toString() {
		// Prints the farthest link first, with "xx" between links. Each word is printed without
		// leading zeros, so link widths vary.
		if (this.next == null) {
			return Long.toBinaryString(this.bits);
		}
		return this.next.toString() + "xx" + Long.toBinaryString(this.bits);
	}
}

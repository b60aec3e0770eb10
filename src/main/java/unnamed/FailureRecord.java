/*
 * Value record of a failure count and a blocked-until time, with equality, hash and text based on
 * both fields.
 */
package unnamed;

public final class FailureRecord {
	public final int count;
	public final long blockedUntil;

	public FailureRecord(int count, long blockedUntil) {
		this.count = count;
		this.blockedUntil = blockedUntil;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof FailureRecord)) return false;
		FailureRecord failureRecord = (FailureRecord) obj;
		if (this.count != failureRecord.count) {
			return false;
		}
		return this.blockedUntil == failureRecord.blockedUntil;
	}

	@Override
	public final int hashCode() {
		// The long is folded into an int as upper XOR lower 32 bits. Example: count 2 with
		// blockedUntil 0 gives 62.
		return (this.count * 31) + ((int) (this.blockedUntil ^ (this.blockedUntil >>> 32)));
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Fails(count=").append(this.count);
		sb.append(", blockedUntil=").append(this.blockedUntil);
		sb.append(')');
		return sb.toString();
	}
}

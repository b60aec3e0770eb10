/*
 * Value type with six final fields describing one tool; equals, hashCode and toString cover every
 * field. id, description and parametersJson are dereferenced directly, so they must be non-null.
 * phaseKey and requiredCapability are handled when null.
 */
package unnamed;

/**
 * 工具能力描述：工具 id、说明、参数 JSON、阶段键、是否记录工具轨迹，
 * 以及使用它所需的能力。
 */
public final class ToolCapability{
	
	
	public final ModelType requiredCapability;
	
	public final String phaseKey;
	
	public final String id;
	
	public final String description;
	
	public final String parametersJson;
	
	public final boolean recordsToolTrace;
	
	
	public ToolCapability(String id, String description, String parametersJson, String phaseKey, boolean recordsToolTrace, ModelType requiredCapability) {
		this.id = id;
		this.description = description;
		this.parametersJson = parametersJson;
		this.phaseKey = phaseKey;
		this.recordsToolTrace = recordsToolTrace;
		this.requiredCapability = requiredCapability;
	}
	
	@Override
	public final boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ToolCapability)) {
			return false;
		}
		final ToolCapability that = (ToolCapability)other;
		// phaseKey goes through a null-tolerant comparison. requiredCapability is compared by
		// reference, so two null capabilities count as equal.
		return this.id.equals(that.id) && this.description.equals(that.description) && this.parametersJson.equals(that.parametersJson) && Logger2.equalsNullable(this.phaseKey, that.phaseKey) && this.recordsToolTrace == that.recordsToolTrace && this.requiredCapability == that.requiredCapability;
	}
	
	@Override
	public final int hashCode() {
		// Follows the usual multiply-by-31 chain. 1231 and 1237 are the values Boolean.hashCode
		// gives for true and false, so objects that are equal under equals get equal hashes.
		int hash = HashHelper.addHash(HashHelper.addHash(this.id.hashCode() * 31, 31, this.description), 31, this.parametersJson);
		String phaseKey = this.phaseKey;
		int result = ((hash + (phaseKey == null ? 0 : phaseKey.hashCode())) * 31 + (this.recordsToolTrace ? 1231 : 1237)) * 31;
		ModelType requiredCapability = this.requiredCapability;
		return result + (requiredCapability != null ? requiredCapability.hashCode() : 0);
	}
	
	@Override
	public final String toString() {
		return new StringBuilder().append("ToolCapability(id=").append(this.id).append(", description=").append(this.description).append(", parametersJson=").append(this.parametersJson).append(", phaseKey=").append(this.phaseKey).append(", recordsToolTrace=").append(this.recordsToolTrace).append(", requiredCapability=").append(this.requiredCapability).append(")").toString();
	}
}

// Stand-in for AndEngine's VertexBufferObjectAttributesBuilder: plain.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributesBuilder {
	private final String[] mNames;
	private final int[] mSizes;
	private int mIndex;

	public VertexBufferObjectAttributesBuilder(final int pCount) {
		this.mNames = new String[pCount];
		this.mSizes = new int[pCount];
	}

	// pLocation, pType and pNormalized only matter to GL.
	public VertexBufferObjectAttributesBuilder add(final int pLocation, final String pName, final int pSize, final int pType, final boolean pNormalized) {
		this.mNames[this.mIndex] = pName;
		this.mSizes[this.mIndex] = pSize;
		this.mIndex++;
		return this;
	}

	public VertexBufferObjectAttributes build() {
		if (this.mIndex != this.mNames.length) {
			throw new IllegalStateException("Not enough attributes added: " + this.mIndex + " of " + this.mNames.length + ".");
		}
		return new VertexBufferObjectAttributes(this.mNames, this.mSizes);
	}
}

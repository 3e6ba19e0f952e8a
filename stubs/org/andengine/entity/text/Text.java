// Stand-in for AndEngine's Text: plain, no GL. Size estimated from the font's line height:
// a character is half a line height wide. Throws when the text needs more characters than its capacity.
package org.andengine.entity.text;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private final TextOptions mTextOptions;
	private CharSequence mText;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		this.mTextOptions = pTextOptions;
		this.setText(pText);
		this.setRotationCenter(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
		this.setScaleCenter(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		int characters = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (!Character.isWhitespace(pText.charAt(i))) {
				characters++;
			}
		}
		if (characters > this.mCharactersMaximum) {
			// OutOfCharactersException is private here, so callers can catch it only as a
			// RuntimeException; AndEngine's is a public class they can name.
			throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + characters + "'.");
		}
		this.mText = pText;
		// mHorizontalAlign is stored but never read here; AndEngine aligns each line by it.
		final float charWidth = this.mFont.getLineHeight() * 0.5f;
		final List<String> lines = this.splitLines(pText.toString(), charWidth);
		float maxWidth = 0;
		for (final String line : lines) {
			maxWidth = Math.max(maxWidth, line.length() * charWidth);
		}
		final float width = this.mTextOptions.mAutoWrap != null ? this.mTextOptions.mAutoWrapWidth : maxWidth;
		final float height = lines.size() * this.mFont.getLineHeight() + (lines.size() - 1) * this.mTextOptions.mLeading;
		this.setSize(width, height);
	}

	private List<String> splitLines(final String pText, final float pCharWidth) {
		final List<String> lines = new ArrayList<String>();
		final int perLine = this.mTextOptions.mAutoWrap == null || pCharWidth <= 0 ? Integer.MAX_VALUE : Math.max(1, (int) (this.mTextOptions.mAutoWrapWidth / pCharWidth));
		for (final String paragraph : pText.split("\n", -1)) {
			String rest = paragraph;
			while (rest.length() > perLine) {
				int cut = perLine;
				if (this.mTextOptions.mAutoWrap == AutoWrap.WORDS) {
					final int space = rest.lastIndexOf(' ', perLine);
					if (space > 0) {
						cut = space;
					}
				}
				lines.add(rest.substring(0, cut));
				rest = rest.substring(cut).trim();
			}
			lines.add(rest);
		}
		return lines;
	}

	private static class OutOfCharactersException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		OutOfCharactersException(final String pMessage) {
			super(pMessage);
		}
	}
}

// Stand-in for AndEngine's LevelLoader: a real SAX parse of an asset, one IEntityLoader per tag.
package org.andengine.util.level;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelLoader {
	private final Map<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();
	private String mAssetBasePath = "";

	public LevelLoader() {
	}

	/**
	 * Any path is stored as given in this stub; AndEngine rejects a path that is neither empty nor
	 * ending in '/' with an IllegalStateException.
	 */
	public void setAssetBasePath(final String pAssetBasePath) {
		this.mAssetBasePath = pAssetBasePath;
	}

	public void registerEntityLoader(final String pEntityName, final IEntityLoader pEntityLoader) {
		this.mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(final AssetManager pAssetManager, final String pAssetPath) throws IOException {
		final InputStream in = pAssetManager.open(this.mAssetBasePath + pAssetPath);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(in), new LevelHandler());
		} catch (final SAXException e) {
			// A loader's own exception (e.g. an unexpected tag) comes out as it was thrown.
			if (e.getException() instanceof RuntimeException) {
				throw (RuntimeException) e.getException();
			}
			throw new IllegalStateException(e.getMessage(), e);
		} catch (final ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage(), e);
		} finally {
			in.close();
		}
	}

	private class LevelHandler extends DefaultHandler {
		// Entities of the open tags; a loaded entity is attached to the nearest open one.
		private final ArrayDeque<IEntity> mParents = new ArrayDeque<IEntity>();
		private final ArrayDeque<Boolean> mPushed = new ArrayDeque<Boolean>();

		@Override
		public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) {
			final String name = (pLocalName == null || pLocalName.length() == 0) ? pQualifiedName : pLocalName;
			final IEntityLoader loader = LevelLoader.this.mEntityLoaders.get(name);
			if (loader == null) {
				throw new IllegalArgumentException("Unexpected tag: '" + name + "'.");
			}
			final IEntity entity = loader.onLoadEntity(name, pAttributes);
			if (entity != null) {
				final IEntity parent = this.mParents.peek();
				if (parent != null) {
					parent.attachChild(entity);
				}
				this.mParents.push(entity);
			}
			this.mPushed.push(entity != null);
		}

		@Override
		public void endElement(final String pUri, final String pLocalName, final String pQualifiedName) {
			if (this.mPushed.pop()) {
				this.mParents.pop();
			}
		}
	}
}

/*
 * Lets the asset manager load XmlDocument assets synchronously, by passing the asset name to
 * LevelLoader.loadLevels and wrapping the returned elements.
 */
package org.cytazo.levels;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;

public final class XmlDocumentLoader extends SynchronousAssetLoader<XmlDocument, AssetLoaderParameters<XmlDocument>> {
    @Override
    public final Array<AssetDescriptor> getDependencies(String s, FileHandle fileHandle, AssetLoaderParameters<XmlDocument> parameters) {
        // Returning null tells the manager this asset has no dependencies to load first.
        return null;
    }

    @Override
    public final XmlDocument load(AssetManager assetManager, String s, FileHandle fileHandle, AssetLoaderParameters<XmlDocument> parameters) {
        // Parses from the asset name s, not from the resolved fileHandle.
        return parseElements(s);
    }

    private static XmlDocument parseElements(String levelResource) {
        Array<XmlReader.Element> arrayList = null;
        // An IOException is printed and swallowed, so a document is still returned, with a null
        // elements array.
        try {
            arrayList = LevelLoader.loadLevels(levelResource);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return new XmlDocument(arrayList);
    }

    public XmlDocumentLoader(FileHandleResolver resolver) {
        super(resolver);
    }
}

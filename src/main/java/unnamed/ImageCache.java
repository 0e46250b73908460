/*
 * Caches lcdui Images in one static Hashtable keyed by the exact string the caller passes.
 * loadResourceImage turns a bare name into "/images/<name>.png", passes it through
 * ConfigStore.sizedPath and loads that, while loadImage loads the string as a path as it stands.
 * Both methods read and write the same table, so a key loaded by one is returned by the other. On
 * IOException nothing is stored, null is returned and the next call tries again.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

public final class ImageCache {
    private static Hashtable cache;

    static {
        cache = new Hashtable();
    }

    public static Image loadResourceImage(final String str) {
        if (cache.get(str) != null) {
            return (Image)cache.get(str);
        }
        try {
            if(Application.hasLowMemory) {
                System.out.println(">loading..." + str);
            }
            final StringBuffer sb = new StringBuffer("/images/");
            final Image image = Image.createImage(ConfigStore.sizedPath(sb.append(str).append(".png").toString()));
            // The key is the bare name, not the built path, so a repeat call returns this image
            // without rebuilding the path.
            cache.put(str, image);
        }
        catch (IOException ex) {
        }
        return (Image)cache.get(str);
    }
    
    public static Image loadImage(final String str) {
        if (cache.get(str) != null) {
            return (Image)cache.get(str);
        }
        try {
            if(Application.hasLowMemory) {
                System.out.println("loading..." + str);
            }
            final Image image = Image.createImage(str);
            cache.put(str, image);
        }
        catch (IOException ex) {
            
        }
        return (Image)cache.get(str);
    }
}

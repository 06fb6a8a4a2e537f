/*
 * Deserializes objects from a stream and resolves each class named in the stream through a class
 * loader supplied by the caller, instead of the loader ObjectInputStream would choose by itself.
 */
package com.weltetia.common.o;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

class ClassLoaderObjectInputStream extends ObjectInputStream {
    private final ClassLoader loader;

    ClassLoaderObjectInputStream(InputStream in, ClassLoader cl) throws StreamCorruptedException, IOException {
        super(in);
        this.loader = cl;
    }

    /**
     * Passing false to Class.forName loads the class without running its static initializers.
     */
    @Override
    public Class<?> resolveClass(ObjectStreamClass clazz)
        throws IOException, ClassNotFoundException {
        // Resolve through the supplied loader first
        Class<?> mclass = Class.forName(clazz.getName(), false, loader);
        if (mclass != null) {
			return mclass;
		}
		return super.resolveClass(clazz);
    }
}

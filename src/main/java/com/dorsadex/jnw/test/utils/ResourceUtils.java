package com.dorsadex.jnw.test.utils;

import java.io.InputStream;

public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Opens a class-path resource.
     *
     * @param name resource name
     * @return stream of the resource, or {@code null} if there is none
     */
    public static InputStream readResourceAsInputStream(String name) {
        // Resolved by this class's class loader, so the name is relative to the class-path root
        // and takes no leading slash.
        return ResourceUtils.class.getClassLoader().getResourceAsStream(name);
    }
}

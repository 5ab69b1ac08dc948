/*
 * A DefaultValues variant that adds no specific properties, whatever includeUrlProperties is, so
 * only the base defaults apply.
 */
package com.dorsadex.jnw.test.junit;

import com.dorsadex.jnw.test.utils.DefaultValues;

import java.util.Collections;
import java.util.Map;

public class JnwDefaultValues extends DefaultValues {
	
    @Override
    protected Map<String, String> getSpecificProperties(boolean includeUrlProperties) {
        return Collections.emptyMap();
    }
}

/*
 * The default pre-processor for JnwJunitConfig tests. It uses RequiredTestConfiguration as its
 * configuration class, copies no optional files into the target and leaves all other steps to the
 * base class.
 */
package com.dorsadex.jnw.test.junit.preprocessor;

import com.dorsadex.jnw.test.RequiredTestConfiguration;
import com.dorsadex.jnw.test.preprocessor.DefaultTestEnvironmentPreProcessorClass;

import java.nio.file.Path;

public class DefaultJnwTestEnvironmentPreProcessorClass extends DefaultTestEnvironmentPreProcessorClass<RequiredTestConfiguration> {
    @Override
    public Class<RequiredTestConfiguration> getRequiredTestConfigurationClass() {
        return RequiredTestConfiguration.class;
    }

    @Override
    protected void copyOptionalFiles(Path target) {
    }
}

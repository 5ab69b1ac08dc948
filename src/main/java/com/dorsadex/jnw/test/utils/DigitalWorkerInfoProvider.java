/*
 * Holds one DigitalWorkerInfo, either the one passed to the constructor or a default built from
 * the fixed use-case code, version and datastore name patterns below, and hands it out through a
 * getter.
 */
package com.dorsadex.jnw.test.utils;

import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;

public class DigitalWorkerInfoProvider {


    public static final String DEFAULT_USECASE_CODE = "usecase-code";
    public static final String DEFAULT_USECASE_VERSION = "1";

    /**
     * The versioned pattern is the non-versioned one plus a _v{$version} suffix.
     */
    public static final String DEFAULT_VERSIONED_DATASTORE_PATTERN = "uc_{$use_case_code}_{$entity_name}_v{$version}";
    public static final String DEFAULT_NON_VERSIONED_DATASTORE_PATTERN = "uc_{$use_case_code}_{$entity_name}";

    private final DigitalWorkerInfo digitalWorkerInfo;

    public DigitalWorkerInfoProvider(DigitalWorkerInfo digitalWorkerInfo) {
        // A null argument falls back to the default, so getDigitalWorkerInfo never returns null.
        this.digitalWorkerInfo = digitalWorkerInfo != null ? digitalWorkerInfo : getDefaultDigitalWorkerInfo();
    }

    public DigitalWorkerInfoProvider() {
        this(null);
    }

    /**
     * Builds a new instance on every call, so changes made to one default do not reach another
     * provider's.
     */
    public static DigitalWorkerInfo getDefaultDigitalWorkerInfo() {

        DigitalWorkerInfo dwInfo = new DigitalWorkerInfo();
        dwInfo.setUseCaseCode(DEFAULT_USECASE_CODE);
        dwInfo.setUseCaseVersion(DEFAULT_USECASE_VERSION);
        dwInfo.setDataModelVersion("1");
        dwInfo.setVersionedDataStoreNamePattern(DEFAULT_VERSIONED_DATASTORE_PATTERN);
        dwInfo.setNonVersionedDataStoreNamePattern(DEFAULT_NON_VERSIONED_DATASTORE_PATTERN);
        return dwInfo;
    }

    public DigitalWorkerInfo getDigitalWorkerInfo() {
        return digitalWorkerInfo;
    }
}

// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.api.context;

public class DigitalWorkerInfo {

    private String useCaseCode;
    private String useCaseVersion;
    private String dataModelVersion;
    private String versionedDataStoreNamePattern;
    private String nonVersionedDataStoreNamePattern;

    public String getUseCaseCode() {
        return useCaseCode;
    }

    public void setUseCaseCode(String useCaseCode) {
        this.useCaseCode = useCaseCode;
    }

    public void setUseCaseVersion(String useCaseVersion) {
        this.useCaseVersion = useCaseVersion;
    }

    public void setDataModelVersion(String dataModelVersion) {
        this.dataModelVersion = dataModelVersion;
    }

    public void setVersionedDataStoreNamePattern(String versionedDataStoreNamePattern) {
        this.versionedDataStoreNamePattern = versionedDataStoreNamePattern;
    }

    public void setNonVersionedDataStoreNamePattern(String nonVersionedDataStoreNamePattern) {
        this.nonVersionedDataStoreNamePattern = nonVersionedDataStoreNamePattern;
    }
}

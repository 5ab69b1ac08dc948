// Stand-in for the SPA worker core, so that jnw-test builds and runs without the real product.
package com.dorsadex.spa.jnative.worker.core.api.context;

public class InstanceConfiguration {

    private Long configurationId;
    private String configurationJsonData;

    public Long getConfigurationId() {
        return configurationId;
    }

    public void setConfigurationId(Long configurationId) {
        this.configurationId = configurationId;
    }

    public String getConfigurationJsonData() {
        return configurationJsonData;
    }

    public void setConfigurationJsonData(String configurationJsonData) {
        this.configurationJsonData = configurationJsonData;
    }
}

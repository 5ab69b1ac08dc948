/*
 * Default methods that store business-process values, variation settings and the schema flag under
 * ConfigurationProperties keys, and read them back. Each setter goes through
 * updateConfigurationByKey and returns T, so calls chain on one instance. Each getter reads
 * through getByKey. getInstanceConfiguration turns the two variation keys back into an
 * InstanceConfiguration.
 */
package com.dorsadex.jnw.test.launch.runner;

import com.dorsadex.jnw.test.configuration.ConfigurationJsonBuilder;
import com.dorsadex.spa.jnative.worker.core.api.context.InstanceConfiguration;

import jakarta.annotation.Nullable;

import java.util.UUID;
import java.util.function.UnaryOperator;

interface BusinessProcessConfiguration<T extends Configuration<T, ConfigurationProperties>>
        extends Configuration<T, ConfigurationProperties> {

    default T withUserName(String username) {
        return updateConfigurationByKey(ConfigurationProperties.USERNAME, username);
    }

    default T withTenantId(String tenantId) {
        return updateConfigurationByKey(ConfigurationProperties.TENANT_ID, tenantId);
    }

    default T withBpExecutionUuid(UUID bpExecutionUuid) {
        return updateConfigurationByKey(ConfigurationProperties.BP_EXECUTION_UUID, bpExecutionUuid);
    }

    default T withVariationId(Long variationId) {
        return updateConfigurationByKey(ConfigurationProperties.VARIATION_ID, variationId);
    }

    default T withVariationJsonConfig(String configuration) {
        return updateConfigurationByKey(ConfigurationProperties.VARIATION_JSON_CONFIG, configuration);
    }

    /**
     * A new ConfigurationJsonBuilder is handed to the operator, and what its build() returns is
     * stored as the variation JSON string.
     */
    default T withVariationJsonConfig(UnaryOperator<ConfigurationJsonBuilder> builder) {
        return updateConfigurationByKey(ConfigurationProperties.VARIATION_JSON_CONFIG, builder.apply(new ConfigurationJsonBuilder()).build());
    }

    /**
     * The second update is called on the T returned by the first, so both keys end up on the same
     * chained instance.
     */
    default T withVariation(Long variationId, String configuration) {
        return updateConfigurationByKey(ConfigurationProperties.VARIATION_ID, variationId)
                .updateConfigurationByKey(ConfigurationProperties.VARIATION_JSON_CONFIG, configuration);
    }

    default T withVariation(Long variationId, UnaryOperator<ConfigurationJsonBuilder> builder) {
        return updateConfigurationByKey(ConfigurationProperties.VARIATION_ID, variationId)
                .updateConfigurationByKey(ConfigurationProperties.VARIATION_JSON_CONFIG, builder.apply(new ConfigurationJsonBuilder()).build());
    }

    /**
     * Copies the id and JSON data out of an existing InstanceConfiguration into the two variation
     * keys. The InstanceConfiguration itself is not stored.
     */
    default T withVariation(InstanceConfiguration instanceConfiguration) {
        return updateConfigurationByKey(ConfigurationProperties.VARIATION_ID, instanceConfiguration.getConfigurationId())
                .updateConfigurationByKey(ConfigurationProperties.VARIATION_JSON_CONFIG, instanceConfiguration.getConfigurationJsonData());
    }

    default T isSchemaBased(boolean isSchemaBased) {
        return updateConfigurationByKey(ConfigurationProperties.SCHEMA_BASED, isSchemaBased);
    }

    /**
     * The Boolean from getByKey is unboxed on return, so this needs that lookup to yield a
     * non-null value.
     */
    default boolean isSchemaBased() {
        return getByKey(ConfigurationProperties.SCHEMA_BASED, Boolean.class);
    }

    default String getUserName() {
        return getByKey(ConfigurationProperties.USERNAME, String.class);
    }

    default String getTenantId() {
        return getByKey(ConfigurationProperties.TENANT_ID, String.class);
    }

    default UUID getBpExecutionUuid() {
        return getByKey(ConfigurationProperties.BP_EXECUTION_UUID, UUID.class);
    }

    @Nullable
    default InstanceConfiguration getInstanceConfiguration() {
        // Returns null only when neither variation key has been set. If either one is present, an
        // object is built and missing parts are filled in.
        if (getByKey(ConfigurationProperties.VARIATION_ID) == null && getByKey(ConfigurationProperties.VARIATION_JSON_CONFIG) == null) {
            return null;
        } else {
            var instanceConfiguration = new InstanceConfiguration();
            // A missing id falls back to 1L and missing JSON falls back to an empty string. For
            // example, after only withVariationJsonConfig(json), the result has id 1 and that
            // json. After only withVariationId(7L), it has id 7 and empty JSON data.
            instanceConfiguration.setConfigurationId(getByKey(ConfigurationProperties.VARIATION_ID) == null ? 1L : getByKey(ConfigurationProperties.VARIATION_ID, Long.class));
            instanceConfiguration.setConfigurationJsonData(
                    getByKey(ConfigurationProperties.VARIATION_JSON_CONFIG) == null ? "" : getByKey(ConfigurationProperties.VARIATION_JSON_CONFIG, String.class)
            );
            return instanceConfiguration;
        }
    }
}

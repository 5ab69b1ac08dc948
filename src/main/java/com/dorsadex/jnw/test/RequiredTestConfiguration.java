/*
 * Spring configuration for tests that component-scans four package trees and declares three beans:
 * a placeholder configurer, a primary JnwTaskFactory, and the DigitalWorkerInfoProvider that feeds
 * that factory.
 */
package com.dorsadex.jnw.test;

import com.dorsadex.jnw.test.launch.JnwTaskFactory;
import com.dorsadex.jnw.test.utils.DigitalWorkerInfoProvider;
import com.dorsadex.spa.jnative.worker.core.api.context.DigitalWorkerInfo;
import com.dorsadex.spa.jnative.worker.core.processor.TaskProcessingRouter;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.lang.Nullable;

@ComponentScan({
        "com.dorsadex.spa.core",
        "com.dorsadex.spa.jnative.worker",
        "com.dorsadex.odf2.jnw",
        "com.dorsadex.task.execution.configuration"
})
@Configuration
public class RequiredTestConfiguration {

    @Bean
    public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer(ApplicationContext ctx) {
        MutablePropertySources propertySources = ((ConfigurableEnvironment) ctx.getEnvironment()).getPropertySources();

        PropertySourcesPlaceholderConfigurer configurer = new PropertySourcesPlaceholderConfigurer();
        configurer.setPropertySources(propertySources);
        // Placeholders with no matching property are left as written instead of failing context
        // startup.
        configurer.setIgnoreUnresolvablePlaceholders(true);

        return configurer;
    }

    @Bean
    @Primary
    public JnwTaskFactory jnwTaskFactory(TaskProcessingRouter router, DigitalWorkerInfoProvider digitalWorkerInfoProvider) {
        return new JnwTaskFactory(router, digitalWorkerInfoProvider.getDigitalWorkerInfo());
    }

    @Bean
    public DigitalWorkerInfoProvider digitalWorkerInfoProvider(@Nullable DigitalWorkerInfo digitalWorkerInfo) {
        return new DigitalWorkerInfoProvider(digitalWorkerInfo);
    }
}

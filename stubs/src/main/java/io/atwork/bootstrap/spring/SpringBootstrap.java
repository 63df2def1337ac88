/*
 * Stand-in for the platform's Spring bootstrap, which no registry here serves: it opens a Spring
 * application context on classpath XML locations and closes it when the JVM stops.
 */
package io.atwork.bootstrap.spring;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringBootstrap {

    private final String[] configLocations;

    public SpringBootstrap(String[] configLocations) {
        this.configLocations = configLocations;
    }

    public void bootstrap() {
        new ClassPathXmlApplicationContext(configLocations).registerShutdownHook();
    }

}

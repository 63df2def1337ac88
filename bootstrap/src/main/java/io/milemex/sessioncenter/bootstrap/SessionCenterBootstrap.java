package io.milemex.sessioncenter.bootstrap;

import io.atwork.bootstrap.spring.SpringBootstrap;

/**
 * session center 启动类
 *
 */
public final class SessionCenterBootstrap {

    /* confiuration */

    /** application configuration */
    private static final String APPLICATION_CONFIG = "META-INF/application.xml";


    /**
     * instantialize a session center bootstrap
     */
    private SessionCenterBootstrap() {

    }


    /**
     * bootstrap session center
     */
    public static void main(String[] args) {
        // Command-line arguments are not passed on, so startup depends only on the single
        // APPLICATION_CONFIG location.
        new SpringBootstrap(new String[]{APPLICATION_CONFIG}).bootstrap();
    }

}

// Stand-in for the Atlassian Spring Scanner's ConfluenceComponent annotation.
package com.atlassian.plugin.spring.scanner.annotation.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfluenceComponent {
}

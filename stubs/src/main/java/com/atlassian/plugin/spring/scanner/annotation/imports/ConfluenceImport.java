// Stand-in for the Atlassian Spring Scanner's ConfluenceImport annotation.
package com.atlassian.plugin.spring.scanner.annotation.imports;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfluenceImport {
}

// Stand-in for the Atlassian plug-in framework's PluginParseException.
package com.atlassian.plugin;

public class PluginParseException extends RuntimeException {
}

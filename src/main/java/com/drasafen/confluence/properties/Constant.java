/*
 * Bandana key names: the leading part of every property entry, and the key of the prefix list.
 */
package com.drasafen.confluence.properties;

public class Constant
{
    public static final String HKTX_KEY     = "HKTXPROPERTIESKEY.";
    public static final String HKTX_BIGKEY = "HKTXPROPERTIESKEY_BIGKEYS";
}

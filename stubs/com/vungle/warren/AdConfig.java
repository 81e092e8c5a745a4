// Stand-in for Vungle 6.x: play settings.
package com.vungle.warren;

/**
 * No settings here; Vungle's has setters such as setMuted.
 */
public class AdConfig {
}

/*
 * Subclasses FileProvider without changes, adding no behavior of its own.
 */
package com.sollelor.diamondrosehdwallpapers;

import android.support.v4.content.FileProvider;

public class DiamondGenericFileProvider extends FileProvider {
}

/*
 * Adds nothing to FileProvider; it only supplies a separate provider class name.
 */
package com.tordeno.android.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

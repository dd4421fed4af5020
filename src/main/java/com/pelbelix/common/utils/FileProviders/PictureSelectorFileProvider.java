/*
 * Subclasses FileProvider unchanged and inherits all of its file-sharing behaviour.
 */
package com.pelbelix.common.utils.FileProviders;

import androidx.core.content.FileProvider;

public class PictureSelectorFileProvider extends FileProvider {
}

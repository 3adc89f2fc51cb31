/*
 * Holds media size, paths and FileUtil type; only filePath can be reassigned.
 */
package com.talvelio.data.models

import com.talvelio.tools.utils.fileUtil.FileUtil

class MediaContentModel(val size: String, val mediaPath: String?, var filePath: String? = null, val type: FileUtil.FileType)

package app.media.util

import java.io.File

/**
 * Out-parameter that insertMediaRecord fills with the file chosen below Q.
 */
class OutputFileHolder(
    var outputFile: File? = null

)

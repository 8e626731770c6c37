// Stand-in for the host app's form controller: holds the filled-in form instance file.
package com.convergentview.collect.android.application

import java.io.File
import java.io.InputStream

class FormController(private val instanceFile: File) {

    class FilledInFormXml(val payloadStream: InputStream)

    fun getFilledInFormXml(): FilledInFormXml = FilledInFormXml(instanceFile.inputStream())
}
